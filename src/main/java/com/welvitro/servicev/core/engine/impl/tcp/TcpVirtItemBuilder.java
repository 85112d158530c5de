package com.welvitro.servicev.core.engine.impl.tcp;

import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.welvitro.servicev.core.builder.VirtItemBuilder;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;
import com.welvitro.servicev.core.virt.tcp.LocalTcpVirtItem;

/**
 * Builds the local item of a TCP mock service. build casts without checking, so call it only after
 * canBuild returned true for that service.
 */
public class TcpVirtItemBuilder implements VirtItemBuilder {

    @Override
    public boolean canBuild(SvpMockService mockService) {
        return mockService instanceof TcpVirtMockService;
    }

    @Override
    public VirtItem build(SvpMockService mockService) {
        return new LocalTcpVirtItem(new TcpVirtualService((TcpVirtMockService) mockService, ListenerRegistry.getInstance()));
    }
}
