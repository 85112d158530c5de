package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Points a REST service at a new definition address.
 */
public class UpdateRESTServiceWizard extends AbstractSoapUIAction<RestService> {

    public UpdateRESTServiceWizard() {
        super("Update Definition", "Sets the address of this service's definition");
    }

    @Override
    public void perform(RestService service, Object param) {
        String url = UISupport.prompt("Address of the definition", getName(), service.getDefinition());
        if (url != null) {
            service.setDefinitionUrl(url.trim());
        }
    }
}
