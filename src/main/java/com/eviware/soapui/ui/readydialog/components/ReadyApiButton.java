package com.eviware.soapui.ui.readydialog.components;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button of the program's dialogs.
 */
public class ReadyApiButton extends JButton {

    public ReadyApiButton(Action action) {
        super(action);
    }

    public ReadyApiButton(String text, Action action) {
        super(action);
        setText(text);
    }

    public ReadyApiButton(String text, Action action, boolean enabled) {
        this(text, action);
        setEnabled(enabled);
    }
}
