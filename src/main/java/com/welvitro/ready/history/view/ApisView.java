package com.welvitro.ready.history.view;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.ApisModelItemListPanel;
import com.welvitro.ready.apis.actions.AddServiceAction;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * The APIs of a project in a list that follows the project: "new" adds an API in the add service
 * dialog, "delete" removes the selected one after asking, and a double click or Enter opens it.
 */
public class ApisView extends ApisModelItemListPanel<Interface> {
    private final WsdlProjectPro project;
    /**
     * Keeps the list in step with the project as APIs are added or removed after it was first
     * filled.
     */
    private final ProjectListenerAdapter projectListener = new ProjectListenerAdapter() {
        @Override
        public void interfaceAdded(Interface iface) {
            getListModel().addElement(iface);
        }

        @Override
        public void interfaceRemoved(Interface iface) {
            getListModel().removeElement(iface);
        }
    };

    public ApisView(WsdlProjectPro project) {
        this.project = project;
        AddServiceAction addServiceAction = new AddServiceAction();
        setNewItemAction(new AbstractAction(addServiceAction.getName()) {
            @Override
            public void actionPerformed(ActionEvent e) {
                // No event is passed on, so the add service dialog is opened for the project
                // alone.
                addServiceAction.perform(project, null);
            }
        });
        setDeleteItemAction(new AbstractAction("Delete") {
            @Override
            public void actionPerformed(ActionEvent e) {
                Interface api = getSelectedItem();
                // Nothing happens with no selection or when the user declines.
                if (api != null && UISupport.confirm("Delete API [" + api.getName() + "] from the project?", "Delete API")) {
                    project.removeInterface(api);
                }
            }
        });
        // The list is filled from the project before the listener is added, so an API added later
        // arrives through the listener.
        for (Interface api : project.getInterfaceList()) {
            getListModel().addElement(api);
        }
        project.addProjectListener(projectListener);
    }

    /**
     * Must be called when the view goes, so the project stops calling into this list.
     */
    public void release() {
        project.removeProjectListener(projectListener);
    }
}
