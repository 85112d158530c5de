package com.eviware.soapui.impl.actions;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.discovery.DiscoveredRequest;

import java.util.List;

/**
 * A way of discovering a REST API for a new project: at once (the requests it found), or in a
 * panel of its own that makes the project.
 */
public interface DiscoveryMethod {

    String getLabel();

    String getDescription();

    /**
     * True: use discoverResourcesSynchronously. False: discoverResources makes the project in its
     * own panel.
     */
    boolean isSynchronous();

    List<DiscoveredRequest> discoverResourcesSynchronously(WorkspaceImpl workspace);

    void discoverResources(WorkspaceImpl workspace);
}
