package com.welvitro.servicev.core.engine.impl;

/**
 * Holds a stream back so that, since its restart, no more bytes pass than the bandwidth allows.
 */
class Throttle {
    private volatile int bandwidth;
    private long start = System.currentTimeMillis();
    private long passed;

    Throttle(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    void setBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
    }

    synchronized void restart() {
        start = System.currentTimeMillis();
        passed = 0;
    }

    synchronized void pass(int bytes) {
        // A bandwidth of zero or less means unlimited, and a read of -1 at the end of a stream is
        // ignored.
        if (bytes <= 0 || bandwidth <= 0) {
            return;
        }
        passed += bytes;
        // Example: at 1000 bytes/s, after 500 bytes the stream is due 500 ms past start; it sleeps
        // for whatever remains of that.
        long due = start + passed * 1000 / bandwidth - System.currentTimeMillis();
        if (due > 0) {
            try {
                // The sleep holds the lock, so concurrent passes wait their turn.
                Thread.sleep(due);
            } catch (InterruptedException e) {
                // On interrupt it stops waiting early and restores the interrupt flag.
                Thread.currentThread().interrupt();
            }
        }
    }
}
