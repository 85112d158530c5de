/*
 * Wraps one JMS mock result as a message container for the transaction log. Timestamp, time taken,
 * request, response, messages and operation all come from the wrapped result, while a local string
 * map holds extra properties. Message bodies can be read as text only when they are TextMessages.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.model.iface.MessageContainer;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.ready.core.Logging;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;

public class MessageRoute implements MessageContainer {

    private final JmsMockResult mockResult;
    /**
     * Starts empty and is filled only through addProperty; getProperties returns this same map, so
     * callers' changes show up here.
     */
    private final StringToStringMap properties = new StringToStringMap();

    public MessageRoute(JmsMockResult mockResult) {
        this.mockResult = mockResult;
    }

    public JmsMockResult getMockResult() {
        return mockResult;
    }

    @Override
    public long getTimestamp() {
        return mockResult.getTimestamp();
    }

    public long getTimeTaken() {
        return mockResult.getTimeTaken();
    }

    /**
     * Fixed answers for the container interface: no message strings, never discarded, no raw data.
     */
    public String[] getMessages() {
        return new String[0];
    }

    public boolean isDiscarded() {
        return false;
    }

    public boolean hasRawData() {
        return false;
    }

    /**
     * Shared by getRequestContent and getResponseContent; any non-text message throws
     * IllegalArgumentException, and a failed read throws RuntimeException.
     */
    private String getMessageContentAsString(Message message) {
        if (message instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message;
            try {
                return textMessage.getText();
            } catch (JMSException e) {
                throw new RuntimeException("Unable to get text from JMS Message");
            }
        } else {
            throw new IllegalArgumentException("Currently getMessageContentAsString only supports textMessages");
        }

    }

    public String getRequestContent() {
        return getMessageContentAsString(mockResult.getIncomingMessage());
    }

    public String getResponseContent() {
        // Reads through getOutgoingMessage, so a non-text outgoing message throws just as a
        // non-text request does.
        return getMessageContentAsString(getOutgoingMessage());
    }

    public void addProperty(String name, String value) {
       properties.put(name, value);
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    /**
     * With includeAttachments false, any text request counts; with it true, the text must also be
     * non-empty. Non-text messages and read failures give false.
     */
    public boolean hasRequest(boolean includeAttachments) {
        Message incomingMessage = mockResult.getIncomingMessage();
        if(incomingMessage instanceof TextMessage) {
            try {
                return !includeAttachments || !((TextMessage) incomingMessage).getText().isEmpty();
            } catch (JMSException e) {
                Logging.log("Could not get JMS TextMessage contents due to " + e);
                return false;
            }
        }
        return false;
    }

    public StringToStringMap getProperties() {
        return properties;
    }

    @Override
    public MockOperation<JmsMockRequest, JmsMockResponse> getModelItem() {
        return mockResult.getMockOperation();
    }

    public Message getIncomingMessage() {
        return mockResult.getIncomingMessage();
    }

    public Message getOutgoingMessage() {
        return mockResult.getOutgoingMessage();
    }

    public JmsMockResponse getResponse() {
        return mockResult.getMockResponse();
    }

    public JmsMockRequest getRequest() {
        return mockResult.getMockRequest();
    }

    public JmsVirtResponse getVirtResponse() {
        return mockResult.getJmsVirtResponse();
    }
}
