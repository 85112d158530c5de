package com.welvitro.servicev.provider;

import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.model.RemoteVirtState;

/**
 * The HTTP virts deployed on a virt server.
 */
public class HttpRemoteVirtResourcesProvider extends CanProvideMessageExchangeAction implements RemoteVirtResourcesProvider {

    @Override
    public String getLabel() {
        return "HTTP";
    }

    @Override
    public boolean canHandle(RemoteVirtState remoteVirtState) {
        // Both SOAP and REST virts count as HTTP, so this provider takes either kind of deployed
        // virt.
        return VirtItemHelper.isSoapVirt(remoteVirtState) || VirtItemHelper.isRestVirt(remoteVirtState);
    }
}
