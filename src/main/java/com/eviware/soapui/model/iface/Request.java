package com.eviware.soapui.model.iface;

import com.eviware.soapui.model.ModelItem;

/**
 * A request of an operation, that can be sent to the API.
 */
public interface Request extends ModelItem {
}
