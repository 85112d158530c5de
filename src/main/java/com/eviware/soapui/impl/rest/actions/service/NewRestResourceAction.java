package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

/**
 * Adds a resource with the path that the user gives to a REST service.
 */
public class NewRestResourceAction extends AbstractSoapUIAction<RestService> {

    public NewRestResourceAction() {
        super("New Resource", "Adds a new resource to this REST service");
    }

    @Override
    public void perform(RestService service, Object param) {
        String path = UISupport.prompt("Path of the new resource", "New Resource", "/");
        if (path == null || path.trim().isEmpty()) {
            return;
        }
        // The name is the path without leading slashes: "/pets/{id}" gives "pets/{id}", and "/"
        // alone gives "Resource".
        String name = path.trim().replaceAll("^/+", "");
        RestResource resource = service.addNewResource(name.isEmpty() ? "Resource" : name, path.trim());
        // Tells event bus listeners that the service has a new resource.
        EventBus.getEventBus().post(new ModelItemUpdateMessage("resources", null, resource, service.getId(), null, service));
        UISupport.select(resource);
    }
}
