package com.welvitro.servicev.action.virt;

import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.event.RequestDeployVirtsMessage;

import java.util.Collections;

/**
 * Asks for this virtual service to be deployed to a virt server.
 */
public class VirtDeployAction extends AbstractSoapUIAction<SvpMockService<?>> {
    private final SoapUIVirtFactory virtFactory;
    private final ReadyApiEventBus eventBus;

    @Inject
    public VirtDeployAction(SoapUIVirtFactory virtFactory, ReadyApiEventBus eventBus) {
        super("Deploy", "Deploys the virtual service to VirtServer");
        this.virtFactory = virtFactory;
        this.eventBus = eventBus;
    }

    @Override
    public void perform(SvpMockService<?> mockService, Object param) {
        LocalVirtItem item = virtFactory.getLocalVirtItem(mockService);
        // The same request as the multi deploy with a list of one, so a single handler serves
        // both.
        eventBus.post(new RequestDeployVirtsMessage(Collections.singletonList(item), mockService.getProject()));
    }
}
