package com.welvitro.ready.apis.toolbar;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;

import java.io.File;

/**
 * Adds the next kind of item below the selected one: a project to the workspace, a REST service to
 * a project, a resource to a service, a method to a resource, a request to a method or operation
 * (an operation's with its input message and endpoint), an operation to a WSDL interface.
 */
public class ApiModuleNewItemAction extends AbstractToolBarAction<ModelItem> {

    public ApiModuleNewItemAction() {
        super("New", "Adds a new item below the selected one", ModelItem.class);
        // Starts disabled, before any target is known.
        setEnabled(false);
    }

    @Override
    public boolean shouldBeEnabledFor(ModelItem target) {
        return target instanceof Workspace || target instanceof WsdlProject || target instanceof RestService
                || target instanceof RestResource || target instanceof RestMethod || target instanceof WsdlInterface
                || target instanceof WsdlOperation;
    }

    @Override
    public void perform(ModelItem target, Object param) {
        // Checked again here, so an unsupported target does nothing even when perform is called
        // directly.
        if (!shouldBeEnabledFor(target)) {
            return;
        }
        String name = UISupport.prompt("Name of the new item", "New", null);
        // Cancel, which gives null, or a blank name adds nothing.
        if (name == null || name.trim().isEmpty()) {
            return;
        }
        name = name.trim();
        try {
            ModelItem created;
            if (target instanceof WorkspaceImpl) {
                File folder = new File(((WorkspaceImpl) target).getPath()).getAbsoluteFile().getParentFile();
                created = ((WorkspaceImpl) target).createProject(name, new File(folder, name + "-project.xml"));
            } else if (target instanceof WsdlProject) {
                created = ((WsdlProject) target).addNewRestService(name);
            } else if (target instanceof RestService) {
                // The resource path is the name with a leading slash, so orders gives /orders.
                created = ((RestService) target).addNewResource(name, "/" + name);
            } else if (target instanceof RestResource) {
                // New methods always start as GET.
                created = ((RestResource) target).addNewMethod(name, "GET");
            } else if (target instanceof RestMethod) {
                created = ((RestMethod) target).addNewRequest(name);
            } else if (target instanceof WsdlInterface) {
                created = ((WsdlInterface) target).addNewOperation(name, null);
            } else {
                // as the import makes the first request: the input message's skeleton, to the interface's first endpoint
                WsdlOperation operation = (WsdlOperation) target;
                WsdlRequest request = operation.addNewRequest(name);
                request.setRequestContent(operation.createRequest(true));
                // The endpoint is set only when the interface has one; otherwise none is set here.
                if (!operation.getInterface().getEndpoints().isEmpty()) {
                    request.setEndpoint(operation.getInterface().getEndpoints().get(0));
                }
                created = request;
            }
            // Tells listeners the target has a new child before the new item is selected.
            EventBus.getEventBus().post(new ModelItemUpdateMessage("children", null, created, target.getId(), null, target));
            UISupport.select(created);
        } catch (Exception e) {
            // Any failure in the adding shows as an error with the trimmed name in brackets.
            UISupport.showErrorMessage("Could not add [" + name + "]: " + e.getMessage());
        }
    }
}
