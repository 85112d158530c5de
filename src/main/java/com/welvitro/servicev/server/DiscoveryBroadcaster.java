/*
 * Runs UDP broadcast discovery of virt servers while the ServiceV license is valid and discovery
 * is enabled. Starting creates a DiscoveryThread that reads replies on the broadcast socket and
 * schedules a sender that pings the discoverer and broadcasts a fixed probe every five seconds.
 * License and setting events start or stop this cycle, and the started flag prevents a second
 * start. Stopping closes the socket, which ends the listener thread, opens a fresh socket for a
 * later restart, cancels the sender and clears the discovered servers.
 */
package com.welvitro.servicev.server;

import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.event.VirtServerDiscoverySettingChangedMessage;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.events.LicenseLostMessage;
import com.welvitro.ready.license.events.LicenseMessage;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.settings.DiscoverySettings;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.annotation.PreDestroy;

import net.engio.mbassy.listener.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@ReadyApiEventHandler
public class DiscoveryBroadcaster {
    /**
     * Period of the fixed-rate task, which both pings the discoverer and sends the broadcast
     * probe.
     */
    static final int PING_INTERVAL_SECONDS = 5;
    private static final Logger log = LoggerFactory.getLogger(DiscoveryBroadcaster.class);

    protected final ScheduledExecutorService executor;
    /**
     * Null when socket creation failed; each path that starts discovery checks for null first.
     */
    @Nullable
    private DatagramSocket nullableSocket;

    private final VirtServerDiscoverer virtServerDiscoverer;
    /**
     * True only between a successful startDiscoveringServers and the next stopDiscoveringServers.
     */
    private boolean started = false;
    @Inject
    @Named("ServiceV")
    private LicenseManagerService svpModuleLicenseManagerService;

    private ScheduledFuture<?> scheduledPacketSender;

    @Inject
    public DiscoveryBroadcaster(@Named("quick_task_executor") ScheduledExecutorService executor, VirtServerDiscoverer virtServerDiscoverer) {
        this.executor = executor;
        this.virtServerDiscoverer = virtServerDiscoverer;
    }

    @Nullable
    protected DatagramSocket createSocket() {
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            socket.setBroadcast(true);
        } catch (SocketException e) {
            log.warn("Could not create a socket!", e);
        }
        return socket;
    }


    /**
     * Guice calls this injected method after construction; the socket is created regardless of the
     * license so that a later license update can start discovery on it.
     */
    @Inject
    public void start(@Named("ServiceV") LicenseManagerService svpModuleLicenseManagerService) {
        nullableSocket = createSocket();

        if (svpModuleLicenseManagerService.isLicenseValid()) {
            startDiscoveringServers(nullableSocket);
        } else {
            log.info("No valid license for DiscoveryBroadcaster found. Not started.");
        }
    }

    @PreDestroy
    public void stop() {
        log.debug("Destroying DiscoveryBroadcaster");
        // shutdownNow interrupts running tasks on the injected executor and stops them all, not
        // only the packet sender; closing the socket then ends the listener thread's loop.
        executor.shutdownNow();
        if (nullableSocket != null) {
            nullableSocket.close();
        }
    }


    @Handler
    public void handleLicenseUpdated(LicenseUpdatedMessage message) {
        startDiscoveryIfNotStarted();
    }

    @Handler
    public void handleLicenseExpired(LicenseLostMessage message) {
        checkStop(message);
    }

    @Handler
    public void handleDiscoverySettingChanged(VirtServerDiscoverySettingChangedMessage message) {
        // Re-enabling starts discovery only when a socket exists and the license is valid;
        // disabling acts only while discovery is started.
        if (!message.isDisabled()) {
            startDiscoveryIfNotStarted();
        } else if (started) {
            stopDiscoveringServers();
        }
    }

    private void startDiscoveryIfNotStarted() {
        if (!started && nullableSocket != null && svpModuleLicenseManagerService.isLicenseValid()) {
            startDiscoveringServers(nullableSocket);
        }
    }

    private void checkStop(LicenseMessage message) {
        // License loss for other modules is ignored, and discovery stops only if the ServiceV
        // license is no longer valid.
        if (message.getLicensedModuleName().equals(LicensedModule.ServiceV.name()) && started && !svpModuleLicenseManagerService.isLicenseValid()) {
            stopDiscoveringServers();
        }
    }

    private void stopDiscoveringServers() {
        // Closing makes the listener thread's blocking receive fail, ending its loop; a new socket
        // is created because a closed DatagramSocket cannot be reopened.
        if (nullableSocket != null) {
            nullableSocket.close();
        }

        nullableSocket = createSocket();

        if (scheduledPacketSender != null) {
            // cancel(false) does not interrupt a send that is already running.
            scheduledPacketSender.cancel(false);
            scheduledPacketSender = null;
        }

        // Clears the servers found so far so they are not reported after discovery stops.
        virtServerDiscoverer.removeAll();
        started = false;
    }

    private void startDiscoveringServers(@Nonnull DatagramSocket socket) {
        // A disable_discovery system property with any value, or the disable setting, keeps
        // discovery off; both are read on each start attempt.
        final String disableDiscovery = System.getProperty("disable_discovery");
        if (disableDiscovery == null && !ApplicationEnvironment.getSettings().getBoolean(DiscoverySettings.DISABLE_VIRT_SERVER_DISCOVERY)) {

            // Every caller passes this same field, so checking the field also covers the
            // parameter.
            if (nullableSocket == null) {
                log.info("No socket available to start DiscoveryBroadcaster");
            } else {
                try {
                    // The packet is built before the thread starts, so an unresolvable broadcast
                    // address throws before any thread or schedule exists and started stays false.
                    DatagramPacket outPacket = createOutPacket();
                    new DiscoveryThread("Virt-Server-Discovery", socket, virtServerDiscoverer).start();
                    // Initial delay 0 sends the first probe at once, then one every
                    // PING_INTERVAL_SECONDS.
                    scheduledPacketSender = executor.scheduleAtFixedRate(createPacketSender(socket, outPacket), 0, PING_INTERVAL_SECONDS, TimeUnit.SECONDS);
                    started = true;
                    log.debug("VirtServer Discovery started, searching on UDP port: 13572");
                } catch (UnknownHostException e) {
                    // This only happens if the broadcast address of the settings cannot be resolved.
                    throw new RuntimeException(e);
                }
            }
        } else {
            log.info("Discovery is disabled");
        }
    }

    protected DatagramPacket createOutPacket() throws UnknownHostException {
        // The destination is the configured broadcast address, or the default when none is set, on
        // port 13572, the port named in the start log.
        byte[] buf = "SVP_DISCOVERY".getBytes();
        return new DatagramPacket(buf, buf.length, InetAddress.getByName(ApplicationEnvironment.getSettings().getString(DiscoverySettings.BROADCAST_ADDRESS, DiscoverySettings.DEFAULT_BROADCAST_ADDRESS)), 13572);
    }

    protected Runnable createPacketSender(@Nonnull final DatagramSocket socket, final DatagramPacket outPacket) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions from the ping or the send are caught and logged here, because an
                    // uncaught exception would suppress all later runs of a fixed-rate task.
                    virtServerDiscoverer.ping();
                    socket.send(outPacket);
                } catch (Exception e) {
                    log.debug("Unable to send out packet! {}", e);
                }
            }
        };
    }
}
