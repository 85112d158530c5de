package com.welvitro.servicev.core.virt;

import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.model.RemoteVirtState;

import java.net.URI;

/**
 * A virtual service deployed on a virtualization server, as the server last reported it.
 */
public class RemoteVirtItem extends AbstractVirtItem {
    private final String deploymentId;
    private final String serverUrl;
    private RemoteVirtState state;

    public RemoteVirtItem(RemoteVirtState state, String deploymentId, String serverUrl) {
        this.state = state;
        this.deploymentId = deploymentId;
        this.serverUrl = serverUrl;
    }

    public void updateFrom(RemoteVirtState state) {
        // The state must be replaced before updateUrl, because getUrl reads it.
        this.state = state;
        updateUrl();
    }

    public RemoteVirtState getState() {
        return state;
    }

    public String getDeploymentID() {
        return deploymentId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * The host of the server, with the port of the virtual service when it has one.
     */
    @Override
    public String getUrl() {
        // A port of 0 means none. For example, host h with port 9090 gives h:9090, and with port 0
        // it gives h alone.
        int port = VirtItemHelper.getPortFrom(state);
        return getServerHost() + (port == 0 ? "" : ":" + port);
    }

    protected String getServerHost() {
        // URI.create throws IllegalArgumentException when the server URL is not a valid URI.
        return URI.create(serverUrl).getHost();
    }

    @Override
    public String getTitle() {
        return state.getTitle();
    }

    @Override
    public boolean isRunning() {
        return state.isRunning();
    }

    /**
     * The time that the virtual service has been running, or 0 when it is stopped.
     */
    public long getTime() {
        // Computed on every call from the start time the server reported.
        return isRunning() ? System.currentTimeMillis() - state.getStartTime() : 0;
    }

    @Override
    public void release() {
    }
}
