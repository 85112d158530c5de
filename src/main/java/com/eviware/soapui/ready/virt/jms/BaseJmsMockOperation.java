package com.eviware.soapui.ready.virt.jms;

import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.ready.virt.mock.CustomMockOperation;
import com.eviware.soapui.ready.virt.mock.CustomMockResponse;

/**
 * A route of a JMS virtual service: an operation that receives messages from a destination.
 */
public abstract class BaseJmsMockOperation<Req, Resp extends CustomMockResponse> extends CustomMockOperation<Req, Resp> {

    /**
     * Passes config, service and icon straight to CustomMockOperation; the config also holds the
     * route's assertions.
     */
    protected BaseJmsMockOperation(CustomOperationConfig config, GenericMockService mockService, String icon) {
        super(config, mockService, icon);
    }

    /**
     * The route's assertions are read from its config as it is made; they check its messages after
     * those of its virtual service.
     */
    protected void initAssertions() {
    }
}
