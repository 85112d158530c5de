package com.welvitro.servicev.event;

import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.servicev.core.engine.VirtRunner;

/**
 * Posted after an engine stopped a virtual service.
 */
public class SvpOnVirtStopMessage<VirtRunnerType extends VirtRunner> implements ReadyApiMessage {
    private final VirtRunnerType virtRunner;

    /**
     * Protocol subclasses fix the runner type, so listeners need no cast.
     */
    public SvpOnVirtStopMessage(VirtRunnerType virtRunner) {
        this.virtRunner = virtRunner;
    }

    public VirtRunnerType getVirtRunner() {
        return virtRunner;
    }
}
