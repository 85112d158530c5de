package com.welvitro.servicev.core.model;

import com.eviware.soapui.model.ModelItem;
import com.fasterxml.jackson.annotation.JsonIgnore;

import javax.swing.ImageIcon;

/**
 * A snapshot of the id, name and description of a model item, as a virtualization server sends it
 * with the exchanges of its virts.
 */
public class SerializableModelItemFacade implements ModelItem {
    private String id;
    private String name;
    private String description;

    /**
     * For building from JSON; id, name and description stay null.
     */
    protected SerializableModelItemFacade() {
    }

    public SerializableModelItemFacade(ModelItem modelItem) {
        // A null item leaves all three fields null instead of failing.
        if (modelItem != null) {
            id = modelItem.getId();
            name = modelItem.getName();
            description = modelItem.getDescription();
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * A snapshot has no parent or icon; JsonIgnore keeps both out of the JSON.
     */
    @Override
    @JsonIgnore
    public ModelItem getParent() {
        return null;
    }

    @Override
    @JsonIgnore
    public ImageIcon getIcon() {
        return null;
    }
}
