package com.welvitro.ready.ui.style.links;

import groovy.lang.Closure;

import java.awt.Color;
import java.awt.Cursor;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * A flat button in one colour that calls its closure when clicked.
 */
public class ColoredFlatButton extends JButton {

    public ColoredFlatButton(String text, Closure callback, Color background) {
        super(text);
        setBackground(background);
        setForeground(Color.WHITE);
        setOpaque(true);
        // The background fills the whole button, and no border is painted, so the button is one
        // flat block of colour.
        setContentAreaFilled(true);
        setBorderPainted(false);
        setFocusPainted(false);
        setBorder(BorderFactory.createEmptyBorder(4, 12, 4, 12));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // The closure is called with no arguments. A null callback fails only on a click.
        addActionListener(e -> callback.call());
    }
}
