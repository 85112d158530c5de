package com.eviware.soapui.ui;

import java.awt.GridBagLayout;

import javax.swing.Action;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A message in the middle of an empty area with a button under it that runs the action.
 */
public class MessageWithActionsPanel extends JPanel {

    public MessageWithActionsPanel(String message, Action action, String actionLabel) {
        // One child with default constraints, so the message and button stay centred in whatever
        // space the panel gets.
        super(new GridBagLayout());
        JPanel content = new JPanel();
        content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
        JLabel label = new JLabel(message);
        label.setAlignmentX(CENTER_ALIGNMENT);
        content.add(label);
        // An 8-pixel gap between the message and the button.
        content.add(Box.createVerticalStrut(8));
        JButton button = new JButton(action);
        // The label replaces the action's name on the button; the action still runs on a click and
        // sets the enabled state.
        button.setText(actionLabel);
        button.setAlignmentX(CENTER_ALIGNMENT);
        content.add(button);
        add(content);
    }
}
