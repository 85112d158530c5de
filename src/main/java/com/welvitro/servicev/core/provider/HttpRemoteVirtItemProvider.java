package com.welvitro.servicev.core.provider;

import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.virt.RemoteVirtItem;
import com.welvitro.servicev.core.virt.http.RemoteHttpVirtItem;

/**
 * Makes the items of the SOAP and REST virtual services that a virtualization server reports.
 */
public class HttpRemoteVirtItemProvider implements RemoteVirtItemProvider {

    /**
     * SOAP and REST states both get a RemoteHttpVirtItem, whose address carries the scheme and
     * path.
     */
    @Override
    public boolean canHandle(RemoteVirtState state) {
        return VirtItemHelper.isSoapVirt(state) || VirtItemHelper.isRestVirt(state);
    }

    @Override
    public RemoteVirtItem getRemoteVirtItemFor(RemoteVirtState state, String deploymentId, String serviceName, String serverUrl) {
        return new RemoteHttpVirtItem(state, deploymentId, serverUrl);
    }
}
