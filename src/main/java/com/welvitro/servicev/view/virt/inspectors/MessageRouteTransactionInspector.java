package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.impl.wsdl.support.MessageExchangeModelItem;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageContainer;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.inspectors.InspectorTabs;
import com.eviware.soapui.support.editor.registry.InspectorRegistry;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;
import java.util.Collections;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * A logged message: its request and its response, over the request inspectors that the editor of
 * its exchange gets.
 */
public class MessageRouteTransactionInspector extends JPanel implements SvpInspectorPanel, Editor {
    private final MessageContainer messageContainer;
    private final InspectorTabs inspectorTabs;

    public MessageRouteTransactionInspector(MessageContainer messageContainer, boolean allowChangeView, ServiceVInspectorFactory inspectorFactory) {
        super(new BorderLayout());
        this.messageContainer = messageContainer;
        // Only an exchange has a request and a response to show. Any other container gets empty
        // tabs and an empty panel, so getInspectorTabs and release still work.
        if (messageContainer instanceof MessageExchange) {
            MessageExchange exchange = (MessageExchange) messageContainer;
            JTabbedPane tabs = new JTabbedPane();
            tabs.addTab("Request", new JScrollPane(new JTextArea(exchange.getRequestContent())));
            tabs.addTab("Response", new JScrollPane(new JTextArea(exchange.getResponseContent())));
            // The inspectors see the exchange through LoggedExchange, so they get a model item for
            // it.
            inspectorTabs = new InspectorTabs(InspectorRegistry.getInstance().createRequestInspectors(this, new LoggedExchange(exchange)));
            add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabs, inspectorTabs), BorderLayout.CENTER);
        } else {
            inspectorTabs = new InspectorTabs(Collections.emptyList());
        }
    }

    public InspectorTabs getInspectorTabs() {
        return inspectorTabs;
    }

    @Override
    public ModelItem getModelItem() {
        // Reports the container's own item, not the LoggedExchange wrapper.
        return messageContainer.getModelItem();
    }

    @Override
    public void release() {
        inspectorTabs.release();
    }

    /**
     * The logged exchange as the item of its editor, below the item that it belongs to.
     */
    private static class LoggedExchange implements MessageExchangeModelItem {
        private final MessageExchange exchange;

        LoggedExchange(MessageExchange exchange) {
            this.exchange = exchange;
        }

        @Override
        public MessageExchange getMessageExchange() {
            return exchange;
        }

        @Override
        public String getId() {
            // The id comes from the exchange's identity, so the same exchange always gives the
            // same id; ids of different exchanges are not guaranteed distinct.
            return String.valueOf(System.identityHashCode(exchange));
        }

        @Override
        public String getName() {
            return "Message";
        }

        @Override
        public String getDescription() {
            return null;
        }

        @Override
        public ModelItem getParent() {
            // Places the logged message under the item that its exchange belongs to.
            return exchange.getModelItem();
        }
    }
}
