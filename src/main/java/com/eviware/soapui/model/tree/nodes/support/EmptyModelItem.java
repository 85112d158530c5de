package com.eviware.soapui.model.tree.nodes.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.project.Project;

import javax.swing.ImageIcon;

/**
 * A model item that only groups others in the tree: a name and an icon, kept nowhere.
 */
public class EmptyModelItem implements ModelItem {
    private final String name;
    private final ImageIcon icon;

    public EmptyModelItem(String name, ImageIcon icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getId() {
        // Tied to this instance rather than to its name, so the id is not kept across runs.
        return String.valueOf(System.identityHashCode(this));
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return name;
    }

    public ImageIcon getIcon() {
        return icon;
    }

    public ModelItem getParent() {
        // With no parent, the tree model's getPath finds no path to such an item.
        return null;
    }

    public Project getProject() {
        return null;
    }
}
