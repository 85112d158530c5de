package com.welvitro.servicev.core.virt.http;

import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.virt.RemoteVirtItem;

/**
 * A SOAP or REST virtual service deployed on a virtualization server.
 */
public class RemoteHttpVirtItem extends RemoteVirtItem {

    public RemoteHttpVirtItem(RemoteVirtState state, String deploymentId, String serverUrl) {
        super(state, deploymentId, serverUrl);
    }

    /**
     * The address that clients call on the server, for example http://server:8080/service.
     */
    @Override
    public String getUrl() {
        String path = getState().getProperty(VirtItemHelper.PATH);
        // Only "true", in any case, gives https, so a missing flag gives http. A missing path adds
        // nothing. The port is always written.
        return (Boolean.parseBoolean(getState().getProperty(VirtItemHelper.HTTP_SECURE)) ? "https" : "http") + "://"
                + getServerHost() + ":" + VirtItemHelper.getPortFrom(getState()) + (path == null ? "" : path);
    }
}
