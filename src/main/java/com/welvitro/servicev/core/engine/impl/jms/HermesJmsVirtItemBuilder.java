package com.welvitro.servicev.core.engine.impl.jms;

import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.welvitro.servicev.core.builder.VirtItemBuilder;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.core.virt.custom.LocalJmsVirtItem;

/**
 * Builds the local item of a JMS mock service. build casts without checking, so call it only after
 * canBuild returned true for that service.
 */
public class HermesJmsVirtItemBuilder implements VirtItemBuilder {

    @Override
    public boolean canBuild(SvpMockService mockService) {
        return mockService instanceof JmsMockService;
    }

    @Override
    public VirtItem build(SvpMockService mockService) {
        return new LocalJmsVirtItem(new JmsVirt((JmsMockService) mockService, ListenerRegistry.getInstance()));
    }
}
