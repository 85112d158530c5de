package com.eviware.soapui.model.mock;

import com.eviware.soapui.model.ModelItem;

/**
 * The dispatcher of a virtual service, where the model shows it as an item of its own.
 */
public interface GenericMockDispatcher extends ModelItem {
}
