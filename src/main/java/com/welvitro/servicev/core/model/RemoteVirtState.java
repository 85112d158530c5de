package com.welvitro.servicev.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The state of a virtual service as a virtualization server reports and receives it: title, type,
 * description, whether it runs, and its settings by name.
 */
public class RemoteVirtState {
    private String title;
    private String virtType;
    private String description;
    private boolean running;
    private long startTime;
    private long requestCount;
    /**
     * Starts empty; setProperties keeps the caller's map itself, so later setProperty calls write
     * into that map.
     */
    private Map<String, String> properties = new HashMap<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVirtType() {
        return virtType;
    }

    public void setVirtType(String virtType) {
        this.virtType = virtType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getRequestCount() {
        return requestCount;
    }

    /**
     * Sets whether the virtual service runs and starts its timer and request count afresh.
     */
    public void setRunningAndResetTimerAndCounter(boolean running) {
        this.running = running;
        // Wall-clock milliseconds of the start, or 0 while stopped; setRunning alone leaves time
        // and count unchanged.
        this.startTime = running ? System.currentTimeMillis() : 0;
        // The count restarts at 0 on both start and stop.
        this.requestCount = 0;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }
}
