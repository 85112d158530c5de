package com.welvitro.servicev.core.engine.impl.jdbc;

import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.core.engine.impl.AbstractVirtRunner;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockMessageExchange;
import com.welvitro.servicev.jdbc.driver.JdbcVirtConnector;

/**
 * Runs a JDBC virtual service; stopping it also closes the connector that takes its clients.
 */
public class JdbcVirtRunner extends AbstractVirtRunner<JdbcVirt, JdbcMockMessageExchange> {
    /**
     * Final and shut down in onStop, so after a stop this runner always holds a connector that has
     * already been shut down.
     */
    private final JdbcVirtConnector connector;

    public JdbcVirtRunner(JdbcVirt virt, JdbcVirtConnector connector, ReadyApiEventBus eventBus) {
        super(virt, eventBus);
        this.connector = connector;
    }

    @Override
    public void onStop() {
        // The base stop runs before the connector shuts down.
        super.onStop();
        connector.shutdown();
    }
}
