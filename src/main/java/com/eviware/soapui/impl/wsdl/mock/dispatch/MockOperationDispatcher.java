package com.eviware.soapui.impl.wsdl.mock.dispatch;

import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.scripting.ScriptException;
import com.eviware.soapui.support.scripting.ScriptRunner;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Picks the response of an operation for a request: SEQUENCE takes the responses in turn, SCRIPT
 * runs the operation's dispatch script, whose result names the response (or a list of them).
 * When nothing is picked the default response answers.
 */
public class MockOperationDispatcher {
    public static final String SEQUENCE = "SEQUENCE";
    public static final String SCRIPT = "SCRIPT";

    private final AbstractMockOperation<?, ?, ?> operation;
    /**
     * Shared turn counter for SEQUENCE; atomic so that concurrent requests each take a distinct
     * turn.
     */
    private final AtomicInteger next = new AtomicInteger();

    public MockOperationDispatcher(AbstractMockOperation<?, ?, ?> operation) {
        this.operation = operation;
    }

    public GenericMockResponse selectMockResponse(Object request, MockResult result) throws DispatchException {
        List<? extends GenericMockResponse> responses = selectMockResponses(request, result);
        // An empty pick falls back to the default response, which is null when no response has
        // that name.
        if (responses.isEmpty()) {
            return operation.getMockResponseByName(operation.getDefaultResponse());
        }
        // When a script names several responses, the first one that exists answers.
        return responses.get(0);
    }

    public List<? extends GenericMockResponse> selectMockResponses(Object request, MockResult result) throws DispatchException {
        // With no responses neither style runs, so the dispatch script is not called.
        if (operation.getMockResponseCount() == 0) {
            return Collections.emptyList();
        }
        if (SCRIPT.equals(operation.getDispatchStyle())) {
            return selectByScript(request, result);
        }
        // Any style other than SCRIPT takes turns. floorMod keeps the index in range after the
        // counter overflows to negative. Example: 3 responses and counter 7 give response 1.
        int index = Math.floorMod(next.getAndIncrement(), operation.getMockResponseCount());
        return Collections.singletonList(operation.getMockResponseAt(index));
    }

    private List<GenericMockResponse> selectByScript(Object request, MockResult result) throws DispatchException {
        Map<String, Object> variables = new HashMap<>();
        variables.put("mockRequest", request);
        variables.put("mockResult", result);
        variables.put("mockOperation", operation);
        Object names;
        try {
            names = ScriptRunner.run(operation.getScript(), operation.getName() + " DispatchScript", variables);
        } catch (ScriptException e) {
            throw new DispatchException(e);
        }
        List<GenericMockResponse> responses = new ArrayList<>();
        // A collection names several responses, any other object names one by its string form, and
        // null names none.
        Collection<?> selected = names instanceof Collection ? (Collection<?>) names
                : names == null ? Collections.emptyList() : Collections.singletonList(names);
        for (Object name : selected) {
            GenericMockResponse response = operation.getMockResponseByName(String.valueOf(name));
            // Names with no matching response are skipped, not reported.
            if (response != null) {
                responses.add(response);
            }
        }
        return responses;
    }
}
