package com.eviware.soapui.support.propertyexpansion;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

/**
 * The Get Data item of text editors' popup menus.
 */
public class PropertyExpansionPopupListener {
    public static final String GET_DATA_MENU_NAME = "Get Data...";

    public static boolean popupContainsMenu(JPopupMenu popupMenu, String name) {
        for (Component component : popupMenu.getComponents()) {
            if (component instanceof JMenuItem && name.equals(((JMenuItem) component).getText())) {
                return true;
            }
        }
        return false;
    }
}
