package com.eviware.soapui.ready.virt;

/**
 * What is told of one virtual service: its name, where it is, its port, whether it runs and for
 * how long.
 */
public class VirtSummaryInfo {
    private final String name;
    private String url;
    private String port;
    private String deploymentId;
    private boolean running;
    private long runningTime;

    public VirtSummaryInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getPort() {
        return port;
    }

    public boolean isRunning() {
        return running;
    }

    public long getRunningTime() {
        return runningTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public void setDeploymentId(String deploymentId) {
        this.deploymentId = deploymentId;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public void setRunningTime(long runningTime) {
        this.runningTime = runningTime;
    }
}
