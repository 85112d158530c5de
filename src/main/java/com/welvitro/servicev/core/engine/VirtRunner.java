package com.welvitro.servicev.core.engine;

import com.welvitro.servicev.core.engine.impl.VirtTransactionLog;
import com.welvitro.servicev.core.model.Virt;

/**
 * Controls one running virtual service.
 */
public interface VirtRunner<VirtType extends Virt> {

    VirtType getVirt();

    boolean isRunning();

    /**
     * Milliseconds since the epoch at the last onStart, and 0 before any start in
     * AbstractVirtRunner.
     */
    long getLastStartedTime();

    VirtTransactionLog getTransactionLog();
}
