/*
 * Holds one event bus for the whole application and hands it out as the ReadyApiEventBus
 * interface.
 */
package com.welvitro.ready.core;

import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.event.bus.impl.MBassadorEventBus;

public class EventBus {

    /**
     * Package-visible so ReadyApiCoreModule can bind this same instance for injection; static code
     * and injected code then share one bus.
     */
    static MBassadorEventBus eventBus = new MBassadorEventBus();

    public static ReadyApiEventBus getEventBus() {
        return eventBus;
    }

}
