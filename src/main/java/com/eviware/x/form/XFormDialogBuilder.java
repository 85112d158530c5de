package com.eviware.x.form;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.DefaultActionList;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Builds a form dialog: its forms, then the dialog with its actions beside OK and Cancel.
 */
public class XFormDialogBuilder {
    private final XFormDialog dialog;

    public XFormDialogBuilder(String name) {
        // One dialog per builder; every form created from it adds its fields to this same dialog.
        dialog = new XFormDialog(name);
    }

    public XForm createForm(String name) {
        return new XForm(dialog);
    }

    /**
     * OK and Cancel are the dialog's own; the list holds the Help action, which opens the help page.
     */
    public ActionList buildOkCancelHelpActions(String helpUrl) {
        DefaultActionList actions = new DefaultActionList();
        actions.addAction(new AbstractAction("Help") {
            public void actionPerformed(ActionEvent e) {
                try {
                    // A failure, such as a platform with no desktop browsing, is shown as an error
                    // instead of being thrown on the event thread.
                    Desktop.getDesktop().browse(URI.create(UISupport.modifyUrl(helpUrl, 0)));
                } catch (Exception ex) {
                    UISupport.showErrorMessage(ex);
                }
            }
        });
        return actions;
    }

    public XFormDialog buildDialog(ActionList actions, String description, ImageIcon icon) {
        // Returns the same dialog each time; a second call replaces the description, icon and
        // actions.
        dialog.setDescription(description, icon, actions);
        return dialog;
    }
}
