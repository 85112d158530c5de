package com.welvitro.servicev.core.engine.impl;

import com.eviware.soapui.model.iface.MessageExchange;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.core.engine.VirtRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The exchanges of a running virtual service, one list of messages per transaction.
 */
public class VirtTransactionLog<T> {
    /**
     * Holds both typed transactions and exchange lists, so the element type is only known to the
     * reader.
     */
    private final List<List<?>> results = new ArrayList<>();
    private boolean enabled = true;

    public VirtTransactionLog() {
    }

    /**
     * The log of a runner that adds the transactions of its bus messages itself.
     */
    public VirtTransactionLog(VirtRunner runner, ReadyApiEventBus eventBus) {
    }

    public synchronized void addTransaction(List<T> transaction) {
        // While the log is disabled, transactions are dropped, not held back; enabling it again
        // does not restore them.
        if (enabled) {
            results.add(transaction);
        }
    }

    public synchronized void addResult(List<MessageExchange> transaction) {
        if (enabled) {
            results.add(transaction);
        }
    }

    public synchronized int getResultCount() {
        return results.size();
    }

    /**
     * The cast is unchecked: a wrong E fails with ClassCastException at the caller's use of an
     * element, not here.
     */
    @SuppressWarnings("unchecked")
    public synchronized <E> List<E> getResultAt(int index) {
        // An index outside 0 to getResultCount()-1 throws IndexOutOfBoundsException. The stored
        // list itself is returned.
        return (List<E>) results.get(index);
    }

    public synchronized void clearResults() {
        // Clearing leaves the enabled flag as it is.
        results.clear();
    }

    public synchronized boolean isEnabled() {
        return enabled;
    }

    public synchronized void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
