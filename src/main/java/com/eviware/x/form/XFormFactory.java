package com.eviware.x.form;

/**
 * Makes the builders of form dialogs.
 */
public class XFormFactory {

    /**
     * Each call makes a new builder and so a separate dialog.
     */
    public static XFormDialogBuilder createDialogBuilder(String name) {
        return new XFormDialogBuilder(name);
    }
}
