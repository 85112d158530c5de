package com.welvitro.servicev.model.discovery;

import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactory;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryFilterItemBase;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.support.UISupport;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JOptionPane;

/**
 * Makes a REST virt from the recorded transactions: one resource for each path and method, answering what was recorded.
 */
public class DiscoveryFilterItem extends DiscoveryFilterItemBase {
    public DiscoveryFilterItem(List<MessageExchange> transactions, WsdlProjectPro project, Runnable onDone, DiscoveryInspectorFactory inspectorFactory) {
        super(transactions, project, onDone, inspectorFactory);
    }

    public void onNewVirt() {
        String name = "Virtual Service " + (project.getRestMockServiceList().size() + 1);
        addTransactionsTo(project.addNewRestMockService(name));
    }

    /**
     * Adds the transactions to the REST virt of the project that the user picks.
     */
    public void onAddToExistingVirt() {
        List<RestMockService> virts = project.getRestMockServiceList();
        if (virts.isEmpty()) {
            onNewVirt();
            return;
        }
        Object[] names = virts.stream().map(RestMockService::getName).toArray();
        Object name = JOptionPane.showInputDialog(UISupport.getMainFrame(), "Virtual service", "Add to Virtual Service",
                JOptionPane.PLAIN_MESSAGE, null, names, names[0]);
        if (name != null) {
            addTransactionsTo(project.getRestMockServiceByName(name.toString()));
        }
    }

    private void addTransactionsTo(RestMockService virt) {
        Map<String, RestMockAction> actions = new HashMap<>();
        for (Object operation : virt.getMockOperationList()) {
            RestMockAction action = (RestMockAction) operation;
            actions.put(action.getMethod() + " " + action.getResourcePath(), action);
        }
        for (MessageExchange exchange : transactions) {
            String path = URI.create(exchange.getEndpoint()).getPath();
            String method = exchange.getProperty("method");
            RestRequestInterface.HttpMethod httpMethod = method == null ? RestRequestInterface.HttpMethod.GET : RestRequestInterface.HttpMethod.valueOf(method);
            RestMockAction action = actions.computeIfAbsent(httpMethod + " " + path, key -> virt.addNewMockAction(path, httpMethod));
            action.addNewMockResponse("Response " + (action.getMockResponseCount() + 1)).setResponseContent(exchange.getResponseContent());
        }
        UISupport.showDesktopPanel(virt);
        onDone.run();
    }
}
