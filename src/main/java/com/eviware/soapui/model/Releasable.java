package com.eviware.soapui.model;

/**
 * Something that holds resources (connections, listeners) until it is released.
 */
public interface Releasable {

    /**
     * Gives back what the object holds, such as connections and listeners.
     */
    void release();
}
