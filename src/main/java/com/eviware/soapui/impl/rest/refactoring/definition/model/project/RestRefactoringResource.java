package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.support.RestParamProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A resource of a definition being refactored: its path, parameters, sub-resources and methods.
 */
public class RestRefactoringResource extends RestRefactoringData {
    private String path;
    /**
     * Null unless set. getInterface then looks through the parents.
     */
    private RestRefactoringService service;
    private final List<RestRefactoringParameter> parameters = new ArrayList<>();

    public RestRefactoringResource(String name, String path) {
        super(name);
        this.path = path;
    }

    /**
     * Copies name, path, description and parameters. Sub-resources and methods are not copied as
     * children.
     */
    public RestRefactoringResource(RestResource resource) {
        this(resource.getName(), resource.getPath());
        setDescription(resource.getDescription());
        for (RestParamProperty property : resource.getParams().getPropertyList()) {
            parameters.add(new RestRefactoringParameter(property));
        }
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setInterface(RestRefactoringService service) {
        this.service = service;
    }

    /**
     * The service of the resource, found through its parents when it is not set.
     */
    public RestRefactoringService getInterface() {
        // An unset service comes from the nearest parent resource that has one. E.g. /a/b under /a
        // gets /a's service.
        if (service == null && getParent() instanceof RestRefactoringResource) {
            return ((RestRefactoringResource) getParent()).getInterface();
        }
        // A resource with no service of its own, directly under a service node, returns that node.
        // Otherwise the result is null.
        return service != null ? service : getParent() instanceof RestRefactoringService ? (RestRefactoringService) getParent() : null;
    }

    public RestRefactoringResource getParentResource() {
        return getParent() instanceof RestRefactoringResource ? (RestRefactoringResource) getParent() : null;
    }

    public List<RestRefactoringParameter> getParameterList() {
        return parameters;
    }

    public void addParameter(RestRefactoringParameter parameter) {
        parameters.add(parameter);
    }

    public List<RestRefactoringResource> getChildResourceList() {
        return getChildList(RestRefactoringResource.class);
    }

    public List<RestRefactoringMethod> getRestMethodList() {
        return getChildList(RestRefactoringMethod.class);
    }

    @Override
    public String scopeInfo() {
        // Four lines with a blank line, e.g. "Resource.path: /users". The parameters follow in the
        // same layout as a method's.
        return "Resource.name: " + getName() + "\nResource.path: " + path + "\nResource.description: " + getDescription() + "\n\n"
                + parametersInfo(parameters);
    }
}
