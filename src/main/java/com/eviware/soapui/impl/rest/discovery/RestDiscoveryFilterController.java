package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.actions.ProRestServiceBuilder;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.UISupport;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The recorded requests of a discovery, of which the user picks those that become services.
 */
public class RestDiscoveryFilterController {
    private final WsdlProjectPro project;
    private final ModelBuilder modelBuilder;

    public RestDiscoveryFilterController(WsdlProjectPro project, ModelBuilder modelBuilder) {
        this.project = project;
        this.modelBuilder = modelBuilder;
    }

    public WsdlProjectPro getProject() {
        return project;
    }

    public List<DiscoveredRequest> getRequests() {
        return modelBuilder.getRequests();
    }

    /**
     * Makes the services of the chosen requests in the project, behind a progress dialog.
     */
    public void generateServices(List<DiscoveredRequest> chosen) throws Exception {
        // A LinkedHashMap keeps the chosen order, with each request mapped to itself. A request
        // chosen twice gives one entry.
        Map<DiscoveredRequest, Object> requestMap = new LinkedHashMap<>();
        chosen.forEach(request -> requestMap.put(request, request));
        // The worker gets every recorded request as well as the chosen ones.
        ServicesCreatorWorker worker = new ServicesCreatorWorker(project, getRequests(), requestMap, new ProRestServiceBuilder());
        // The progress dialog counts up to the number of chosen requests.
        UISupport.getDialogs().createProgressDialog("Creating services", chosen.size(), "", true).run(worker);
    }
}
