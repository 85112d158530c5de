package com.welvitro.servicev.core.model;

/**
 * A virtual service as the virtualization module lists it, local or on a server.
 */
public interface VirtItem {

    /**
     * Name under which the module lists the virtual service.
     */
    String getTitle();

    boolean isRunning();

    /**
     * The address that clients of the virtual service use.
     */
    String getUrl();

    void release();
}
