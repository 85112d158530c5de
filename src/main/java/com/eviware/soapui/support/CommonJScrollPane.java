package com.eviware.soapui.support;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * A scroll pane with the program's scrolling speed.
 */
public class CommonJScrollPane extends JScrollPane {

    public CommonJScrollPane(Component view) {
        super(view);
        // Sixteen pixels per scroll step. Only vertical scrolling gets this speed; horizontal
        // keeps the Swing default.
        getVerticalScrollBar().setUnitIncrement(16);
    }
}
