package com.welvitro.servicev.core.model.impl;

import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.virt.mock.CustomMockOperation;
import com.eviware.soapui.ready.virt.mock.CustomMockService;

/**
 * A custom virtual service whose operations are built from its config when it is loaded.
 */
public abstract class AbstractCustomMockService<DispatcherType, MockOperationType extends CustomMockOperation>
        extends CustomMockService<MockOperationType> {

    /**
     * Custom virtual services belong to projects of this edition only.
     */
    @Override
    public WsdlProjectPro getProject() {
        return (WsdlProjectPro) super.getProject();
    }

    protected AbstractCustomMockService(CustomMockServiceConfig config, ModelItem parent, String icon) {
        super(config, parent, icon);
        // This runs before the subclass constructor body and field initializers, so the two
        // abstract builders must not rely on subclass fields.
        for (CustomOperationConfig operationConfig : config.getCustomOperationList()) {
            addMockOperation(buildCustomMockOperation(operationConfig));
        }
    }

    protected abstract boolean canIAddAMockOperation(MockOperationType mockOperation);

    protected abstract MockOperationType buildCustomMockOperation(CustomOperationConfig config);

    public abstract MockOperationType createNewMockOperation(String name);

    public abstract DispatcherType createDispatcher(WsdlMockRunContext runContext);

    /**
     * Only operations whose config belongs to this service are added.
     */
    @Override
    protected void addMockOperation(MockOperationType operation) {
        // An operation that the subclass rejects is dropped without notice.
        if (canIAddAMockOperation(operation)) {
            super.addMockOperation(operation);
        }
    }
}
