package com.eviware.soapui.ui;

import java.awt.CardLayout;

import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Shows a content panel, or in its place (while it has nothing to show) a message with a button
 * that runs the action that fills it.
 */
public class CallToActionPanelHelper {
    private static final String CONTENT = "content";
    private static final String CALL_TO_ACTION = "callToAction";
    private final CardLayout cardLayout = new CardLayout();
    private final JPanel panel = new JPanel(cardLayout);

    public CallToActionPanelHelper(String text, Action action, String buttonText, JComponent content) {
        // The card names here must match the ones showContentPanel passes to the layout.
        panel.add(content, CONTENT);
        panel.add(new MessageWithActionsPanel(text, action, buttonText), CALL_TO_ACTION);
        // The panel starts on the message card; callers switch to the content once it has
        // something to show.
        showContentPanel(false);
    }

    public JComponent getComponent() {
        return panel;
    }

    public void showContentPanel(boolean show) {
        cardLayout.show(panel, show ? CONTENT : CALL_TO_ACTION);
    }
}
