package com.welvitro.servicev.core.engine.impl.soapui;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.welvitro.servicev.core.builder.VirtItemBuilder;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.virt.http.LocalHttpVirtItem;

/**
 * Builds the local HTTP item of a SOAP mock service. build casts without checking, so call it only
 * after canBuild returned true for that service.
 */
public class SoapVirtItemBuilder implements VirtItemBuilder {

    @Override
    public boolean canBuild(SvpMockService mockService) {
        return mockService instanceof WsdlMockService;
    }

    @Override
    public VirtItem build(SvpMockService mockService) {
        return new LocalHttpVirtItem(new SoapUIWsdlVirt((WsdlMockService) mockService, ListenerRegistry.getInstance()));
    }
}
