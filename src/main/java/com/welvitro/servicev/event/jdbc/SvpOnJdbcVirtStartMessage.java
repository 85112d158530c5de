package com.welvitro.servicev.event.jdbc;

import com.welvitro.servicev.core.engine.impl.jdbc.JdbcVirtRunner;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;

/**
 * The start message of JDBC virts, typed with their runner.
 */
public class SvpOnJdbcVirtStartMessage extends SvpOnVirtStartMessage<JdbcVirtRunner> {

    public SvpOnJdbcVirtStartMessage(JdbcVirtRunner virtRunner) {
        super(virtRunner);
    }
}
