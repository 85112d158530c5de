package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageContainer;
import com.eviware.soapui.model.iface.MessageExchange;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

/**
 * A logged message: its request and its response.
 */
public class MessageRouteTransactionInspector extends JPanel implements SvpInspectorPanel {
    private final MessageContainer messageContainer;

    public MessageRouteTransactionInspector(MessageContainer messageContainer, boolean allowChangeView, ServiceVInspectorFactory inspectorFactory) {
        super(new BorderLayout());
        this.messageContainer = messageContainer;
        if (messageContainer instanceof MessageExchange) {
            JTabbedPane tabs = new JTabbedPane();
            tabs.addTab("Request", new JScrollPane(new JTextArea(((MessageExchange) messageContainer).getRequestContent())));
            tabs.addTab("Response", new JScrollPane(new JTextArea(((MessageExchange) messageContainer).getResponseContent())));
            add(tabs, BorderLayout.CENTER);
        }
    }

    @Override
    public ModelItem getModelItem() {
        return messageContainer.getModelItem();
    }

    @Override
    public void release() {
    }
}
