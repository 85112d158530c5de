package com.welvitro.ready.monitor;

import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.support.MessageSupport;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.monitor.rules.ReadyApiMonitorRule;
import com.welvitro.ready.monitor.rules.ReadyApiMonitorRuleType;
import com.sun.istack.internal.NotNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Monitoring executor.
 */
public class ReadyApiMonitorExecutor implements Releasable {

    // Static fields
    private static final MessageSupport messages = MessageSupport.getMessages(ReadyApiMonitorExecutor.class);
    private static final Logger log = LoggerFactory.getLogger(ReadyApiMonitorExecutor.class);
    /**
     * The single thread is static, so every executor instance shares it and all rule tasks from
     * every instance run one after another, never in parallel.
     */
    private static final ScheduledExecutorService scheduledExecutor = Executors.newSingleThreadScheduledExecutor();
    private static final long UPDATE_INTERVAL_MS = 1000;

    // Fields
    private final List<ReadyApiMonitorRuleType> monitorRuleTypes;
    /**
     * This field contains futures of rule tasks. Key is the rule class name
     */
    private Map<String, ScheduledFuture<?>> monitorTaskFuturesMap = null;

    /**
     * Creates monitoring executor.
     *
     * @param monitorRuleTypes list of monitor rule types which will be used to generate monitoring rules during monitoring
     */
    public ReadyApiMonitorExecutor(@NotNull List<ReadyApiMonitorRuleType> monitorRuleTypes) {
        this.monitorRuleTypes = monitorRuleTypes;
    }

    /**
     * Schedules monitor rule task for execution.
     *
     * @param monitorRule task to execute
     * @param monitorRulePriority task priority in list
     * @return future of scheduled task
     */
    private ScheduledFuture<?> scheduleMonitorRuleTask(ReadyApiMonitorRule monitorRule, int monitorRulePriority) {
        // The first run comes one interval after scheduling, then once per second; a task that
        // throws is silently suppressed from further runs by the scheduler.
        return scheduledExecutor.scheduleAtFixedRate(new ReadyApiMonitorTask(monitorRule, monitorRulePriority), UPDATE_INTERVAL_MS, UPDATE_INTERVAL_MS, TimeUnit.MILLISECONDS);
    }

    /**
     * Starts monitoring by generating its rules from {@link ReadyApiMonitorRuleType} and scheduling each one. The
     * monitoring will continue until {@link this#stop()} is called. Executor scope has one thread, so each monitoring
     * rule will be executed sequentially.
     */
    public synchronized void start() {
        // A second start without a stop is ignored, so rules are never scheduled twice.
        if (monitorTaskFuturesMap != null) {
            return;
        }
        monitorTaskFuturesMap = new HashMap<>();

        // Earlier types get higher priority: with three types the priorities are 2, 1 and 0;
        // skipped types still consume their priority value.
        int maxMonitorRulePriority = monitorRuleTypes.size() - 1;
        for (int i = 0; i < monitorRuleTypes.size(); i++) {
            ReadyApiMonitorRule monitorRule = ReadyApiMonitorRuleType.createMonitorRule(monitorRuleTypes.get(i));
            if (monitorRule == null) {
                continue;
            }
            // run this task repeatedly until it is cancelled
            ScheduledFuture<?> monitorRuleTask = scheduleMonitorRuleTask(monitorRule, maxMonitorRulePriority - i);
            if (monitorRule != null && monitorRuleTask != null) {
                // Keyed by simple class name, so two rules of the same class overwrite each other
                // here and only the last one can be cancelled by stop.
                monitorTaskFuturesMap.put(monitorRule.getClass().getSimpleName(), monitorRuleTask);
            }
        }
    }

    /**
     * Stops the monitoring by cancelling all scheduled rule tasks. If any rule fails to be stopped, that failure will
     * be logged.
     */
    public synchronized void stop() {
        if (monitorTaskFuturesMap == null) {
            return;
        }
        for (Map.Entry<String, ScheduledFuture<?>> monitorTaskFutureEntry : monitorTaskFuturesMap.entrySet()) {
            // Interrupts a running rule; cancel returns false for a task that already completed or
            // was cancelled, which is only logged.
            if (!monitorTaskFutureEntry.getValue().cancel(true)) {
                log.debug(messages.get("ReadyApiMonitorExecutor.Error.UnableToCancelTask", ReadyApiCoreModule.READY_API_NAME, monitorTaskFutureEntry.getKey()));
            }
        }
        // Resetting to null is what allows a later start to schedule fresh rules.
        monitorTaskFuturesMap = null;
    }

    /**
     * Does the same as {@link this#stop()}.
     */
    @Override
    public void release() {
        stop();
    }
}
