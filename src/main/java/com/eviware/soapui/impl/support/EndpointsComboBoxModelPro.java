package com.eviware.soapui.impl.support;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.EnvironmentListener;
import com.eviware.soapui.support.StringUtils;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.SwingUtilities;

/**
 * The endpoints that a request can be sent to: its own, its API's and the one that each environment
 * of the project gives the request's API. The selected one is the request's endpoint.
 */
public class EndpointsComboBoxModelPro extends AbstractListModel<String> implements ComboBoxModel<String> {
    private final AbstractHttpRequest<?> request;
    /**
     * Distinct, non-empty endpoints in the order read: the request's own, then its APIs', then one
     * per environment.
     */
    private final List<String> endpoints = new ArrayList<>();
    // the combo lists the endpoints and shows the request's one anew whenever it is set (as by a
    // switch of environment, maybe off the event thread) or an environment's value is edited
    private final Runnable update = () -> {
        refresh();
        fireContentsChanged(this, -1, -1);
    };
    /**
     * Kept in fields so release() removes the very listener instances that were added.
     */
    private final PropertyChangeListener endpointListener = e -> SwingUtilities.invokeLater(update);
    private final EnvironmentListener environmentListener = property -> SwingUtilities.invokeLater(update);

    public EndpointsComboBoxModelPro(AbstractHttpRequest<?> request) {
        this.request = request;
        refresh();
        request.addPropertyChangeListener("endpoint", endpointListener);
        if (request.getProject() != null) {
            request.getProject().addEnvironmentListener(environmentListener);
        }
    }

    /**
     * Stops following the request's endpoint and the environments, when the editor is closed.
     */
    public void release() {
        request.removePropertyChangeListener("endpoint", endpointListener);
        if (request.getProject() != null) {
            request.getProject().removeEnvironmentListener(environmentListener);
        }
    }

    /**
     * Reads the endpoints again, as after a switch of environment.
     */
    public void refresh() {
        // The removal is reported with the old size, taken before the clear.
        int size = endpoints.size();
        endpoints.clear();
        if (size > 0) {
            fireIntervalRemoved(this, 0, size - 1);
        }
        add(request.getEndpoint());
        // Walks up through every parent, so the endpoints of every enclosing API are offered,
        // nearest first.
        for (ModelItem item = request.getParent(); item != null; item = item.getParent()) {
            if (item instanceof AbstractInterface) {
                ((AbstractInterface<?>) item).getEndpoints().forEach(this::add);
            }
        }
        if (request.getProject() instanceof WsdlProjectPro) {
            for (EnvironmentImpl environment : ((WsdlProjectPro) request.getProject()).getEnvironmentList()) {
                Endpoint endpoint = EndpointSupportPro.getRequestEndpoint(request, environment.getName());
                // An environment with no endpoint for the API adds nothing.
                add(endpoint == null ? null : endpoint.getConfig().getStringValue());
            }
        }
        if (!endpoints.isEmpty()) {
            fireIntervalAdded(this, 0, endpoints.size() - 1);
        }
    }

    private void add(String endpoint) {
        // Empty and repeated endpoints are dropped, so the first occurrence decides an endpoint's
        // position.
        if (StringUtils.hasContent(endpoint) && !endpoints.contains(endpoint) && accept(endpoint)) {
            endpoints.add(endpoint);
        }
    }

    /**
     * Whether the endpoint is listed; all are.
     */
    protected boolean accept(String endpoint) {
        return true;
    }

    @Override
    public int getSize() {
        return endpoints.size();
    }

    @Override
    public String getElementAt(int index) {
        return endpoints.get(index);
    }

    @Override
    public Object getSelectedItem() {
        // The selection is always the request's current endpoint, never a value kept in this
        // model.
        return request.getEndpoint();
    }

    @Override
    public void setSelectedItem(Object item) {
        String endpoint = item == null ? null : item.toString().trim();
        if (endpoint != null && !endpoint.equals(request.getEndpoint())) {
            // This fires the request's endpoint listener, which refreshes the list later on the
            // event thread.
            request.setEndpoint(endpoint);
            if (!endpoints.contains(endpoint)) {
                add(endpoint);
            }
        }
        // The range -1 to -1 tells the combo that the selection changed; it is sent even when
        // nothing did.
        fireContentsChanged(this, -1, -1);
    }
}
