package com.eviware.x.impl.swing;

import com.eviware.x.form.XFormDialog;

/**
 * The Swing form dialog; a tutorial step that confirms it sets its return value.
 */
public class SwingXFormDialog extends XFormDialog {

    /**
     * Adds nothing to XFormDialog; the title is passed on unchanged.
     */
    public SwingXFormDialog(String title) {
        super(title);
    }
}
