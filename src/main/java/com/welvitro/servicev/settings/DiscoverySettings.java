package com.welvitro.servicev.settings;

/**
 * Settings of the search for virt servers on the network: whether it is off, and the address that
 * its broadcast goes to. That address is this machine unless the setting names another.
 */
public class DiscoverySettings {
    /**
     * Each key is the class's simple name, an @ and the setting, e.g.
     * DiscoverySettings@broadcastAddress.
     */
    public static final String DISABLE_VIRT_SERVER_DISCOVERY = DiscoverySettings.class.getSimpleName() + "@disableVirtServerDiscovery";
    public static final String BROADCAST_ADDRESS = DiscoverySettings.class.getSimpleName() + "@broadcastAddress";
    public static final String DEFAULT_BROADCAST_ADDRESS = "127.0.0.1";
}
