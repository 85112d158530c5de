package com.welvitro.servicev.event.jms;

import com.welvitro.servicev.core.model.impl.jms.JmsVirtRunner;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;

/**
 * The start message of JMS virts, typed with their runner.
 */
public class SvpOnJmsVirtStartMessage extends SvpOnVirtStartMessage<JmsVirtRunner> {

    public SvpOnJmsVirtStartMessage(JmsVirtRunner virtRunner) {
        super(virtRunner);
    }
}
