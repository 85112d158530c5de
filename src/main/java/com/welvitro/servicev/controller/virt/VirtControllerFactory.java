package com.welvitro.servicev.controller.virt;

import com.welvitro.servicev.core.virt.LocalVirtItem;

/**
 * Builds the controllers of local virts and of virts deployed on a virt server.
 */
public interface VirtControllerFactory {

    /**
     * The timeout is in seconds; a start or stop taking longer is shown as an error.
     */
    LocalVirtController createLocalVirtController(LocalVirtItem item, int timeout);

    RemoteVirtController createRemoteVirtController(RemoteServerController controller, String svpName);
}
