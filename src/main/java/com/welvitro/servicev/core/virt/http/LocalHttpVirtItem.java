package com.welvitro.servicev.core.virt.http;

import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.welvitro.servicev.core.model.http.HttpVirt;
import com.welvitro.servicev.core.virt.LocalVirtItem;

/**
 * A SOAP or REST virtual service of an open project.
 */
public class LocalHttpVirtItem extends LocalVirtItem {

    public LocalHttpVirtItem(HttpVirt virt) {
        super(virt);
    }

    @Override
    public AbstractHttpMockService getMockService() {
        return (AbstractHttpMockService) super.getMockService();
    }

    /**
     * The address that clients call, for example http://localhost:8080/service.
     */
    @Override
    public String getUrl() {
        AbstractHttpMockService mockService = getMockService();
        return (mockService.isHttpSecure() ? "https" : "http") + "://" + mockService.getHost() + ":" + mockService.getPort()
                + mockService.getPath();
    }
}
