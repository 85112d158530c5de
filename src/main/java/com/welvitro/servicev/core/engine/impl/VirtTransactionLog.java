package com.welvitro.servicev.core.engine.impl;

import com.eviware.soapui.model.iface.MessageExchange;

import java.util.ArrayList;
import java.util.List;

/**
 * The exchanges of a running virtual service, one list of messages per transaction.
 */
public class VirtTransactionLog {
    private final List<List<MessageExchange>> results = new ArrayList<>();
    private boolean enabled = true;

    public synchronized void addResult(List<MessageExchange> transaction) {
        if (enabled) {
            results.add(transaction);
        }
    }

    public synchronized int getResultCount() {
        return results.size();
    }

    public synchronized List<MessageExchange> getResultAt(int index) {
        return results.get(index);
    }

    public synchronized void clearResults() {
        results.clear();
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
