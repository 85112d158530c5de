package com.welvitro.ready.core.module;

import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;

/**
 * The screen of a module, its menus, and the items it can display.
 */
public interface ModuleGui {

    JComponent getComponent();

    void moduleUIPrefsChanged();

    ImageIcon getImageIcon();

    List<JMenu> getMenus();

    String getModuleToolbarComponentGroupId();

    /**
     * Components are looked up by name: hasComponent tells whether the name exists,
     * isComponentVisible whether it is shown.
     */
    boolean hasComponent(String name);

    boolean isComponentVisible(String name);

    String getShortDescription();

    void activate();

    void deactivate();

    /**
     * Whether display can show the item; check it before calling display.
     */
    boolean canDisplay(Object itemToDisplay);

    Object display(Object itemToDisplay);

    /**
     * Applies a changed look (such as the colour-blind mode) to the panels the module shows; by
     * default there is nothing to refresh.
     */
    default void updateChildComponentsUI() {
    }

    /**
     * Closes the inspector panels the module shows; a module without them has nothing to close.
     */
    default void hideInspectors() {
    }
}
