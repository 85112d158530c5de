package com.welvitro.servicev.core.provider;

import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.virt.RemoteVirtItem;

/**
 * Makes the item of a virtual service of one kind that a virtualization server reports.
 */
public interface RemoteVirtItemProvider {

    boolean canHandle(RemoteVirtState state);

    /**
     * Implementations do not test canHandle again, so call it first.
     */
    RemoteVirtItem getRemoteVirtItemFor(RemoteVirtState state, String deploymentId, String serviceName, String serverUrl);
}
