package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestResourceConfig;
import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.wadl.WadlDefinitionContext;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.support.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A REST API: its resources, defined by the document at its definition address.
 */
public abstract class AbstractRestService extends AbstractInterface<RestServiceConfig> {
    public static final String ICON_NAME = "/rest_service.png";
    /**
     * Copy-on-write, so listeners and callers can iterate over the live list returned by
     * getResourceList and getChildren while resources are added or removed.
     */
    private final List<RestResource> resources = new CopyOnWriteArrayList<>();

    protected AbstractRestService(WsdlProject project, RestServiceConfig serviceConfig) {
        super(project, serviceConfig, ICON_NAME);
        for (RestResourceConfig resourceConfig : serviceConfig.getResourceList()) {
            // Only the top-level resources are made here, each with a null parent resource.
            resources.add(new RestResource(this, null, resourceConfig));
        }
    }

    @Override
    public String getDefinition() {
        return getConfig().getDefinitionUrl();
    }

    public void setDefinitionUrl(String url) {
        String old = getDefinition();
        getConfig().setDefinitionUrl(url);
        // The old value is read before the change, so listeners get both values.
        notifyPropertyChanged("definitionUrl", old, url);
    }

    @Override
    public AbstractDefinitionContext getDefinitionContext() {
        // A new context is made on every call.
        return new WadlDefinitionContext(getDefinition());
    }

    public String getBasePath() {
        return getConfig().getBasePath();
    }

    public void setBasePath(String basePath) {
        String old = getBasePath();
        getConfig().setBasePath(basePath);
        notifyPropertyChanged("basePath", old, basePath);
    }

    /**
     * The resources at the top of the service.
     */
    public List<RestResource> getOperationList() {
        // A copy, so changing it leaves the service untouched.
        return new ArrayList<>(resources);
    }

    public void deleteResource(RestResource resource) {
        removeResource(resource);
    }

    /**
     * Tells the service's listeners that the resource (or one of its methods or requests) changed.
     */
    public void fireOperationUpdated(RestResource resource) {
        notifyPropertyChanged("operation", null, resource);
    }

    public List<RestResource> getResourceList() {
        return resources;
    }

    public RestResource addNewResource(String name, String path) {
        RestResourceConfig resourceConfig = getConfig().addNewResource();
        resourceConfig.setName(name);
        resourceConfig.setPath(path);
        RestResource resource = new RestResource(this, null, resourceConfig);
        // Added at the end of both this list and the config's list, which keeps the two lists in
        // the same order.
        resources.add(resource);
        fireOperationAdded(resource);
        return resource;
    }

    /**
     * Adds a copy of the resource (of any service or resource) at the top of this service.
     */
    public RestResource importResource(RestResource resource) {
        RestResourceConfig resourceConfig = getConfig().addNewResource();
        // The id is unset, so the copy does not carry the source resource's id.
        resourceConfig.set(resource.getConfig().copy());
        if (resourceConfig.isSetId()) {
            resourceConfig.unsetId();
        }
        RestResource copy = new RestResource(this, null, resourceConfig);
        resources.add(copy);
        fireOperationAdded(copy);
        return copy;
    }

    public void removeResource(RestResource resource) {
        int index = resources.indexOf(resource);
        // A resource that is not at the top of this service is ignored, and no listener is told.
        if (index >= 0) {
            resources.remove(index);
            // Relies on this list and the config's resource list having the same order, so that
            // one index removes from both.
            getConfig().removeResource(index);
            for (InterfaceListener listener : interfaceListeners) {
                listener.operationRemoved(resource);
            }
        }
    }

    /**
     * The resources at the top of the service.
     */
    public int getOperationCount() {
        return resources.size();
    }

    public RestResource getOperationAt(int index) {
        return resources.get(index);
    }

    /**
     * True when the service has no definition document of its own, but was made by hand or from
     * requests.
     */
    public boolean isGenerated() {
        // True for a null or empty definition.
        return !StringUtils.hasContent(getDefinition());
    }

    private void fireOperationAdded(RestResource resource) {
        for (InterfaceListener listener : interfaceListeners) {
            listener.operationAdded(resource);
        }
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return resources;
    }
}
