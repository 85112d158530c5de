package com.eviware.soapui.plugins;

/**
 * The id of a plug-in: its group and name.
 */
public class PluginId {
    /**
     * No equals or hashCode here, so two ids of one group and name count as different objects in
     * maps and sets.
     */
    private final String groupId;
    private final String name;

    public PluginId(String groupId, String name) {
        this.groupId = groupId;
        this.name = name;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }
}
