package com.eviware.soapui.model;

import java.util.Collections;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * An item of the project tree.
 */
public interface ModelItem {
    /**
     * The property names sent when the item's name or icon changes.
     */
    String NAME_PROPERTY = "name";
    String ICON_PROPERTY = "icon";

    String getId();

    String getName();

    String getDescription();

    ModelItem getParent();

    /**
     * The item's icon; an item of no icon of its own has none.
     */
    default ImageIcon getIcon() {
        return null;
    }

    /**
     * The items below this one in the project tree, in the navigator's order.
     */
    default List<? extends ModelItem> getChildren() {
        // An empty list by default, for an item with nothing below it; Collections.emptyList
        // cannot be added to.
        return Collections.emptyList();
    }
}
