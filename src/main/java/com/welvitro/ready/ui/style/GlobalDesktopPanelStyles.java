package com.welvitro.ready.ui.style;

import javax.swing.JComponent;

/**
 * The styles of the panels of the desktop's editors.
 */
public class GlobalDesktopPanelStyles {

    /**
     * This is the same label as GlobalStyles.createEmptyMessage, so a change there shows here too.
     */
    public static JComponent createEmptyMessage(String message) {
        return GlobalStyles.createEmptyMessage(message);
    }
}
