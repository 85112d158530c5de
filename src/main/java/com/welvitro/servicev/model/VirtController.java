package com.welvitro.servicev.model;

/**
 * Starts and stops one virt, on this machine or on a virt server.
 */
public interface VirtController {

    /**
     * Whether the virt runs locally or on a server depends on the implementation.
     */
    void start();

    void stop();

    boolean isRunning();
}
