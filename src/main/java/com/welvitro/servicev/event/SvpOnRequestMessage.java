package com.welvitro.servicev.event;

import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.model.VirtRequest;

/**
 * Posted when a running virtual service receives a request.
 */
public class SvpOnRequestMessage<VirtRunnerType extends VirtRunner, Req extends VirtRequest> implements ReadyApiMessage {
    private final VirtRunnerType virtRunner;
    private final Req request;

    /**
     * Subclasses fix the runner and request types for one protocol, such as HTTP or TCP.
     */
    public SvpOnRequestMessage(VirtRunnerType virtRunner, Req request) {
        this.virtRunner = virtRunner;
        this.request = request;
    }

    public VirtRunnerType getVirtRunner() {
        return virtRunner;
    }

    public Req getRequest() {
        return request;
    }
}
