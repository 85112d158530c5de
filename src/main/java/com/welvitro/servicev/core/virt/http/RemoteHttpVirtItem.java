package com.welvitro.servicev.core.virt.http;

import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.virt.RemoteVirtItem;

/**
 * A SOAP or REST virtual service deployed on a virtualization server.
 */
public class RemoteHttpVirtItem extends RemoteVirtItem {

    public RemoteHttpVirtItem(RemoteVirtState state, String deploymentId, String serverUrl) {
        super(state, deploymentId, serverUrl);
    }
}
