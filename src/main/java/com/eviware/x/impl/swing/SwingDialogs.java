package com.eviware.x.impl.swing;

import com.eviware.x.dialogs.XDialogs;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Dialogs shown with Swing option panes over the given parent.
 */
public class SwingDialogs implements XDialogs {
    private final Component parent;

    public SwingDialogs(Component parent) {
        this.parent = parent;
    }

    public void showErrorMessage(String message) {
        JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    public void showInfoMessage(String message) {
        showInfoMessage(message, "Information");
    }

    public void showInfoMessage(String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public boolean confirm(String question, String title) {
        return JOptionPane.showConfirmDialog(parent, question, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    public String prompt(String question, String title, String value) {
        return (String) JOptionPane.showInputDialog(parent, question, title, JOptionPane.QUESTION_MESSAGE, null, null, value);
    }
}
