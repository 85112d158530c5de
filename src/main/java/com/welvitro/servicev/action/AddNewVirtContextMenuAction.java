package com.welvitro.servicev.action;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.google.inject.Inject;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.ui.actions.CreateNewVirtCommand;

/**
 * New virtual service from the project's context menu: tracked, then handed to the new virt dialog
 * as a {@link CreateNewVirtCommand}.
 */
public class AddNewVirtContextMenuAction extends AbstractSoapUIAction<WsdlProjectPro> {
    /**
     * Set by injection and used only to post the new virt command.
     */
    private final ReadyApiEventBus eventBus;

    @Inject
    public AddNewVirtContextMenuAction(ReadyApiEventBus eventBus) {
        super("New Virtual Service", "Creates a new virtual service in this project");
        this.eventBus = eventBus;
    }

    @Override
    public void perform(WsdlProjectPro project, Object param) {
        // Tracked before the command is posted, so the count does not depend on what the command's
        // handler does.
        Analytics.trackAction(ReadyApiActions.CREATE_VIRT_FROM_CONTEXT_MENU_ACTION);
        // Unlike the toolbar action, this posts without checking that the project is open.
        eventBus.post(new CreateNewVirtCommand(project));
    }
}
