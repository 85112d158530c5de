package com.eviware.soapui.plugins;

/**
 * What a plug-in tells of itself: its id and version.
 */
public class PluginInfo {
    private final PluginId id;
    /**
     * Kept as given; nothing here parses or compares versions.
     */
    private final String version;

    public PluginInfo(PluginId id, String version) {
        this.id = id;
        this.version = version;
    }

    public PluginId getId() {
        return id;
    }

    public String getVersion() {
        return version;
    }
}
