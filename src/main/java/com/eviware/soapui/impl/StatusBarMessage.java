package com.eviware.soapui.impl;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when the navigator's width changes, so the status bar can line up with it.
 */
public class StatusBarMessage implements ReadyApiMessage {
    /**
     * The only state, fixed when the message is created.
     */
    private final int navigatorWidth;

    public StatusBarMessage(int navigatorWidth) {
        this.navigatorWidth = navigatorWidth;
    }

    public int getNavigatorWidth() {
        return navigatorWidth;
    }
}
