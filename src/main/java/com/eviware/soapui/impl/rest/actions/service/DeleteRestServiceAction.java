package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemDeletionMessage;

/**
 * Removes a REST service from its project, once the user confirms.
 */
public class DeleteRestServiceAction extends AbstractSoapUIAction<AbstractRestService> {

    public DeleteRestServiceAction() {
        super("Delete", "Removes this REST service from the project");
    }

    @Override
    public void perform(AbstractRestService service, Object param) {
        if (UISupport.confirm("Delete REST service [" + service.getName() + "] from the project?", "Delete REST service")) {
            // The deletion message is posted while the service is still part of its project.
            EventBus.getEventBus().post(new ModelItemDeletionMessage(service));
            service.getProject().removeInterface(service);
        }
    }
}
