package com.eviware.soapui.model.mock;

import com.eviware.soapui.model.ModelItem;

/**
 * A response of a mock operation, of any protocol.
 */
public interface GenericMockResponse extends ModelItem {

    MockOperation getMockOperation();
}
