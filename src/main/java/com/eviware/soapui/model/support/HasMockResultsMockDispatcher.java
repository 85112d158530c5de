package com.eviware.soapui.model.support;

import com.eviware.soapui.model.mock.MockResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A dispatcher that keeps its latest results, at most maxResults of them.
 */
public abstract class HasMockResultsMockDispatcher<Req, Resp, Result extends MockResult> {
    private final List<Result> results = new ArrayList<>();
    private long maxResults = 100;

    protected synchronized void addResult(Result result) {
        results.add(result);
        while (results.size() > maxResults && !results.isEmpty()) {
            results.remove(0);
        }
    }

    public synchronized void clearResults() {
        results.clear();
    }

    public synchronized void setMaxResults(long maxResults) {
        this.maxResults = maxResults;
    }

    public synchronized int getMockResultCount() {
        return results.size();
    }

    public synchronized Result getMockResultAt(int index) {
        return results.get(index);
    }
}
