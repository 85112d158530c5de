package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.types.StringToStringsMap;

import java.util.Collections;
import java.util.Enumeration;

import javax.jms.JMSException;
import javax.jms.Message;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A received JMS message and what was sent in answer: the response and its message (none when no
 * response was configured), with the time the send started and how long it took.
 */
public class JmsMockResult implements MockResult<JmsMockRequest, JmsMockResponse> {
    private static final Logger log = LoggerFactory.getLogger(JmsMockResult.class);

    private final JmsMockRequest mockRequest;
    private final JmsMockResponse mockResponse;
    private final Message outgoingMessage;
    private final long timestamp;
    private final long timeTaken;

    public JmsMockResult(JmsMockRequest mockRequest, JmsMockResponse mockResponse, Message outgoingMessage,
                         long timestamp, long timeTaken) {
        this.mockRequest = mockRequest;
        this.mockResponse = mockResponse;
        this.outgoingMessage = outgoingMessage;
        this.timestamp = timestamp;
        this.timeTaken = timeTaken;
    }

    /**
     * The result of a message that could not be answered.
     */
    public static JmsMockResult failedResponseFor(JmsMockRequest mockRequest) {
        return new JmsMockResult(mockRequest, null, null, System.currentTimeMillis(), 0);
    }

    /**
     * Builds a new JmsVirtResponse on every call, so two calls never return the same object.
     */
    public JmsVirtResponse getJmsVirtResponse() {
        return new JmsVirtResponse(mockRequest.getVirtRequest(), this);
    }

    public Message getIncomingMessage() {
        return mockRequest.getMessage();
    }

    public Message getOutgoingMessage() {
        return outgoingMessage;
    }

    @Override
    public JmsMockRequest getMockRequest() {
        return mockRequest;
    }

    @Override
    public JmsMockResponse getMockResponse() {
        return mockResponse;
    }

    @Override
    public JmsMockOperation getMockOperation() {
        return mockRequest.getVirtRequest().getMockOperation();
    }

    @Override
    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public long getTimeTaken() {
        return timeTaken;
    }

    public StringToStringsMap getRequestHeaders() {
        return headersOf(getIncomingMessage());
    }

    @Override
    public StringToStringsMap getResponseHeaders() {
        return headersOf(outgoingMessage);
    }

    /**
     * The message's properties as headers.
     */
    private static StringToStringsMap headersOf(Message message) {
        StringToStringsMap headers = new StringToStringsMap();
        if (message != null) {
            try {
                for (Enumeration<?> names = message.getPropertyNames(); names.hasMoreElements(); ) {
                    String name = (String) names.nextElement();
                    headers.put(name, Collections.singletonList(message.getStringProperty(name)));
                }
            } catch (JMSException e) {
                log.warn("Cannot read the properties of a JMS message", e);
            }
        }
        return headers;
    }

    /**
     * Always 0, because a JMS answer carries no status code.
     */
    @Override
    public int getStatusCode() {
        return 0;
    }

    @Override
    public void finish() {
    }
}
