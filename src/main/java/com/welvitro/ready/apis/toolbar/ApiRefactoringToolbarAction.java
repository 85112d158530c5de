package com.welvitro.ready.apis.toolbar;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.actions.service.RestRefactoringDefinitionContextMenuAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;

/**
 * Performs the REST definition refactoring on the service of the selected item; enabled while a
 * refactoring action is registered.
 */
public class ApiRefactoringToolbarAction extends AbstractToolBarAction<RestService> {

    /**
     * Starts disabled; shouldBeEnabledFor turns it on when a REST service is selected.
     */
    public ApiRefactoringToolbarAction() {
        super("Refactoring", "Open the refactoring dialog", RestService.class);
        setEnabled(false);
    }

    @Override
    public boolean shouldBeEnabledFor(RestService service) {
        // The action is looked up on every check, so the button follows whether a refactoring
        // action is registered at that moment.
        return service != null && getRefactoringAction() != null;
    }

    @Override
    public void perform(RestService service, Object param) {
        AbstractSoapUIAction<ModelItem> action = getRefactoringAction();
        // Checked again because the registration can be gone by the time the button is pressed; in
        // that case nothing happens.
        if (service != null && action != null) {
            action.perform(service, param);
        }
    }

    @SuppressWarnings("unchecked")
    private static AbstractSoapUIAction<ModelItem> getRefactoringAction() {
        return Registries.getActionRegistry().getAction(RestRefactoringDefinitionContextMenuAction.REFACTORING_ACTION_ID);
    }
}
