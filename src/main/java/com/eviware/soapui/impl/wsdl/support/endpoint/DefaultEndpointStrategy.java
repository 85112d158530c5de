package com.eviware.soapui.impl.wsdl.support.endpoint;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.EndpointStrategy;
import com.eviware.soapui.support.StringUtils;

import java.util.Set;
import java.util.TreeSet;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Each request keeps its own endpoint; the panel of an interface lists the endpoints that its
 * requests are sent to.
 */
public class DefaultEndpointStrategy implements EndpointStrategy {

    @Override
    public JComponent getConfigurationPanel(Interface iface) {
        // The TreeSet drops repeated endpoints and sorts the rest, so each endpoint shows once, in
        // order.
        Set<String> endpoints = new TreeSet<>();
        collectEndpoints(iface, endpoints);
        Object[][] rows = new Object[endpoints.size()][];
        int row = 0;
        for (String endpoint : endpoints) {
            rows[row++] = new Object[]{endpoint};
        }
        JTable table = new JTable(rows, new Object[]{"Endpoint"});
        table.setName("endpoints");
        return new JScrollPane(table);
    }

    private void collectEndpoints(ModelItem item, Set<String> endpoints) {
        // Requests without endpoint content are skipped. The walk visits every child, so requests
        // at any depth are listed.
        if (item instanceof AbstractHttpRequest && StringUtils.hasContent(((AbstractHttpRequest<?>) item).getEndpoint())) {
            endpoints.add(((AbstractHttpRequest<?>) item).getEndpoint());
        }
        for (ModelItem child : item.getChildren()) {
            collectEndpoints(child, endpoints);
        }
    }
}
