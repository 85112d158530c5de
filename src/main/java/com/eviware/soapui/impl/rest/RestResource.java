package com.eviware.soapui.impl.rest;

import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.RestResourceConfig;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A resource of a REST API, at its path below its parent: its sub-resources and its methods.
 */
public class RestResource extends AbstractWsdlModelItem<RestResourceConfig> implements Operation {
    public static final String ICON_NAME = "/rest_resource.png";
    private final AbstractRestService service;
    private final List<RestResource> childResources = new CopyOnWriteArrayList<>();
    private final List<RestMethod> methods = new CopyOnWriteArrayList<>();

    public RestResource(AbstractRestService service, RestResource parentResource, RestResourceConfig config) {
        // A top-level resource's model parent is the service; getParentResource relies on this to
        // return null there.
        super(config, parentResource == null ? service : parentResource, ICON_NAME);
        this.service = service;
        // Sub-resources are built before methods, recursively down the whole config tree.
        for (RestResourceConfig childConfig : config.getResourceList()) {
            childResources.add(new RestResource(service, this, childConfig));
        }
        for (RestMethodConfig methodConfig : config.getMethodList()) {
            methods.add(new RestMethod(this, methodConfig));
        }
    }

    public AbstractRestService getService() {
        return service;
    }

    public AbstractRestService getInterface() {
        return service;
    }

    public String getPath() {
        return getConfig().getPath();
    }

    public void setPath(String path) {
        getConfig().setPath(path);
    }

    /**
     * The path from the service's base path down to this resource.
     */
    public String getFullPath() {
        // A null base path or path counts as "".
        String parentPath = getParentResource() != null ? getParentResource().getFullPath()
                : service.getBasePath() == null ? "" : service.getBasePath();
        String path = getPath() == null ? "" : getPath();
        // The parts are joined with exactly one slash: "/api/" and "/users", "/api" and "users",
        // and "/api" and "/users" all give "/api/users", while "" and "users" give "users".
        if (parentPath.endsWith("/") && path.startsWith("/")) {
            return parentPath + path.substring(1);
        }
        return parentPath.isEmpty() || parentPath.endsWith("/") || path.startsWith("/") ? parentPath + path : parentPath + "/" + path;
    }

    public List<RestResource> getChildResourceList() {
        return childResources;
    }

    /**
     * The requests of the resource's methods.
     */
    public List<RestRequest> getRequestList() {
        // A new list on every call, so later requests do not show up in it.
        List<RestRequest> requests = new java.util.ArrayList<>();
        for (RestMethod method : getRestMethodList()) {
            requests.addAll(method.getRequestList());
        }
        return requests;
    }

    /**
     * The path of the resource under those of its parent resources, without the service's base path
     * (its callers pass false).
     */
    public String getFullPath(boolean includeBasePath) {
        return RestTestRequestStep.getFullPath(this);
    }

    public List<RestMethod> getRestMethodList() {
        return methods;
    }

    public int getRestMethodCount() {
        return methods.size();
    }

    public RestMethod getRestMethodAt(int index) {
        return methods.get(index);
    }

    /**
     * Adds a GET method.
     */
    public RestMethod addNewMethod(String name) {
        return addNewMethod(name, "GET");
    }

    public RestMethod addNewMethod(String name, String httpMethod) {
        RestMethodConfig methodConfig = getConfig().addNewMethod();
        methodConfig.setName(name);
        // The HTTP method string is stored as given; RestMethod upper-cases it when reading.
        methodConfig.setMethod(httpMethod);
        RestMethod method = new RestMethod(this, methodConfig);
        methods.add(method);
        return method;
    }

    public RestResource addNewChildResource(String name, String path) {
        RestResourceConfig resourceConfig = getConfig().addNewResource();
        resourceConfig.setName(name);
        resourceConfig.setPath(path);
        RestResource resource = new RestResource(service, this, resourceConfig);
        childResources.add(resource);
        return resource;
    }

    public RestResource getParentResource() {
        return getParent() instanceof RestResource ? (RestResource) getParent() : null;
    }

    /**
     * Adds a copy of the method (of any resource) to this resource.
     */
    public RestMethod importMethod(RestMethod method) {
        RestMethodConfig methodConfig = getConfig().addNewMethod();
        methodConfig.set(method.getConfig().copy());
        // The copy drops the source's id, so two methods never share one.
        if (methodConfig.isSetId()) {
            methodConfig.unsetId();
        }
        RestMethod copy = new RestMethod(this, methodConfig);
        methods.add(copy);
        return copy;
    }

    /**
     * Adds a copy of the method (of any resource) to this resource, under the name.
     */
    public RestMethod cloneMethod(RestMethod method, String name) {
        RestMethod copy = importMethod(method);
        copy.setName(name);
        return copy;
    }

    public void deleteMethod(RestMethod method) {
        removeMethod(method);
    }

    public RestParamsPropertyHolder getParams() {
        return new RestParamsPropertyHolder(() -> getConfig().isSetParameters() ? getConfig().getParameters() : getConfig().addNewParameters());
    }

    public RestParamProperty addProperty(String name) {
        // Unlike RestMethod.addProperty, this tells no property listeners.
        return getParams().addProperty(name);
    }

    public List<TestProperty> getPropertyList() {
        return new ArrayList<>(getParams().values());
    }

    public void removeProperty(String name) {
        getParams().removeProperty(name);
    }

    public void deleteResource(RestResource resource) {
        removeChildResource(resource);
    }

    public void removeMethod(RestMethod method) {
        // This list and the config's method list keep the same order, so one index removes the
        // method from both.
        int index = methods.indexOf(method);
        if (index >= 0) {
            methods.remove(index);
            getConfig().removeMethod(index);
        }
    }

    /**
     * Adds a copy of the resource (of any service or resource) below this resource.
     */
    public RestResource importChildResource(RestResource resource) {
        RestResourceConfig resourceConfig = getConfig().addNewResource();
        resourceConfig.set(resource.getConfig().copy());
        // The copy drops the source's id and is tied to this resource's service, whichever service
        // it came from.
        if (resourceConfig.isSetId()) {
            resourceConfig.unsetId();
        }
        RestResource copy = new RestResource(service, this, resourceConfig);
        childResources.add(copy);
        return copy;
    }

    public void removeChildResource(RestResource resource) {
        // This list and the config's resource list keep the same order, so one index removes the
        // resource from both.
        int index = childResources.indexOf(resource);
        if (index >= 0) {
            childResources.remove(index);
            getConfig().removeResource(index);
        }
    }

    /**
     * Takes the resource out of its parent resource, or of its service when it is at the top.
     */
    public void removeFromParent() {
        if (getParentResource() != null) {
            getParentResource().removeChildResource(this);
        } else {
            service.removeResource(this);
        }
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        // A new list: sub-resources first, then methods.
        List<ModelItem> children = new ArrayList<>(childResources);
        children.addAll(methods);
        return children;
    }
}
