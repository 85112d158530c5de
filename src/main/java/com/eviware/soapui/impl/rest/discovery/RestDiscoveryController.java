package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.rest.panels.discovery.RestDiscoveryMethodChangeListener;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.panels.monitor.DiscoveredRequestListener;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs REST discovery for a project: the chosen way of seeing requests, the recording, and the
 * listeners that hear the requests and the end of the recording.
 */
public class RestDiscoveryController implements RestDiscoveryProxyController {
    private final WsdlProjectPro project;
    private final ModelBuilder modelBuilder = new ModelBuilder();
    private final List<RestDiscoveryMethodChangeListener> methodChangeListeners = new CopyOnWriteArrayList<>();
    private final List<DiscoveredRequestListener> requestListeners = new CopyOnWriteArrayList<>();
    private RestDiscoveryMethod discoveryMethod;
    private RecordingProxy proxy;

    public RestDiscoveryController(WsdlProjectPro project) {
        this.project = project;
    }

    public void addMethodChangeListener(RestDiscoveryMethodChangeListener listener) {
        methodChangeListeners.add(listener);
    }

    public void addDiscoveredRequestListener(DiscoveredRequestListener listener) {
        requestListeners.add(listener);
    }

    public RestDiscoveryMethod getDiscoveryMethod() {
        return discoveryMethod;
    }

    public void chooseDiscoveryMethod(RestDiscoveryMethod method) {
        // A running proxy is stopped before listeners hear of the new method.
        cleanUpFromLastMethod();
        discoveryMethod = method;
        for (RestDiscoveryMethodChangeListener listener : methodChangeListeners) {
            listener.onMethodChange(method);
        }
    }

    /**
     * Starts keeping the requests; with the proxy, starts the proxy on a free port of the loopback.
     */
    @Override
    public void startRecording() throws IOException {
        // The proxy is started only for PROXY and only when none runs. A second start keeps the
        // same proxy and port.
        if (discoveryMethod == RestDiscoveryMethod.PROXY && proxy == null) {
            proxy = new RecordingProxy(0, this::requestSeen);
        }
        // This comes after the proxy, so a bind failure (IOException) leaves recording off.
        modelBuilder.setRecording(true);
    }

    /**
     * Keeps the request while recording and tells the listeners of it.
     */
    public void requestSeen(DiscoveredRequest request) {
        // Listeners hear only the requests that were kept, so nothing reaches them outside a
        // recording.
        if (modelBuilder.addRequest(request)) {
            for (DiscoveredRequestListener listener : requestListeners) {
                listener.requestDiscovered(request, modelBuilder);
            }
        }
    }

    @Override
    public void stopRecording() {
        // The proxy stops first so no request arrives once recording is off. After that, listeners
        // get the builder holding everything kept.
        cleanUpFromLastMethod();
        modelBuilder.setRecording(false);
        for (DiscoveredRequestListener listener : requestListeners) {
            listener.recordingDone(modelBuilder);
        }
    }

    @Override
    public boolean isRecording() {
        return modelBuilder.isRecording();
    }

    @Override
    public int getProxyPort() {
        // This is also -1 for the internal browser, which never starts a proxy.
        return proxy == null ? -1 : proxy.getPort();
    }

    public void cleanUpFromLastMethod() {
        // Does nothing when no proxy runs.
        if (proxy != null) {
            proxy.stop();
            proxy = null;
        }
    }

    public void clearRequests() {
        modelBuilder.clear();
    }

    public RestDiscoveryFilterController createFilterController(ModelBuilder builder) {
        return new RestDiscoveryFilterController(project, builder);
    }
}
