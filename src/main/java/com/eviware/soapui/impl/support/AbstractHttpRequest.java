package com.eviware.soapui.impl.support;

import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.config.AbstractRequestConfig;
import com.eviware.soapui.config.CredentialsConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.SubmitListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A request sent over HTTP: its content, the endpoint it goes to and the credentials it is sent
 * with, kept in its config.
 */
public abstract class AbstractHttpRequest<T extends AbstractRequestConfig> extends AbstractWsdlModelItem<T>
        implements AbstractHttpRequestInterface, Request, AuthProfileHolder {
    private HttpResponse response;
    /**
     * Listeners may add or remove themselves while the list is being walked. getSubmitListeners
     * hands out this same list, not a copy.
     */
    private final List<SubmitListener> submitListeners = new CopyOnWriteArrayList<>();

    protected AbstractHttpRequest(T config, ModelItem parent, String icon) {
        super(config, parent, icon);
    }

    public String getEndpoint() {
        return getConfig().getEndpoint();
    }

    public void setEndpoint(String endpoint) {
        // The old value is read before the config changes so that the event carries both values.
        String old = getEndpoint();
        getConfig().setEndpoint(endpoint);
        notifyPropertyChanged("endpoint", old, endpoint);
    }

    public String getRequestContent() {
        return getConfig().getRequest();
    }

    /**
     * Keeps the content and tells the listeners of REQUEST_PROPERTY.
     */
    public void setRequestContent(String content) {
        String old = getRequestContent();
        getConfig().setRequest(content);
        notifyPropertyChanged(REQUEST_PROPERTY, old, content);
    }

    public String getUsername() {
        // Reading never creates the credentials element. With none in the config, the four
        // credential getters return null.
        return getConfig().isSetCredentials() ? getConfig().getCredentials().getUsername() : null;
    }

    public void setUsername(String username) {
        // The credential setters add a credentials element on first use, even when the value is
        // null. Unlike the endpoint and the content, they fire no property change.
        getCredentials().setUsername(username);
    }

    public String getPassword() {
        return getConfig().isSetCredentials() ? getConfig().getCredentials().getPassword() : null;
    }

    public void setPassword(String password) {
        getCredentials().setPassword(password);
    }

    public String getDomain() {
        return getConfig().isSetCredentials() ? getConfig().getCredentials().getDomain() : null;
    }

    public void setDomain(String domain) {
        getCredentials().setDomain(domain);
    }

    public String getAuthProfile() {
        return getConfig().isSetCredentials() ? getConfig().getCredentials().getSelectedAuthProfile() : null;
    }

    @Override
    public void setAuthProfile(String authProfile) {
        getCredentials().setSelectedAuthProfile(authProfile);
    }

    /**
     * Creates the element only when absent, so later setters share it and never add a second one.
     */
    private CredentialsConfig getCredentials() {
        return getConfig().isSetCredentials() ? getConfig().getCredentials() : getConfig().addNewCredentials();
    }

    public void addSubmitListener(SubmitListener listener) {
        submitListeners.add(listener);
    }

    public void removeSubmitListener(SubmitListener listener) {
        submitListeners.remove(listener);
    }

    public List<SubmitListener> getSubmitListeners() {
        return submitListeners;
    }

    public HttpResponse getResponse() {
        return response;
    }

    /**
     * Keeps the response and tells the listeners of RESPONSE_PROPERTY.
     */
    public void setResponse(HttpResponse response) {
        HttpResponse old = this.response;
        // The response is kept only in this field, never in the config.
        this.response = response;
        notifyPropertyChanged(RESPONSE_PROPERTY, old, response);
    }
}
