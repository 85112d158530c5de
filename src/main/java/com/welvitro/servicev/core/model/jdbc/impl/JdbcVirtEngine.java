/*
 * Starts and stops JDBC virtual services, each as a runner wrapping a connector that listens on
 * the virt's port. doStart checks the license, builds a connection and connector, records the
 * runner and starts it; doStop stops it and drops it from the record. Both are synchronized on the
 * engine, and shutDown walks the record to stop whatever is left. When restrictOutsideTraffic is
 * set, connectors receive the machine's local addresses as the allowed client IPs.
 */
package com.welvitro.servicev.core.model.jdbc.impl;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.servicev.core.engine.impl.AbstractVirtEngine;
import com.welvitro.servicev.core.engine.impl.jdbc.JdbcVirt;
import com.welvitro.servicev.core.engine.impl.jdbc.JdbcVirtRunner;
import com.welvitro.servicev.core.license.VirtEngineLicense;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.Virt;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;
import com.welvitro.servicev.event.jdbc.SvpOnJdbcVirtStartMessage;
import com.welvitro.servicev.event.jdbc.SvpOnJdbcVirtStopMessage;
import com.welvitro.servicev.jdbc.driver.JdbcVirtConnection;
import com.welvitro.servicev.jdbc.driver.JdbcVirtConnector;

import java.io.IOException;
import java.net.SocketException;
import java.sql.SQLException;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps every runner it started so that shutDown can stop everything that is still running.
 */
public class JdbcVirtEngine extends AbstractVirtEngine<JdbcVirt, JdbcVirtRunner> {
    /**
     * Read once, in the constructor, and shared by every connector this engine creates.
     */
    private final Set<String> localAddresses;
    private final boolean restrictOutsideTraffic;
    /**
     * A concurrent set, so shutDown can iterate it while doStop removes entries from another call.
     */
    private final Set<JdbcVirtRunner> runners = ConcurrentHashMap.newKeySet();
    private final static Logger LOG = LogManager.getLogger(JdbcVirtEngine.class);

    @Inject
    public JdbcVirtEngine(ReadyApiEventBus eventBus, VirtEngineLicense svpVirtLicenseMonitor,
                          MachineResourceService machineResourceService,
                          @Named("restrictOutsideTraffic") boolean restrictOutsideTraffic) throws SocketException {
        super(svpVirtLicenseMonitor, eventBus);
        this.restrictOutsideTraffic = restrictOutsideTraffic;
        this.localAddresses = machineResourceService.getLocalHostsAddresses();
    }

    @Override
    public synchronized JdbcVirtRunner doStart(JdbcVirt virt, boolean restart) throws SvpException {
        checkServiceVLicense(virt);
        int port = virt.getPort();
        LOG.debug("Starting JDBC virtual service on port: " + port);
        try {

            // With restriction on, the connector gets the local address set captured at
            // construction; with it off, it gets no set at all.
            Optional<Set<String>> allowedIps = restrictOutsideTraffic ? Optional.of(localAddresses) : Optional.empty();

            JdbcVirtConnection connection = new JdbcVirtConnection(virt);
            JdbcVirtConnector connector = new JdbcVirtConnector(connection, port, allowedIps);

            JdbcVirtRunner runner = new JdbcVirtRunner(virt, connector, eventBus);
            // The runner is registered before onStart. If onStart throws, it stays registered.
            runners.add(runner);

            runner.onStart();
            return runner;
        } catch (SQLException sqle) {
            // SQL failures keep their own message, while I/O failures are reported with the port
            // number in the message.
            throw new SvpException(sqle.getMessage());
        } catch (IOException ioe) {
            throw new SvpException("Couldn't start connector on port " + port);
        }
    }

    @Override
    public boolean canStart(Virt virt) {
        // Only JdbcVirt instances are accepted; any other virt type is left to other engines.
        return virt instanceof JdbcVirt;
    }

    @Override
    public synchronized void doStop(JdbcVirtRunner runner) throws SvpException {
        // If onStop throws, remove is skipped and the runner stays in the set, so a later shutDown
        // tries to stop it again.
        runner.onStop();
        runners.remove(runner);
    }

    @Override
    protected SvpOnVirtStartMessage<JdbcVirtRunner> createVirtStartMessage(JdbcVirtRunner runner) {
        return new SvpOnJdbcVirtStartMessage(runner);
    }

    @Override
    protected SvpOnVirtStopMessage<JdbcVirtRunner> createVirtStopMessage(JdbcVirtRunner runner) {
        return new SvpOnJdbcVirtStopMessage(runner);
    }

    /**
     * Iterating the concurrent set while doStop removes entries is allowed and does not throw.
     * A failure to stop one runner is logged, and the loop continues with the rest.
     */
    @Override
    public void shutDown() {
        // shutDown itself is not synchronized, but each doStop call is, so starts and stops from
        // other threads can run between iterations.
        for (JdbcVirtRunner runner : runners) {
            try {
                doStop(runner);
            } catch (SvpException e) {
                LOG.warn("Failed to stop the virtual service " + runner.getVirt().getName(), e);
            }
        }
    }
}
