package com.welvitro.servicev.core.model.http.impl;

import com.eviware.soapui.model.iface.MessageExchange;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.core.engine.impl.AbstractVirtRunner;
import com.welvitro.servicev.core.model.http.HttpVirt;

/**
 * Runs an HTTP virtual service; the engine's Jetty handler passes it the requests of its mapping.
 */
public class HttpVirtRunner extends AbstractVirtRunner<HttpVirt, MessageExchange> {

    /**
     * All running behaviour comes from AbstractVirtRunner; this class only fixes the virt and
     * exchange types.
     */
    public HttpVirtRunner(HttpVirt virt, ReadyApiEventBus eventBus) {
        super(virt, eventBus);
    }
}
