package com.eviware.soapui.impl.rest.panels.discovery.base;

import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactory;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.iface.MessageExchange;

import java.util.List;

/**
 * The recorded transactions that the discovery makes items from, and what runs once they are made.
 */
public abstract class DiscoveryFilterItemBase {
    protected final List<MessageExchange> transactions;
    protected final WsdlProjectPro project;
    protected final Runnable onDone;
    protected final DiscoveryInspectorFactory inspectorFactory;

    /**
     * The list is stored as given, and getTransactions returns that same list, so the caller's
     * changes to it show here.
     */
    public DiscoveryFilterItemBase(List<MessageExchange> transactions, WsdlProjectPro project, Runnable onDone, DiscoveryInspectorFactory inspectorFactory) {
        this.transactions = transactions;
        this.project = project;
        this.onDone = onDone;
        this.inspectorFactory = inspectorFactory;
    }

    public List<MessageExchange> getTransactions() {
        return transactions;
    }
}
