package com.welvitro.servicev.action.multi;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.event.RequestDeployVirtsMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the chosen virtual services to be deployed to a virt server.
 */
public class MultiVirtDeployAction extends MultiVirtBaseAction<SvpMockService> {
    private final SoapUIVirtFactory virtFactory;
    private final ReadyApiEventBus eventBus;

    @Inject
    public MultiVirtDeployAction(SoapUIVirtFactory virtFactory, ReadyApiEventBus eventBus) {
        super("Deploy", "Deploys these virtual services to VirtServer");
        this.virtFactory = virtFactory;
        this.eventBus = eventBus;
    }

    @Override
    public void perform(ModelItem[] targets, Object param) {
        SvpMockService[] mockServices = transformToMockServicesArray(targets);
        List<LocalVirtItem> items = new ArrayList<>();
        for (SvpMockService mockService : mockServices) {
            items.add(virtFactory.getLocalVirtItem(mockService));
        }
        // Nothing is posted when no target is a virtual service.
        if (!items.isEmpty()) {
            // Only the first service's project goes in the request; mockServices[0] exists because
            // items is not empty.
            eventBus.post(new RequestDeployVirtsMessage(items, mockServices[0].getProject()));
        }
    }

    @Override
    public boolean applies(ModelItem modelItem) {
        return modelItem instanceof SvpMockService;
    }
}
