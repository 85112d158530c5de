package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.RestRepresentationConfig;
import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP method of a REST resource, with its requests.
 */
public class RestMethod extends AbstractWsdlModelItem<RestMethodConfig> implements Operation {
    public static final String ICON_NAME = "/rest_method.png";
    /**
     * Copy-on-write lists let callers iterate while requests or listeners are added or removed;
     * each iteration sees a snapshot.
     */
    private final List<RestRequest> requests = new CopyOnWriteArrayList<>();
    private final List<TestPropertyListener> propertyListeners = new CopyOnWriteArrayList<>();

    public RestMethod(RestResource resource, RestMethodConfig config) {
        super(config, resource, ICON_NAME);
        for (RestRequestConfig requestConfig : config.getRequestList()) {
            requests.add(new RestRequest(this, requestConfig));
        }
    }

    public RestResource getResource() {
        return (RestResource) getParent();
    }

    /**
     * The REST service of the method's resource.
     */
    public AbstractRestService getInterface() {
        return getResource().getService();
    }

    public void addTestPropertyListener(TestPropertyListener listener) {
        propertyListeners.add(listener);
    }

    public void removeTestPropertyListener(TestPropertyListener listener) {
        propertyListeners.remove(listener);
    }

    /**
     * The resource that the method belongs to.
     */
    public RestResource getOperation() {
        return getResource();
    }

    /**
     * The HTTP method, or null when none is set.
     */
    public RestRequestInterface.HttpMethod getMethod() {
        // The stored name is upper-cased, so "get" reads as GET; a name that is no constant throws
        // IllegalArgumentException.
        return getConfig().getMethod() == null ? null : RestRequestInterface.HttpMethod.valueOf(getConfig().getMethod().toUpperCase());
    }

    public void setMethod(RestRequestInterface.HttpMethod method) {
        // The method must not be null.
        getConfig().setMethod(method.name());
    }

    public List<RestRequest> getRequestList() {
        return requests;
    }

    public RestRequest addNewRequest(String name) {
        RestRequestConfig requestConfig = getConfig().addNewRequest();
        requestConfig.setName(name);
        RestRequest request = new RestRequest(this, requestConfig);
        requests.add(request);
        return request;
    }

    /**
     * Adds a copy of the request (of any method) to this method.
     */
    public RestRequest importRequest(RestRequest request) {
        RestRequestConfig requestConfig = getConfig().addNewRequest();
        requestConfig.set(request.getConfig().copy());
        // The copy drops the source's id, so two requests never share one.
        if (requestConfig.isSetId()) {
            requestConfig.unsetId();
        }
        RestRequest copy = new RestRequest(this, requestConfig);
        requests.add(copy);
        return copy;
    }

    /**
     * Adds a copy of the request (of any method) to this method, under the name.
     */
    public RestRequest cloneRequest(RestRequest request, String name) {
        RestRequest copy = importRequest(request);
        copy.setName(name);
        return copy;
    }

    public RestParamsPropertyHolder getParams() {
        // Each call gives a new holder; when the config has no parameters element, the supplier
        // adds an empty one.
        return new RestParamsPropertyHolder(() -> getConfig().isSetParameters() ? getConfig().getParameters() : getConfig().addNewParameters());
    }

    public int getPropertyCount() {
        return getParams().getPropertyCount();
    }

    public RestParamProperty getPropertyAt(int index) {
        return getParams().getPropertyAt(index);
    }

    public RestParamProperty addProperty(String name) {
        RestParamProperty property = getParams().addProperty(name);
        // Listeners are told only after the parameter exists, so they can read it.
        propertyListeners.forEach(listener -> listener.propertyAdded(name));
        return property;
    }

    public List<TestProperty> getPropertyList() {
        return new ArrayList<>(getParams().values());
    }

    public void removeProperty(String name) {
        getParams().removeProperty(name);
        propertyListeners.forEach(listener -> listener.propertyRemoved(name));
    }

    /**
     * Adds a parameter as a definition being refactored describes it.
     */
    public RestParamProperty addRefactoringProperty(RestRefactoringParameter parameter) {
        RestParamProperty property = addProperty(parameter.getName());
        property.setValue(parameter.getDefaultValue());
        if (parameter.getStyle() != null) {
            // The style is upper-cased to match the enum, so "query" reads as QUERY; an unknown
            // style throws IllegalArgumentException.
            property.setStyle(RestParamsPropertyHolder.ParameterStyle.valueOf(parameter.getStyle().toUpperCase()));
        }
        if (parameter.getDescription() != null) {
            property.setDescription(parameter.getDescription());
        }
        property.setRequired(parameter.isRequired());
        return property;
    }

    public RestRepresentation[] getRepresentations() {
        return getConfig().getRepresentationList().stream().map(RestRepresentation::new).toArray(RestRepresentation[]::new);
    }

    public RestRepresentation addNewRepresentation(RestRepresentation.Type type) {
        RestRepresentation representation = new RestRepresentation(getConfig().addNewRepresentation());
        representation.setType(type);
        return representation;
    }

    public void removeRepresentation(RestRepresentation representation) {
        List<RestRepresentationConfig> configs = getConfig().getRepresentationList();
        for (int i = 0; i < configs.size(); i++) {
            // Representations are matched by identity of their config, and only the first match is
            // removed; an unknown one changes nothing.
            if (configs.get(i) == representation.getConfig()) {
                getConfig().removeRepresentation(i);
                return;
            }
        }
    }

    public void removeRequest(RestRequest request) {
        // This list and the config's request list keep the same order, so one index removes the
        // request from both.
        int index = requests.indexOf(request);
        if (index >= 0) {
            requests.remove(index);
            getConfig().removeRequest(index);
        }
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        // This is the live request list, not a copy.
        return requests;
    }
}
