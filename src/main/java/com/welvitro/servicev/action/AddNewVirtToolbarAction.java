package com.welvitro.servicev.action;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.ui.actions.CreateNewVirtCommand;
import com.welvitro.ready.ui.actions.toolbar.AbstractToolBarAction;

/**
 * New virtual service from the module's toolbar: tracked, then handed to the new virt dialog of the
 * selected item's project as a {@link CreateNewVirtCommand}.
 */
public class AddNewVirtToolbarAction extends AbstractToolBarAction<WsdlProjectPro> {
    private final ReadyApiEventBus eventBus;

    @Inject
    public AddNewVirtToolbarAction(ReadyApiEventBus eventBus) {
        super("New Virtual Service", "Creates a new virtual service in this project", WsdlProjectPro.class);
        this.eventBus = eventBus;
    }

    @Override
    public boolean shouldBeEnabledFor(WsdlProjectPro target) {
        // Null while no project is selected; a closed project keeps the button disabled.
        return target != null && target.isOpen();
    }

    @Override
    public void perform(WsdlProjectPro project, Object param) {
        // Checked again because perform can be called without the button state being consulted; a
        // null or closed project posts nothing and is not tracked.
        if (shouldBeEnabledFor(project)) {
            Analytics.trackAction(ReadyApiActions.CREATE_VIRT_FROM_TOOLBAR_ACTION);
            eventBus.post(new CreateNewVirtCommand(project));
        }
    }
}
