/*
 * Immutable event message describing a change to one named property of a model item. It holds the
 * old and new values, the kind of item and the item itself.
 */
package com.welvitro.ready.core.event;

import com.eviware.soapui.model.ModelItem;

public class ModelItemUpdateMessage implements ReadyApiMessage {
    private final String propertyName;
    private final Object oldValue;
    private final Object newValue;
	private final ModelItem modelItem;
    /**
     * Kept apart from the item, so a receiver can branch on the kind without inspecting the
     * ModelItem.
     */
    private final ModelItemType type;

    public ModelItemUpdateMessage(String propertyName, Object oldValue, Object newValue, String modelItemId,
            ModelItemType type, ModelItem modelItem) {
        this.propertyName = propertyName;
        this.oldValue = oldValue;
        this.newValue = newValue;
        this.type = type;
		this.modelItem = modelItem;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public Object getOldValue() {
        return oldValue;
    }

    public Object getNewValue() {
        return newValue;
    }

    public ModelItemType getType() {
        return type;
    }

	public ModelItem getModelItem()
	{
		return modelItem;
	}
}
