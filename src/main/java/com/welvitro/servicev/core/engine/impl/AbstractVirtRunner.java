package com.welvitro.servicev.core.engine.impl;

import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.model.iface.MessageExchange;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.core.engine.VirtContext;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.model.Virt;
import com.welvitro.servicev.event.VirtTransactionMessage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.engio.mbassy.listener.Handler;

/**
 * Base of the runners: marks the virt started and stopped, and while it runs logs the exchanges
 * that the bus reports for it, with the results of the virt's assertions on them.
 */
public abstract class AbstractVirtRunner<VirtType extends Virt, TransactionType> implements VirtRunner<VirtType>, VirtContext {
    protected final VirtType virt;
    protected final ReadyApiEventBus eventBus;
    /**
     * Not final, so a subclass may put its own log in place.
     */
    protected VirtTransactionLog<TransactionType> transactionLog = new VirtTransactionLog<>();
    /**
     * Every instance writes into the same static maps, so results of all runners collect together
     * by virt name.
     */
    protected final VirtAssertionsSummary virtAssertionsSummary = new VirtAssertionsSummary();
    private final Map<String, Object> properties = new ConcurrentHashMap<>();
    /**
     * Written by onStart and onStop and read by isRunning on other threads, hence volatile.
     */
    private volatile boolean running;
    private long lastStartedTime;

    protected AbstractVirtRunner(VirtType virt, ReadyApiEventBus eventBus) {
        this.virt = virt;
        this.eventBus = eventBus;
    }

    @SuppressWarnings("unchecked")
    public void onStart() {
        // Running is set before the runner joins the bus and before the virt starts, so isRunning
        // is already true during virt.onStart.
        lastStartedTime = System.currentTimeMillis();
        running = true;
        eventBus.register(this);
        virt.onStart(this);
    }

    public void onStop() {
        // Running goes false and the runner leaves the bus before the virt stops, so no
        // transaction is logged after this point.
        running = false;
        eventBus.unregister(this);
        virt.onStop();
    }

    @Handler
    public void handleTransaction(VirtTransactionMessage message) {
        // Every registered runner receives every transaction message; only those that name this
        // runner are logged.
        if (isMessageForMe(message.getVirtRunner())) {
            transactionLog.addResult(message.getTransaction());
            for (MessageExchange exchange : message.getTransaction()) {
                // Only mock result exchanges carry assertion results; other exchanges are logged
                // but add nothing to the summary.
                if (exchange instanceof MockResultMessageExchange) {
                    virtAssertionsSummary.addAssertionResults(virt.getName(), ((MockResultMessageExchange) exchange).getMockResult().getAssertionResults());
                }
            }
        }
    }

    /**
     * This is an identity comparison; a subclass may override it to accept other runners.
     */
    protected boolean isMessageForMe(VirtRunner runner) {
        return runner == this;
    }

    @Override
    public VirtType getVirt() {
        return virt;
    }

    /**
     * Running from onStart to onStop, or while the virt runs when its engine started the virt
     * itself.
     */
    @Override
    public boolean isRunning() {
        // && binds tighter than ||, so this means running, or else an AbstractVirt that reports
        // itself running.
        return running || virt instanceof AbstractVirt && ((AbstractVirt<?, ?, ?, ?>) virt).isRunning();
    }

    public ReadyApiEventBus getEventBus() {
        return eventBus;
    }

    @Override
    public long getLastStartedTime() {
        return lastStartedTime;
    }

    @Override
    public VirtTransactionLog<TransactionType> getTransactionLog() {
        return transactionLog;
    }

    @Override
    public void setProperty(String name, Object value) {
        // ConcurrentHashMap rejects null values, so null removes the name instead.
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    @Override
    public Object getProperty(String name) {
        return properties.get(name);
    }
}
