package com.eviware.soapui.impl.rest.panels.discovery;

import com.eviware.soapui.impl.rest.discovery.RestDiscoveryMethod;

/**
 * Hears which way REST discovery sees requests.
 */
public interface RestDiscoveryMethodChangeListener {

    /**
     * Called with the method that is now chosen.
     */
    void onMethodChange(RestDiscoveryMethod restDiscoveryMethod);
}
