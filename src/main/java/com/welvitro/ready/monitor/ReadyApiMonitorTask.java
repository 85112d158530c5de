package com.welvitro.ready.monitor;

import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.monitor.events.ReadyApiMonitorRuleNotification;
import com.welvitro.ready.monitor.rules.ReadyApiMonitorRule;
import com.sun.istack.internal.NotNull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Monitoring task.
 */
public class ReadyApiMonitorTask implements Runnable {

    /**
     * Writes to the shared application logger so rule messages appear with the rest of its log
     * output.
     */
    private static final Logger log = LogManager.getLogger("com.eviware.soapui.SoapUI");
    private final ReadyApiEventBus eventBus;
    private final ReadyApiMonitorRule monitorRule;
    private final int monitorRulePriority;
    /**
     * Previous state, needed to post a notification when the condition stops being conformed.
     */
    private boolean previousIsConformed = false;

    /**
     * Creates monitoring task for the provided rule with executing priority
     *
     * @param monitorRule its rule which should be verified on run
     * @param monitorRulePriority priority of monitoring rule. This is an integer number.
     */
    public ReadyApiMonitorTask(@NotNull ReadyApiMonitorRule monitorRule, int monitorRulePriority) {
        this.eventBus = EventBus.getEventBus();
        this.monitorRule = monitorRule;
        this.monitorRulePriority = monitorRulePriority;
    }

    /**
     * If the rule condition is conformed, then
     * a {@link com.welvitro.ready.monitor.events.ReadyApiMonitorRuleNotification} will
     * be posted to the EventBus, along with any log messages. If the condition is not conformed but was on the
     * previous run, the {@link com.welvitro.ready.monitor.events.ReadyApiMonitorRuleNotification} is posted as well.
     */
    @Override
    public void run() {
        // isConformed is called up to three times per run; a rule whose result changes between
        // calls can post a value that differs from the one stored as previous.
        if (monitorRule.isConformed()) {
            eventBus.postAsync(new ReadyApiMonitorRuleNotification(monitorRule, monitorRule.isConformed(), monitorRulePriority));
            if (monitorRule.needsWriteToLog()) {
                switch (monitorRule.getNotificationType()) {
                    case WARNING:
                        log.warn(monitorRule.getMessage());
                        break;
                    case ERROR:
                        log.error(monitorRule.getMessage());
                        break;
                    default:
                        log.debug(monitorRule.getMessage());
                }
            }
        } else if (previousIsConformed) {
            // Posted once on the transition from conformed to not conformed, so listeners can
            // clear the condition; later non-conformed runs post nothing.
            eventBus.postAsync(new ReadyApiMonitorRuleNotification(monitorRule, monitorRule.isConformed(), monitorRulePriority));
        }

        // Read again rather than reused, so this reflects the rule at the end of the run.
        previousIsConformed = monitorRule.isConformed();
    }
}
