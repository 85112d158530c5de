package com.eviware.soapui.impl.rest.discovery;

import com.eviware.soapui.impl.rest.panels.discovery.DiscoveryInspectorFactory;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryFilterItemBase;
import com.eviware.soapui.impl.rest.panels.discovery.base.DiscoveryTransactionView;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.support.MessageSupport;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What the discovery of recorded traffic builds its items from: the project, the transactions recorded so far and the panels of its actions.
 */
public abstract class DiscoveryProvider {
    protected final MessageSupport messages = MessageSupport.getMessages(DiscoveryProvider.class);
    protected final WsdlProjectPro project;
    protected final DiscoveryInspectorFactory inspectorFactory;
    /**
     * Copy-on-write, so walking the list never fails while exchanges are added to it.
     */
    protected final List<MessageExchange> discoveryItem = new CopyOnWriteArrayList<>();

    public DiscoveryProvider(WsdlProjectPro project, DiscoveryInspectorFactory inspectorFactory) {
        this.project = project;
        this.inspectorFactory = inspectorFactory;
    }

    public WsdlProjectPro getProject() {
        return project;
    }

    public abstract Component getProxyActionsPanel();

    public abstract Component getBrowserActionsPanel();

    /**
     * The item is handed onDone to run when it is done.
     */
    public abstract DiscoveryFilterItemBase getFilterItem(Runnable onDone);

    public abstract DiscoveryTransactionView getDiscoveryTransactionView();
}
