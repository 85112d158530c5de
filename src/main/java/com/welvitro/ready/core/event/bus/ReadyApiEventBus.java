package com.welvitro.ready.core.event.bus;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Carries ReadyApiMessage events to the objects registered on it.
 */
public interface ReadyApiEventBus {

    void post(ReadyApiMessage event);

    void postAsync(ReadyApiMessage event);

    void register(Object object);

    void unregister(Object object);

    void clearEventBus();
}
