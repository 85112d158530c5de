package com.eviware.soapui.model.support;

import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockResult;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A dispatcher that keeps its latest results, at most maxResults of them.
 */
public abstract class HasMockResultsMockDispatcher<Req, Resp, Result extends MockResult> {
    /**
     * Oldest result first. Every access is synchronized on this dispatcher.
     */
    private final List<Result> results = new ArrayList<>();
    private long maxResults = 100;

    protected synchronized void addResult(Result result) {
        results.add(result);
        // Drops results from the front until at most maxResults remain: with 100, the 101st result
        // removes the first. A zero or negative maximum empties the list, and the isEmpty check
        // ends the loop.
        while (results.size() > maxResults && !results.isEmpty()) {
            results.remove(0);
        }
    }

    /**
     * Answers the request with the given response; the dispatchers of the protocols that answer
     * in this way override it.
     */
    public Result dispatchRequest(Req request, Resp response) throws DispatchException {
        throw new DispatchException("This dispatcher does not answer with a given response");
    }

    /**
     * Answers one request: the service's OnRequest script runs first, and a result of the given
     * type that it returns answers instead of the dispatch; the result is kept and handed to the
     * AfterRequest script.
     */
    protected Result doDispatch(Req request, GenericMockService mockService, WsdlMockRunContext context,
                                Callable<? extends Result> dispatch, Class<Result> resultType) throws Exception {
        AbstractMockService<?, ?> service = mockService instanceof AbstractMockService ? (AbstractMockService<?, ?>) mockService : null;
        Object scriptResult = service == null ? null : service.runOnRequestScript(context, request);
        // A script result of any other type, or null, is ignored, and the dispatch runs instead.
        Result result = resultType.isInstance(scriptResult) ? resultType.cast(scriptResult) : dispatch.call();
        // Recorded before the AfterRequest script runs, so a script that throws still leaves the
        // result kept.
        addResult(result);
        if (service != null) {
            service.runAfterRequestScript(context, result);
        }
        return result;
    }

    public synchronized void clearResults() {
        results.clear();
    }

    public synchronized void setMaxResults(long maxResults) {
        // Takes effect on the next addResult; results beyond the new limit stay until then.
        this.maxResults = maxResults;
    }

    public synchronized int getMockResultCount() {
        return results.size();
    }

    public synchronized Result getMockResultAt(int index) {
        // Index 0 is the oldest kept result. An index out of range throws.
        return results.get(index);
    }
}
