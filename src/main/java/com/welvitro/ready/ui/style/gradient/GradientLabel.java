package com.welvitro.ready.ui.style.gradient;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.KeyboardFocusManager;
import java.awt.RenderingHints;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * A tab of an editor: a label on a gradient, rounded on the side where a row of tabs ends, that
 * takes the focus when clicked; the active tab is drawn darker.
 */
public class GradientLabel extends JLabel {
    public enum Rounded {
        NONE, LEFT, RIGHT, BOTH
    }

    /**
     * This is the corner diameter. It is also the width of the square strips that undo the
     * rounding on a side that stays square.
     */
    private static final int ARC = 8;
    private final Color top;
    private final Color bottom;
    private final Color activeColor;
    private Rounded rounded;
    private boolean active;

    public GradientLabel(String text, Rounded rounded, Color top, Color bottom, Color activeColor) {
        super(text, SwingConstants.CENTER);
        this.rounded = rounded;
        this.top = top;
        this.bottom = bottom;
        this.activeColor = activeColor;
        setName(text);
        // The label is focusable because a click only requests the focus, and focus listeners
        // react to it.
        setFocusable(true);
        // The label is not opaque, so the parent shows through outside the rounded corners.
        setOpaque(false);
        setBorder(BorderFactory.createEmptyBorder(2, 10, 2, 10));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                requestFocusInWindow();
            }
        });
    }

    public void setRounded(Rounded rounded) {
        this.rounded = rounded;
        repaint();
    }

    public Rounded getRounded() {
        return rounded;
    }

    public void activate() {
        active = true;
        repaint();
    }

    public void deactivate() {
        active = false;
        repaint();
    }

    public boolean getActive() {
        return active;
    }

    /**
     * Gives up the focus if it has it, without handing it to the next tab (which would select that
     * tab's view in turn).
     */
    @Override
    public void transferFocus() {
        if (isFocusOwner()) {
            KeyboardFocusManager.getCurrentKeyboardFocusManager().clearFocusOwner();
        }
    }

    /**
     * This removes every focus listener, including any that the look and feel added.
     */
    public void clearFocusListeners() {
        for (FocusListener listener : getFocusListeners()) {
            removeFocusListener(listener);
        }
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // This draws on a copy of the graphics, so the paint and antialiasing do not reach
        // super.paintComponent, which draws the text on the original.
        Graphics2D g = (Graphics2D) graphics.create();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The active tab is filled flat in activeColor instead of with the gradient.
        g.setPaint(active ? activeColor : new GradientPaint(0, 0, top, 0, getHeight(), bottom));
        int width = getWidth();
        int height = getHeight();
        g.fillRoundRect(0, 0, width, height, ARC, ARC);
        // Squares the left corners unless that side is rounded. A NONE tab, e.g. in the middle of
        // a row, gets both strips and becomes a plain rectangle.
        if (rounded != Rounded.LEFT && rounded != Rounded.BOTH) {
            g.fillRect(0, 0, ARC, height);
        }
        if (rounded != Rounded.RIGHT && rounded != Rounded.BOTH) {
            g.fillRect(width - ARC, 0, ARC, height);
        }
        g.dispose();
        // The text is drawn last, so it lies on top of the background.
        super.paintComponent(graphics);
    }
}
