package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.model.iface.MessageExchange;

/**
 * An exchange kept in the history of a test step.
 */
public interface TestStepHistoryMessageExchange extends MessageExchange {
}
