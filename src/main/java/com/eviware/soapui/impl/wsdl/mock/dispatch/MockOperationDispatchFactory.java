package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.model.mock.MockOperation;

/**
 * Makes the dispatcher of a dispatch style, which is the factory's display name. Factories are
 * registered as service providers of this type and found through the factory registry.
 */
public interface MockOperationDispatchFactory {

    MockOperationDispatcher build(MockOperation mockOperation);

    /**
     * The name of the dispatch style that this factory's dispatchers serve.
     */
    String getDisplayName();
}
