package com.welvitro.ready.license.ui;

import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shown when no mail client could be opened: the mail's text, to be sent by hand.
 */
public class EmailClientErrorPopupDialog extends JDialog {

    public EmailClientErrorPopupDialog(String body) {
        // The dialog is modal on the main frame, so the user must close it before going on.
        super(UISupport.getMainFrame(), "No Mail Client", true);
        JLabel label = new JLabel("No mail client could be opened. Copy this text into an e-mail to yourself:");
        label.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        JTextArea text = new JTextArea(body, 8, 60);
        // Read-only but still selectable, so the text can be copied but not altered.
        text.setEditable(false);
        text.setLineWrap(true);
        JButton closeButton = new JButton("Close");
        closeButton.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(closeButton);
        getContentPane().add(label, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Closing by the window frame disposes the dialog, just as the button does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
    }
}
