package com.welvitro.ready.ui.style;

import com.welvitro.ready.ui.style.gradient.GradientLabel;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

/**
 * The colours and sizes shared by the program's screens.
 */
public class GlobalStyles {

    /**
     * Each call returns a new Color, so compare colours with equals, not ==.
     */
    public static Color buttonBackgroundColor() {
        return new Color(0x6B, 0xB8, 0x3E);
    }

    public static Color defaultSelectedColor() {
        return new Color(0xD4E6F7);
    }

    public static Color getDefaultSelectedColor() {
        return defaultSelectedColor();
    }

    /**
     * A layout of one column whose cell grows to fill the panel.
     */
    public static MigLayout growFillLayout() {
        // "wrap 1" puts each component in its own row, and "ins 0" removes the panel's insets.
        return new MigLayout("wrap 1, ins 0", "[grow, fill]", "[grow, fill]");
    }

    /**
     * A tab of an editor's row of tabs.
     */
    public static GradientLabel gradientTab(String text, GradientLabel.Rounded rounded) {
        return new GradientLabel(text, rounded, new Color(0xFA, 0xFA, 0xFA), new Color(0xE6, 0xE6, 0xE6), defaultSelectedColor());
    }

    public static Border defaultRoundedBorder() {
        // The last argument makes the line corners rounded.
        return new LineBorder(defaultBorderColor(), 1, true);
    }

    public static Color defaultPanelBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * The arc of rounded borders, in pixels.
     */
    public static int defaultBorderArc() {
        return 6;
    }

    public static Color defaultDisabledBackgroundColor() {
        return new Color(0xEE, 0xEE, 0xEE);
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

    /**
     * The background of a note that warns.
     */
    public static Color warningPanelBackgroundColor() {
        return new Color(0xFF, 0xF8, 0xDC);
    }

    /**
     * The grey of hints and examples below fields.
     */
    public static Color subtleInformationColor() {
        return new Color(0x80, 0x80, 0x80);
    }

    public static Color getSubtleInformationColor() {
        return subtleInformationColor();
    }

    public static Font titleFont() {
        // Bold and two points larger than the regular font, e.g. 14 with the 12-point fallback.
        return regularFont().deriveFont(Font.BOLD, regularFont().getSize2D() + 2);
    }

    public static Font bigTitleFont() {
        // Bold and eight points larger, e.g. 20 with the 12-point fallback.
        return regularFont().deriveFont(Font.BOLD, regularFont().getSize2D() + 8);
    }

    public static Font subTitleFont() {
        // Keeps the style of the regular font and only enlarges it by two points.
        return regularFont().deriveFont(regularFont().getSize2D() + 2);
    }

    public static Font regularFont() {
        // The look and feel may not define Label.font; then a plain 12-point sans serif is used.
        Font font = UIManager.getFont("Label.font");
        return font != null ? font : new Font(Font.SANS_SERIF, Font.PLAIN, 12);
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
