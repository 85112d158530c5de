package com.welvitro.servicev.core.virt.tcp;

import com.welvitro.servicev.core.model.TcpVirt;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;
import com.welvitro.servicev.core.virt.LocalVirtItem;

/**
 * A TCP virtual service of an open project.
 */
public class LocalTcpVirtItem extends LocalVirtItem {

    public LocalTcpVirtItem(TcpVirt virt) {
        super(virt);
    }

    @Override
    public TcpVirtMockService getMockService() {
        // Throws ClassCastException if the base mock service is not a TcpVirtMockService.
        return (TcpVirtMockService) super.getMockService();
    }

    /**
     * The socket that clients connect to, for example localhost:9897.
     */
    @Override
    public String getUrl() {
        // No scheme is added; a null host reads as "null", for example null:9897.
        return getMockService().getHost() + ":" + getMockService().getPort();
    }
}
