package com.welvitro.servicev.core.engine.impl.jdbc;

import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.welvitro.servicev.core.builder.VirtItemBuilder;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockService;
import com.welvitro.servicev.core.virt.jdbc.LocalJdbcVirtItem;

/**
 * Builds the local item of a JDBC mock service. build casts without checking, so call it only
 * after canBuild returned true for that service.
 */
public class JdbcVirtItemBuilder implements VirtItemBuilder {

    @Override
    public boolean canBuild(SvpMockService mockService) {
        return mockService instanceof JdbcMockService;
    }

    @Override
    public VirtItem build(SvpMockService mockService) {
        return new LocalJdbcVirtItem(new JdbcVirt((JdbcMockService) mockService, ListenerRegistry.getInstance()));
    }
}
