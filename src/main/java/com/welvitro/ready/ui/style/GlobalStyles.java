package com.welvitro.ready.ui.style;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * The colours and sizes shared by the program's screens.
 */
public class GlobalStyles {

    public static Color buttonBackgroundColor() {
        return new Color(0x6B, 0xB8, 0x3E);
    }

    public static Color defaultSelectedColor() {
        return new Color(0xD4E6F7);
    }

    public static Color defaultPanelBackgroundColor() {
        return Color.WHITE;
    }

    public static Font titleFont() {
        return new JLabel().getFont().deriveFont(Font.BOLD, 14f);
    }

    public static Color defaultBorderColor() {
        return new Color(0xC8, 0xC8, 0xC8);
    }

    /**
     * The background of a field whose value is not valid.
     */
    public static Color getErrorColor() {
        return new Color(0xFF, 0xCC, 0xCC);
    }

    public static int dividerSize() {
        return 5;
    }

    /**
     * A grey message in the middle of an otherwise empty area.
     */
    public static JComponent createEmptyMessage(String message) {
        JLabel label = new JLabel(message, SwingConstants.CENTER);
        label.setForeground(Color.GRAY);
        return label;
    }
}
