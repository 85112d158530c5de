package com.welvitro.servicev.event.jms;

import com.welvitro.servicev.core.model.impl.jms.JmsVirtRunner;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;

/**
 * The stop message of JMS virts, typed with their runner.
 */
public class SvpOnJmsVirtStopMessage extends SvpOnVirtStopMessage<JmsVirtRunner> {

    public SvpOnJmsVirtStopMessage(JmsVirtRunner virtRunner) {
        super(virtRunner);
    }
}
