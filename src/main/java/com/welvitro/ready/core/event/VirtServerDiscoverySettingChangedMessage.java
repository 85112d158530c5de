/*
 * Event message carrying one flag that says whether virtual server discovery has been turned off.
 */
package com.welvitro.ready.core.event;

public class VirtServerDiscoverySettingChangedMessage implements ReadyApiMessage {

    private boolean disabled;

    public VirtServerDiscoverySettingChangedMessage(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }
}
