package com.eviware.soapui.support.components;

import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JProgressBar;

/**
 * A dialog that shows how far a long task has come.
 */
public class ProgressDialog extends JDialog {
    private final JProgressBar progressBar;
    private final JLabel label = new JLabel();

    public ProgressDialog(String title, int length) {
        // Not modal, so the caller keeps running while the dialog shows and can call setProgress.
        super(UISupport.getMainFrame(), title, false);
        progressBar = new JProgressBar(0, length);
        progressBar.setStringPainted(true);
        label.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        getContentPane().add(label, BorderLayout.NORTH);
        getContentPane().add(progressBar, BorderLayout.CENTER);
        pack();
    }

    /**
     * Moves the bar on by the given steps and shows the text.
     */
    public void setProgress(int steps, String text) {
        // Steps add to the current value. JProgressBar keeps the value within 0..length, so
        // overshooting stays at a full bar.
        progressBar.setValue(progressBar.getValue() + steps);
        // The text replaces the percentage the bar would otherwise paint.
        progressBar.setString(text);
        label.setText(text);
    }
}
