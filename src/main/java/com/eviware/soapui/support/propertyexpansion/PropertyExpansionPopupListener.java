package com.eviware.soapui.support.propertyexpansion;

import com.eviware.soapui.model.ModelItem;

import java.awt.Component;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;

/**
 * The Get Data item of text editors' popup menus.
 */
public class PropertyExpansionPopupListener {
    public static final String GET_DATA_MENU_NAME = "Get Data...";

    /**
     * Adds the Get Data item to the area's popup, for the model item's properties.
     */
    public static void enable(RSyntaxTextArea textArea, ModelItem modelItem) {
        PropertyExpansionUI.addGetDataMenuItem(textArea, modelItem);
    }

    public static void disable(RSyntaxTextArea textArea) {
        // Removes every item with that label, not just the first. getComponents gives an array, so
        // removing inside the loop skips nothing.
        JPopupMenu popupMenu = textArea.getPopupMenu();
        for (Component component : popupMenu.getComponents()) {
            if (component instanceof JMenuItem && GET_DATA_MENU_NAME.equals(((JMenuItem) component).getText())) {
                popupMenu.remove(component);
            }
        }
    }

    public static boolean popupContainsMenu(JPopupMenu popupMenu, String name) {
        // Matches only JMenuItem components, submenus included, and only by exact label.
        for (Component component : popupMenu.getComponents()) {
            if (component instanceof JMenuItem && name.equals(((JMenuItem) component).getText())) {
                return true;
            }
        }
        return false;
    }
}
