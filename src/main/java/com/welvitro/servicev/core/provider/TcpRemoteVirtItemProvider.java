package com.welvitro.servicev.core.provider;

import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.virt.RemoteVirtItem;

/**
 * Makes the items of the TCP virtual services that a virtualization server reports.
 */
public class TcpRemoteVirtItemProvider implements RemoteVirtItemProvider {

    @Override
    public boolean canHandle(RemoteVirtState state) {
        return VirtItemHelper.isTcpVirt(state);
    }

    /**
     * A plain item, whose address is the server host plus the service port.
     */
    @Override
    public RemoteVirtItem getRemoteVirtItemFor(RemoteVirtState state, String deploymentId, String serviceName, String serverUrl) {
        return new RemoteVirtItem(state, deploymentId, serverUrl);
    }
}
