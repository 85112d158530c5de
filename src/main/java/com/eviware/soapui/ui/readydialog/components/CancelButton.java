package com.eviware.soapui.ui.readydialog.components;

import javax.swing.Action;

/**
 * The Cancel button of a dialog, which the dialog places last (first on a Mac).
 */
public class CancelButton extends ReadyApiButton {

    /**
     * The text is always "Cancel", whatever name the action gives.
     */
    public CancelButton(Action action) {
        super("Cancel", action);
    }
}
