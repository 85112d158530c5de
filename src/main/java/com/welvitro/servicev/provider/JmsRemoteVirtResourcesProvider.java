package com.welvitro.servicev.provider;

import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.model.RemoteVirtState;

/**
 * The JMS virts deployed on a virt server.
 */
public class JmsRemoteVirtResourcesProvider extends CanProvideMessageExchangeAction implements RemoteVirtResourcesProvider {

    @Override
    public String getLabel() {
        return "JMS";
    }

    @Override
    public boolean canHandle(RemoteVirtState remoteVirtState) {
        // Only JMS virts. Showing a logged message comes from CanProvideMessageExchangeAction.
        return VirtItemHelper.isJmsVirt(remoteVirtState);
    }
}
