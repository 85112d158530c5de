package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.support.RestParamProperty;

import java.util.ArrayList;
import java.util.List;

/**
 * A method of a definition being refactored: its HTTP method, parameters, representations and
 * requests.
 */
public class RestRefactoringMethod extends RestRefactoringData {
    private RestRequestInterface.HttpMethod method;
    /**
     * Parameters and representations are held in lists of their own, not as tree children, so
     * getChildList never returns them.
     */
    private final List<RestRefactoringParameter> parameters = new ArrayList<>();
    private final List<RestRefactoringRepresentationElement> representations = new ArrayList<>();

    public RestRefactoringMethod(String name, RestRequestInterface.HttpMethod method) {
        super(name);
        this.method = method;
    }

    /**
     * Copies the service method's name, HTTP method, description, parameters and representations.
     * Its requests are not added as children.
     */
    public RestRefactoringMethod(RestMethod restMethod) {
        this(restMethod.getName(), restMethod.getMethod());
        setDescription(restMethod.getDescription());
        for (RestParamProperty property : restMethod.getParams().getPropertyList()) {
            parameters.add(new RestRefactoringParameter(property));
        }
        for (RestRepresentation representation : restMethod.getRepresentations()) {
            representations.add(new RestRefactoringRepresentationElement(representation));
        }
    }

    public RestRequestInterface.HttpMethod getMethod() {
        return method;
    }

    public void setMethod(RestRequestInterface.HttpMethod method) {
        this.method = method;
    }

    /**
     * Null unless the method was added under a resource.
     */
    public RestRefactoringResource getParentResource() {
        return getParent() instanceof RestRefactoringResource ? (RestRefactoringResource) getParent() : null;
    }

    public RestRefactoringService getInterface() {
        // Null when the method has no parent resource. Otherwise the resource's service is used,
        // found through its parents.
        return getParentResource() == null ? null : getParentResource().getInterface();
    }

    public List<RestRefactoringParameter> getParameterList() {
        return parameters;
    }

    public void addParameter(RestRefactoringParameter parameter) {
        parameters.add(parameter);
    }

    public List<RestRefactoringRepresentationElement> getRepresentations() {
        return representations;
    }

    public void addRepresentation(RestRefactoringRepresentationElement representation) {
        representations.add(representation);
    }

    /**
     * Requests are the method's tree children, added through add.
     */
    public List<RestRefactoringRequest> getRequestList() {
        return getChildList(RestRefactoringRequest.class);
    }

    @Override
    public String scopeInfo() {
        // Three lines and a blank line, e.g. "Method.name: getUsers", "Method.method: GET".
        // Parameters follow, then representations with three lines each.
        StringBuilder info = new StringBuilder("Method.name: " + getName() + "\nMethod.method: " + method
                + "\nMethod.description: " + getDescription() + "\n\n" + parametersInfo(parameters));
        for (RestRefactoringRepresentationElement representation : representations) {
            info.append("Representation.type: ").append(representation.getType()).append("\n")
                    .append("Representation.media-type: ").append(representation.getMediaType()).append("\n")
                    .append("Representation.statusCode: ").append(representation.getStatusCode()).append("\n\n");
        }
        return info.toString();
    }
}
