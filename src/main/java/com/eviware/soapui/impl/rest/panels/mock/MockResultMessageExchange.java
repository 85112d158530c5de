package com.eviware.soapui.impl.rest.panels.mock;

import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.mock.MockResult;

/**
 * The exchange that a mock result records.
 */
public interface MockResultMessageExchange extends MessageExchange {

    MockResult getMockResult();
}
