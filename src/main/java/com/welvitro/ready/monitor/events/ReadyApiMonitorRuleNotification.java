package com.welvitro.ready.monitor.events;

import com.welvitro.ready.core.event.IgnoreInIdleCheck;
import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.ready.monitor.rules.ReadyApiMonitorRule;

/**
 * Tells that a monitor rule holds, or that it has stopped holding.
 */
@IgnoreInIdleCheck
public class ReadyApiMonitorRuleNotification implements ReadyApiMessage {

    private final ReadyApiMonitorRule monitorRule;
    private final boolean conformed;
    private final int priority;

    /**
     * False for conformed means the rule stopped holding, and the panel drops it. Of the rules
     * that hold, the highest priority is shown.
     */
    public ReadyApiMonitorRuleNotification(ReadyApiMonitorRule monitorRule, boolean conformed, int priority) {
        this.monitorRule = monitorRule;
        this.conformed = conformed;
        this.priority = priority;
    }

    public ReadyApiMonitorRule getMonitorRule() {
        return monitorRule;
    }

    public boolean isConformed() {
        return conformed;
    }

    public int getPriority() {
        return priority;
    }
}
