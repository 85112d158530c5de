package com.welvitro.ready.ui.style;

import java.awt.Color;

/**
 * The colours shared by the program's screens.
 */
public class GlobalStyles {

    public static Color buttonBackgroundColor() {
        return new Color(0x6B, 0xB8, 0x3E);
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
}
