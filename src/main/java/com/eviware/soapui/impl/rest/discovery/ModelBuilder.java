package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.actions.ProRestServiceBuilder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.SoapUIException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Collects the requests that discovery sees while it records, and makes the REST services of a
 * project from them.
 */
public class ModelBuilder {
    /**
     * Appended to by the proxy's handler threads and copied for readers. Copy-on-write keeps those
     * copies consistent.
     */
    private final List<DiscoveredRequest> requests = new CopyOnWriteArrayList<>();
    /**
     * Volatile, so a stop is seen at once by the threads that add requests.
     */
    private volatile boolean recording;

    public void setRecording(boolean recording) {
        this.recording = recording;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * Keeps the request when recording; false when it was not kept.
     */
    public boolean addRequest(DiscoveredRequest request) {
        // When not recording, this returns false and the list is left unchanged.
        return recording && requests.add(request);
    }

    public List<DiscoveredRequest> getRequests() {
        // A snapshot; later recording doesn't change it.
        return new ArrayList<>(requests);
    }

    public void clear() {
        requests.clear();
    }

    /**
     * A service for each host, a resource for each path and a method for each HTTP method of the
     * recorded requests.
     */
    public void generateServices(WsdlProject project) throws SoapUIException {
        ProRestServiceBuilder builder = new ProRestServiceBuilder();
        // The builder is called once per request, in recording order. If it throws, the services
        // made so far stay in the project.
        for (DiscoveredRequest request : requests) {
            builder.createRestServiceHeadless(project, request);
        }
    }
}
