package com.welvitro.servicev.event;

import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.servicev.core.engine.VirtRunner;

/**
 * Posted after an engine started a virtual service.
 */
public class SvpOnVirtStartMessage<VirtRunnerType extends VirtRunner> implements ReadyApiMessage {
    private final VirtRunnerType virtRunner;

    /**
     * Protocol subclasses fix the runner type, so listeners get a typed runner without a cast.
     */
    public SvpOnVirtStartMessage(VirtRunnerType virtRunner) {
        this.virtRunner = virtRunner;
    }

    public VirtRunnerType getVirtRunner() {
        return virtRunner;
    }
}
