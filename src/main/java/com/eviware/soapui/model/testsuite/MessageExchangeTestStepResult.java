package com.eviware.soapui.model.testsuite;

import com.eviware.soapui.model.iface.MessageExchange;

/**
 * The result of a test step that exchanged messages.
 */
public interface MessageExchangeTestStepResult extends MessageExchange {
}
