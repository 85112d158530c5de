package com.eviware.x.impl.swing;

import com.eviware.x.dialogs.XDialogs;
import com.eviware.x.dialogs.XProgressDialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The dialogs as Swing option panes over the parent component.
 */
public class SwingDialogs implements XDialogs {
    private final Component parent;

    public SwingDialogs(Component parent) {
        this.parent = parent;
    }

    @Override
    public void showErrorMessage(String message) {
        // Always titled "Error", whatever the message.
        JOptionPane.showMessageDialog(parent, message, "Error", JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public void showInfoMessage(String message) {
        showInfoMessage(message, "Information");
    }

    @Override
    public void showInfoMessage(String message, String title) {
        JOptionPane.showMessageDialog(parent, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    @Override
    public String prompt(String question, String title, String value) {
        // With no option list the pane shows a text field, so the answer is a String, or null when
        // cancelled.
        return (String) JOptionPane.showInputDialog(parent, question, title, JOptionPane.QUESTION_MESSAGE, null, null, value);
    }

    @Override
    public Object prompt(String question, String title, Object[] values, Object initialValue) {
        // Returns one of the values, or null when the dialog is cancelled.
        return JOptionPane.showInputDialog(parent, question, title, JOptionPane.QUESTION_MESSAGE, null, values, initialValue);
    }

    @Override
    public boolean confirm(String question, String title) {
        // Closing the dialog counts as no.
        return JOptionPane.showConfirmDialog(parent, question, title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
    }

    @Override
    public int showOptionButtons(String message, String title, String[] options) {
        // Returns the index of the pressed button, or JOptionPane.CLOSED_OPTION when closed; the
        // first option is the default, and an empty array has none.
        return JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE,
                null, options, options.length > 0 ? options[0] : null);
    }

    @Override
    public void showExtendedInfo(String title, String description, String content, Dimension size) {
        // The content is read as HTML.
        JEditorPane pane = new JEditorPane("text/html", content);
        pane.setEditable(false);
        // Moves the caret to the start so the scroll pane opens at the top of the content.
        pane.setCaretPosition(0);
        JScrollPane scrollPane = new JScrollPane(pane);
        scrollPane.setPreferredSize(size);
        JPanel panel = new JPanel(new BorderLayout(0, 8));
        panel.add(new JLabel(description), BorderLayout.NORTH);
        panel.add(scrollPane, BorderLayout.CENTER);
        JOptionPane.showMessageDialog(parent, panel, title, JOptionPane.PLAIN_MESSAGE);
    }

    @Override
    public XProgressDialog createProgressDialog(String label, int length, String initialValue, boolean canCancel) {
        // Shown over the window that holds the parent.
        return new SwingProgressDialog(parent, label, length, initialValue, canCancel);
    }
}
