package com.welvitro.servicev.server;

import com.google.inject.Singleton;
import com.welvitro.servicev.core.virt.VirtServerItem;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The virt servers that answered the discovery broadcast. Each ping starts a round; a server that
 * answered no ping of the last round is dropped.
 */
@Singleton
public class VirtServerDiscoverer {
    private final Set<VirtServerItem> discovered = new LinkedHashSet<>();
    private final Set<VirtServerItem> answeredThisRound = new LinkedHashSet<>();

    public synchronized void ping() {
        // Drops every server that gave no answer since the previous ping, then opens a new round.
        // Example: A and B are known and only A answered, so after this ping only A remains.
        discovered.retainAll(answeredThisRound);
        answeredThisRound.clear();
    }

    /**
     * Records the answer of a server; true when the server was not known yet.
     */
    public synchronized boolean pong(VirtServerItem server) {
        answeredThisRound.add(server);
        // Insertion order is kept, so the first server listed is the earliest one found that is
        // still answering.
        return discovered.add(server);
    }

    public synchronized void removeAll() {
        discovered.clear();
        answeredThisRound.clear();
    }

    public synchronized List<VirtServerItem> getDiscoveredServers() {
        // Returns a copy, so callers can iterate it while the lock is not held.
        return new ArrayList<>(discovered);
    }
}
