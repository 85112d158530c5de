package com.welvitro.servicev.core.model.impl;

/**
 * The settings of a deployed virt that can be changed on the server: its port.
 */
public class DeploymentMetadata {
    private int port;

    /**
     * For building from JSON; the port stays 0 until set.
     */
    public DeploymentMetadata() {
    }

    public DeploymentMetadata(int port) {
        this.port = port;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
