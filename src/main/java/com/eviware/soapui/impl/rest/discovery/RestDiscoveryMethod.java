package com.eviware.soapui.impl.rest.discovery;

/**
 * How REST discovery sees requests: in the internal browser, or through its recording proxy.
 */
public enum RestDiscoveryMethod {
    /**
     * Only PROXY makes the controller start a RecordingProxy.
     */
    INTERNAL_BROWSER, PROXY
}
