package com.welvitro.servicev.core.engine;

/**
 * Reported by other modules through the factory registry to add a protocol engine.
 */
public interface VirtEngineFactory {

    /**
     * Returns a raw VirtEngine, so its virt and runner types go unchecked at the caller.
     */
    VirtEngine buildProtocolEngine();
}
