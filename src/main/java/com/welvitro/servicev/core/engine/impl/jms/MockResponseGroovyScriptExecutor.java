package com.welvitro.servicev.core.engine.impl.jms;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.support.scripting.ScriptException;
import com.eviware.soapui.support.scripting.ScriptRunner;
import com.welvitro.servicev.core.model.impl.jms.JmsMockRequest;
import com.welvitro.servicev.core.model.impl.jms.JmsMockResponse;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;
import javax.jms.JMSException;
import javax.jms.Message;

/**
 * Runs the content of a JMS response that sends other messages than text: a Groovy script that
 * sees the request ("mockRequest"), the run context ("context") and the response ("mockResponse"),
 * and either returns the object to send or fills the message ("message").
 */
public class MockResponseGroovyScriptExecutor {
    private final JmsMockResponse mockResponse;

    public MockResponseGroovyScriptExecutor(JmsMockResponse mockResponse) {
        this.mockResponse = mockResponse;
    }

    /**
     * With no message given, the script sees "message" as null and must return the object to send.
     */
    public Object createObjectFromScript(@Nullable JmsMockRequest request, WsdlMockRunContext context) throws JMSException {
        return run(request, null, context);
    }

    /**
     * The script's return value is dropped, so the script has to fill the given message.
     */
    public void writeMessageUsingScript(@Nullable JmsMockRequest request, Message message, WsdlMockRunContext context) throws JMSException {
        run(request, message, context);
    }

    /**
     * The request may be null. HashMap keeps null values, so all four names are always bound,
     * possibly to null.
     */
    private Object run(JmsMockRequest request, Message message, WsdlMockRunContext context) throws JMSException {
        Map<String, Object> variables = new HashMap<>();
        variables.put("mockRequest", request);
        variables.put("context", context);
        variables.put("mockResponse", mockResponse);
        variables.put("message", message);
        try {
            // Errors name the script after the response, e.g. "Reply Script" for a response named
            // Reply.
            return ScriptRunner.run(mockResponse.getResponseContent(), mockResponse.getName() + " Script", variables);
        } catch (ScriptException e) {
            // Script failures reach callers as a JMSException, with the ScriptException linked for
            // those that inspect it.
            JMSException jmsException = new JMSException(e.getMessage());
            jmsException.setLinkedException(e);
            throw jmsException;
        }
    }
}
