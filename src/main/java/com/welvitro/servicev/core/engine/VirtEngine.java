package com.welvitro.servicev.core.engine;

import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.Virt;

/**
 * Runs the virtual services of one protocol.
 */
public interface VirtEngine<VirtType extends Virt, VirtRunnerType extends VirtRunner> {

    /**
     * Takes any Virt, so the engine can be asked before its virt is cast to VirtType.
     */
    boolean canStart(Virt virt);

    VirtRunner start(VirtType virt) throws SvpException;

    VirtRunner start(VirtType virt, boolean forcePortUsage) throws SvpException;

    void stop(VirtRunnerType virtRunner) throws SvpException;

    void postStartMessage(VirtRunnerType virtRunner);

    void shutDown();
}
