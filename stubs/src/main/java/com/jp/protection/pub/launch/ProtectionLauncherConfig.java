/*
 * Stand-in for the licensing toolkit (com.jp.protection), which no package registry serves:
 * the configuration of a protected program's launch, here only its floating licence servers.
 */
package com.jp.protection.pub.launch;

public class ProtectionLauncherConfig {
    private final LicensingServerConnectionConfig[] licensingServerConnectionConfigs;

    /**
     * Null when no floating licence server is configured.
     */
    public ProtectionLauncherConfig(LicensingServerConnectionConfig[] licensingServerConnectionConfigs) {
        this.licensingServerConnectionConfigs = licensingServerConnectionConfigs;
    }

    public LicensingServerConnectionConfig[] getLicensingServerConnectionConfigs() {
        return licensingServerConnectionConfigs;
    }
}
