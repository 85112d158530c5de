package com.eviware.soapui.support.onboarding;

import com.eviware.x.impl.swing.SwingXFormDialog;

import javax.swing.JDialog;

/**
 * An open dialog, by its title, with the form dialog that shows it (if any).
 */
public class DialogEntry extends Entry {
    private final SwingXFormDialog xFormDialog;

    public DialogEntry(String title, JDialog dialog, SwingXFormDialog xFormDialog) {
        // The title becomes the entry id; xFormDialog may be null.
        super(title, dialog);
        this.xFormDialog = xFormDialog;
    }

    public JDialog getDialog() {
        // The cast holds because the constructor only takes a JDialog.
        return (JDialog) getComponent();
    }

    public SwingXFormDialog getxFormDialog() {
        return xFormDialog;
    }
}
