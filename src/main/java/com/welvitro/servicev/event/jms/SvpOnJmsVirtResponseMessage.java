package com.welvitro.servicev.event.jms;

import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.ready.virt.VirtAssertionResult;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.servicev.core.model.impl.jms.JmsMockMessageExchange;
import com.welvitro.servicev.core.model.impl.jms.JmsMockResult;
import com.welvitro.servicev.core.model.impl.jms.JmsVirtResponse;
import com.welvitro.servicev.core.model.impl.jms.JmsVirtRunner;
import com.welvitro.servicev.core.model.impl.jms.MessageRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted when a JMS virtual service has answered a message, with the results of the virt's
 * assertions on the exchange, then of its route's.
 */
public class SvpOnJmsVirtResponseMessage implements ReadyApiMessage {
    private final JmsVirtRunner virtRunner;
    private final JmsVirtResponse response;
    private final List<VirtAssertionResult> virtAssertionResults;

    public SvpOnJmsVirtResponseMessage(JmsVirtRunner virtRunner, JmsVirtResponse response) {
        this.virtRunner = virtRunner;
        this.response = response;
        // The response, its mock result, the operation and the request must all be non-null, or
        // the constructor throws NullPointerException.
        JmsMockResult mockResult = response.getMockResult();
        CustomMockService<?> mockService = mockResult.getMockOperation().getMockService();
        JmsMockMessageExchange exchange = new JmsMockMessageExchange(mockResult);
        // Assertions run once, here in the constructor, so building the message pays for
        // evaluating them; the virt-level results come first in the list.
        virtAssertionResults = new ArrayList<>(AssertionsSupport.applyAssertions(mockService.getAssertionList(), exchange,
                mockResult.getMockRequest().getContext(), mockService.getAssertablePath(), "Virtual Service Level"));
        // Operation-level results follow; they use the same request context and the virt's
        // assertable path.
        virtAssertionResults.addAll(AssertionsSupport.applyAssertions(mockResult.getMockOperation().getAssertionList(), exchange,
                mockResult.getMockRequest().getContext(), mockService.getAssertablePath(), "Operation Level"));
    }

    public JmsVirtRunner getVirtRunner() {
        return virtRunner;
    }

    public MessageRoute getMessageRoute() {
        // A new MessageRoute is made on each call, so callers do not get the same instance twice.
        return new MessageRoute(response.getMockResult());
    }

    public List<VirtAssertionResult> getVirtAssertionResults() {
        return virtAssertionResults;
    }
}
