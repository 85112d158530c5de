package com.eviware.soapui.ui.readydialog.support;

import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;

/**
 * Helpers of the start dialogs.
 */
public class DialogSupport {

    /**
     * No instances; this class holds only static helpers.
     */
    private DialogSupport() {
    }

    /**
     * Escape hides the dialog.
     */
    public static void addEscapeAction(JDialog dialog) {
        UISupport.addOnEscapeAction(dialog.getRootPane(), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is only hidden, not disposed, so it can be shown again.
                dialog.setVisible(false);
            }
        });
    }
}
