package com.eviware.soapui.impl.wsdl.teststeps.actions;

import com.eviware.soapui.model.iface.MessageContainer;
import com.eviware.soapui.support.UISupport;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;

/**
 * Shows the request and the response of a logged message in a dialog with a tab for each.
 */
public abstract class AbstractMessageContainerAction<T extends MessageContainer> extends AbstractAction {
    private final T container;

    protected AbstractMessageContainerAction(T container, String title) {
        super(title);
        this.container = container;
    }

    public T getContainer() {
        return container;
    }

    protected abstract Component buildRequestTab();

    protected abstract Component buildResponseTab();

    @Override
    public void actionPerformed(ActionEvent e) {
        // The tabs are built anew each time the action fires.
        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Request", buildRequestTab());
        tabs.addTab("Response", buildResponseTab());
        // Titled with the action's name from the constructor. The dialog is not modal, so
        // setVisible returns at once.
        JDialog dialog = new JDialog(UISupport.getMainFrame(), (String) getValue(NAME));
        dialog.getContentPane().add(tabs);
        dialog.setSize(new Dimension(600, 400));
        dialog.setLocationRelativeTo(UISupport.getMainFrame());
        dialog.setVisible(true);
    }
}
