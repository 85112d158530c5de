package com.welvitro.servicev.provider;

import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.model.RemoteVirtState;

/**
 * The TCP virts deployed on a virt server.
 */
public class TcpRemoteVirtResourcesProvider extends CanProvideMessageExchangeAction implements RemoteVirtResourcesProvider {

    @Override
    public String getLabel() {
        return "TCP";
    }

    @Override
    public boolean canHandle(RemoteVirtState remoteVirtState) {
        // Only TCP virts. Showing a logged message comes from CanProvideMessageExchangeAction.
        return VirtItemHelper.isTcpVirt(remoteVirtState);
    }
}
