/*
 * Immutable event message carrying a deleted model item and an optional source object; the
 * one-argument constructor leaves the source null.
 */
package com.welvitro.ready.core.event;

import com.eviware.soapui.model.ModelItem;

public class ModelItemDeletionMessage implements ReadyApiMessage {

	/**
	 * Holds the deleted item, which getItemDeleted returns.
	 */
	private final ModelItem itemSelected;
        private final Object source;

        public ModelItemDeletionMessage(ModelItem itemDeleted) {
            this(itemDeleted, null);
        }

        public ModelItemDeletionMessage(ModelItem itemDeleted, Object source) {
            itemSelected = itemDeleted;
            this.source = source;
        }

        public ModelItem getItemDeleted() {
            return itemSelected;
        }

        public Object getSource() {
            return source;
        }
}
