package com.welvitro.servicev.stats;

import com.google.inject.Inject;
import com.welvitro.servicev.server.VirtServerDiscoverer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import javax.annotation.PreDestroy;

/**
 * Reports how many virt servers were found on the network when the module closes.
 */
public class LocalRemoteServerStatsReporter {
    private static final Logger log = LoggerFactory.getLogger(LocalRemoteServerStatsReporter.class);
    private final VirtServerDiscoverer virtServerDiscoverer;

    @Inject
    public LocalRemoteServerStatsReporter(VirtServerDiscoverer virtServerDiscoverer) {
        this.virtServerDiscoverer = virtServerDiscoverer;
    }

    /**
     * Counts only the servers still known at close, not every server ever found, since ping drops
     * those that stopped answering.
     */
    @PreDestroy
    public void report() {
        log.info("Virt servers found: {}", virtServerDiscoverer.getDiscoveredServers().size());
    }
}
