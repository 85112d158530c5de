package com.eviware.soapui.ui.readydialog.components;

import com.welvitro.ready.util.RoundedCornerBorder;

import java.awt.Dimension;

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
        // The text is set after the action, so it replaces the action's name.
        super(action);
        setText(text);
    }

    public ReadyApiButton(String text, Action action, boolean enabled) {
        this(text, action);
        setEnabled(enabled);
    }

    /**
     * Fixes the button's size.
     */
    public void setButtonSize(Dimension size) {
        // All three sizes are set so that layouts honouring any of them keep this size.
        setPreferredSize(size);
        setMinimumSize(size);
        setMaximumSize(size);
    }

    /**
     * Rounds the button's border by the radius.
     */
    public void setRadius(int radius) {
        // The border takes the current foreground colour; a later colour change does not reach it.
        setBorder(new RoundedCornerBorder(getForeground(), radius));
    }
}
