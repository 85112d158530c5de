package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestMethodConfig;
import com.eviware.soapui.config.RestRequestConfig;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An HTTP method of a REST resource, with its requests.
 */
public class RestMethod extends AbstractWsdlModelItem<RestMethodConfig> implements Operation {
    public static final String ICON_NAME = "/rest_method.png";
    private final List<RestRequest> requests = new CopyOnWriteArrayList<>();

    public RestMethod(RestResource resource, RestMethodConfig config) {
        super(config, resource, ICON_NAME);
        for (RestRequestConfig requestConfig : config.getRequestList()) {
            requests.add(new RestRequest(this, requestConfig));
        }
    }

    public RestResource getResource() {
        return (RestResource) getParent();
    }

    public String getMethod() {
        return getConfig().getMethod();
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
        return new RestParamsPropertyHolder(() -> getConfig().isSetParameters() ? getConfig().getParameters() : getConfig().addNewParameters());
    }

    public int getPropertyCount() {
        return getParams().getPropertyCount();
    }

    public RestParamProperty getPropertyAt(int index) {
        return getParams().getPropertyAt(index);
    }

    public RestParamProperty addProperty(String name) {
        return getParams().addProperty(name);
    }

    public void removeRequest(RestRequest request) {
        int index = requests.indexOf(request);
        if (index >= 0) {
            requests.remove(index);
            getConfig().removeRequest(index);
        }
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return requests;
    }
}
