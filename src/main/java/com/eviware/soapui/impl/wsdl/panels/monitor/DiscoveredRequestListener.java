package com.eviware.soapui.impl.wsdl.panels.monitor;

import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;
import com.eviware.soapui.impl.rest.discovery.ModelBuilder;

/**
 * Hears the requests that discovery records, and the end of the recording.
 */
public interface DiscoveredRequestListener {

    /**
     * Called for each request that discovery records.
     */
    void requestDiscovered(DiscoveredRequest discoveredRequest, ModelBuilder modelBuilder);

    void recordingDone(ModelBuilder modelBuilder);
}
