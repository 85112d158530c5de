package com.welvitro.servicev.event.jdbc;

import com.welvitro.servicev.core.engine.impl.jdbc.JdbcVirtRunner;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;

/**
 * The stop message of JDBC virts, typed with their runner.
 */
public class SvpOnJdbcVirtStopMessage extends SvpOnVirtStopMessage<JdbcVirtRunner> {

    public SvpOnJdbcVirtStopMessage(JdbcVirtRunner virtRunner) {
        super(virtRunner);
    }
}
