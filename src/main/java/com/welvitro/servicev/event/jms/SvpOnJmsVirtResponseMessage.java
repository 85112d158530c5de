package com.welvitro.servicev.event.jms;

import com.eviware.soapui.ready.virt.VirtAssertionResult;
import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.servicev.core.model.impl.jms.JmsVirtResponse;
import com.welvitro.servicev.core.model.impl.jms.JmsVirtRunner;
import com.welvitro.servicev.core.model.impl.jms.MessageRoute;

import java.util.Collections;
import java.util.List;

/**
 * Posted when a JMS virtual service has answered a message.
 */
public class SvpOnJmsVirtResponseMessage implements ReadyApiMessage {
    private final JmsVirtRunner virtRunner;
    private final JmsVirtResponse response;

    public SvpOnJmsVirtResponseMessage(JmsVirtRunner virtRunner, JmsVirtResponse response) {
        this.virtRunner = virtRunner;
        this.response = response;
    }

    public JmsVirtRunner getVirtRunner() {
        return virtRunner;
    }

    public MessageRoute getMessageRoute() {
        return new MessageRoute(response.getMockResult());
    }

    /**
     * The assertions of JMS virtual services are not applied to their messages, so there are no
     * results.
     */
    public List<VirtAssertionResult> getVirtAssertionResults() {
        return Collections.emptyList();
    }
}
