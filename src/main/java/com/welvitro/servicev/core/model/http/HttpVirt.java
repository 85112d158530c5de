package com.welvitro.servicev.core.model.http;

import com.welvitro.servicev.core.model.Virt;
import com.welvitro.servicev.core.model.http.impl.HttpVirtRunner;

/**
 * A virtual service that answers HTTP requests on a port under a base path.
 */
public interface HttpVirt extends Virt<HttpVirtRunner, HttpVirtRequest> {

    int getPort();

    void setPort(int port);

    /**
     * Base path under which the virt answers, on the port from getPort.
     */
    String getPath();

    void setPath(String path);

    /**
     * Whether the virt is served over HTTPS rather than plain HTTP.
     */
    boolean isHttpSecure();

    void setHttpSecure(boolean httpSecure);

    boolean isCorsEnabled();

    HttpVirtMapping getMapping();

    boolean isRouteModeEnabled();

    void setRouteModeEnabled(boolean routeMode);

    int getMaxNumberOfRoutedResponses();

    void setMaxNumberOfRoutedResponses(int max);
}
