package com.welvitro.ready.core.event;

/**
 * Marks the messages that travel on the ReadyAPI event bus.
 */
public interface ReadyApiMessage {
}
