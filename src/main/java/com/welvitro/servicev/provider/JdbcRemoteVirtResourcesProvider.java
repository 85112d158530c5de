package com.welvitro.servicev.provider;

import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.model.RemoteVirtState;

/**
 * The JDBC virts deployed on a virt server.
 */
public class JdbcRemoteVirtResourcesProvider extends CanProvideMessageExchangeAction implements RemoteVirtResourcesProvider {

    @Override
    public String getLabel() {
        return "JDBC";
    }

    @Override
    public boolean canHandle(RemoteVirtState remoteVirtState) {
        // Only JDBC virts. Showing a logged message comes from CanProvideMessageExchangeAction.
        return VirtItemHelper.isJdbcVirt(remoteVirtState);
    }
}
