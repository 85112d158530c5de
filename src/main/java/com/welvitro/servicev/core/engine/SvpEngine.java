package com.welvitro.servicev.core.engine;

import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.Virt;

/**
 * Starts and stops virtual services through the protocol engine that accepts each of them.
 */
public interface SvpEngine {

    VirtRunner start(Virt virt) throws SvpException;

    VirtRunner start(Virt virt, boolean forcePortUsage) throws SvpException;

    void stop(VirtRunner virtRunner) throws SvpException;

    /**
     * Null when the virt has no runner; the controllers check for that before stopping.
     */
    VirtRunner getVirtRunner(Virt virt);

    void subscribe(Object object);

    void unsubscribe(Object object);
}
