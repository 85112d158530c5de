package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.Registries;

/**
 * Offers the REST definition refactoring in the menus of a service: it performs the refactoring
 * action registered under its id, and is disabled while there is none.
 */
public class RestRefactoringDefinitionContextMenuAction extends AbstractSoapUIAction<RestService> {
    public static final String REFACTORING_ACTION_ID = "RestRefactoringDefinitionAction";

    public RestRefactoringDefinitionContextMenuAction() {
        super("Refactor Definition", "Updates this service from a changed definition, moving its requests to the new resources");
    }

    @Override
    public boolean isEnabled() {
        // Disabled unless an action is registered under REFACTORING_ACTION_ID.
        return super.isEnabled() && Registries.getActionRegistry().getAction(REFACTORING_ACTION_ID) != null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void perform(RestService service, Object param) {
        // Looked up again at perform time. The registered action gets the service and the
        // parameter unchanged, and nothing happens when none is registered.
        AbstractSoapUIAction<ModelItem> action = Registries.getActionRegistry().getAction(REFACTORING_ACTION_ID);
        if (action != null) {
            action.perform(service, param);
        }
    }
}
