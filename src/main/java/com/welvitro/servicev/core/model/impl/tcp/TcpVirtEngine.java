/*
 * Starts and stops TCP virtual services for the base engine: doStart checks the license, builds a
 * connection acceptor and a runner for the service, registers the runner and starts it, while
 * doStop stops the runner and unregisters it. When outside traffic is restricted, the acceptor
 * gets the machine's local addresses, which are collected once at construction; otherwise it gets
 * an empty option. shutDown stops every registered runner, logging each failure so one bad runner
 * does not keep the rest running.
 */
package com.welvitro.servicev.core.model.impl.tcp;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.servicev.core.engine.impl.AbstractVirtEngine;
import com.welvitro.servicev.core.engine.impl.tcp.TcpVirtRunner;
import com.welvitro.servicev.core.engine.impl.tcp.TcpVirtualService;
import com.welvitro.servicev.core.engine.impl.tcp.handlers.TcpClientToVirtConnectionAcceptor;
import com.welvitro.servicev.core.license.VirtEngineLicense;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.SvpPortException;
import com.welvitro.servicev.core.model.Virt;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;
import com.welvitro.servicev.event.tcp.SvpOnTcpVirtStartMessage;
import com.welvitro.servicev.event.tcp.SvpOnTcpVirtStopMessage;

import java.io.IOException;
import java.net.SocketException;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.log4j.Logger;

/**
 * Starts and stops TCP virtual services, keeping every runner it started.
 */
public class TcpVirtEngine extends AbstractVirtEngine<TcpVirtualService, TcpVirtRunner> {

    private static final Logger LOG = Logger.getLogger(TcpVirtEngine.class);

    /**
     * Concurrent set, so shutDown can walk it while doStop removes entries.
     */
    private final Set<TcpVirtRunner> runners = ConcurrentHashMap.newKeySet();
    /**
     * Read once in the constructor; address changes after that are not seen by new acceptors.
     */
    private final Set<String> localAddresses;
    /**
     * Injected by name; when true, acceptors are limited to the local addresses above.
     */
    private final boolean restrictOutsideTraffic;

    @Inject
    protected TcpVirtEngine(VirtEngineLicense license, ReadyApiEventBus eventBus, MachineResourceService machineResourceService,
                            @Named("restrictOutsideTraffic") boolean restrictOutsideTraffic) throws SocketException {
        super(license, eventBus);
        this.restrictOutsideTraffic = restrictOutsideTraffic;
        this.localAddresses = machineResourceService.getLocalHostsAddresses();
    }

    @Override
    public boolean canStart(Virt virt) {
        // Any virt that is not a TCP virtual service is refused.
        return virt instanceof TcpVirtualService;
    }

    @Override
    public void shutDown() {
        for (TcpVirtRunner runner: runners) {
            try {
                // A failed stop leaves that runner registered, because doStop removes it only
                // after onStop returns.
                doStop(runner);
            } catch (SvpException e) {
                LOG.warn("Failed to stop the virtual service " + runner.getVirt().getName(), e);
            }
        }
    }

    @Override
    protected TcpVirtRunner doStart(TcpVirtualService virt, boolean newSchema) throws SvpException {
        // Runs before any acceptor or runner is built, so a failed license check registers
        // nothing.
        checkServiceVLicense(virt);

        int port = virt.getPort();
        LOG.debug("Starting TCP virtual service on port: " + port);

        try {
            // An empty option means no address restriction; a present one carries the local
            // address set.
            Optional<Set<String>> networkAddresses = restrictOutsideTraffic ? Optional.of(localAddresses) : Optional.<Set<String>>empty();
            TcpClientToVirtConnectionAcceptor acceptor = new TcpClientToVirtConnectionAcceptor(virt, networkAddresses);
            TcpVirtRunner runner = new TcpVirtRunner(virt, acceptor, eventBus);
            // The runner is registered before onStart, so a failing start leaves it registered.
            runners.add(runner);
            runner.onStart();

            return runner;
        } catch (IOException ex) {
            Logging.logError(ex);
            throw new SvpPortException(ex.getMessage());
        } catch (Exception ex) {
            Logging.logError(ex);
            throw new SvpException(ex.getMessage());
        }
    }

    @Override
    protected void doStop(TcpVirtRunner runner) throws SvpException {
        // If onStop throws, the runner stays registered.
        runner.onStop();
        runners.remove(runner);
    }

    @Override
    protected SvpOnVirtStartMessage<TcpVirtRunner> createVirtStartMessage(TcpVirtRunner runner) {
        // TCP-specific start and stop messages wrap the runner for the base engine to post.
        return new SvpOnTcpVirtStartMessage(runner);
    }

    @Override
    protected SvpOnVirtStopMessage<TcpVirtRunner> createVirtStopMessage(TcpVirtRunner runner) {
        return new SvpOnTcpVirtStopMessage(runner);
    }
}
