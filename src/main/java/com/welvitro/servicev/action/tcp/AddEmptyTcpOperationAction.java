/*
 * Adds an empty TCP mock operation to a TCP virtual service after asking the user for a name.
 * perform suggests a default name built from "Request" and the service's existing operations. It
 * rejects a name that is already taken; otherwise it creates the operation, posts a selection
 * message on the global event bus and records an analytics event. canCreateActionFor limits the
 * action to TcpVirtMockService instances.
 */
package com.welvitro.servicev.action.tcp;

import com.eviware.soapui.actions.support.LicensedAbstractSoapUIAction;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.VirtActionSoapUIAction;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockOperation;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

@ActionConfiguration(targetType = TcpVirtMockService.class)

public class AddEmptyTcpOperationAction extends LicensedAbstractSoapUIAction<TcpVirtMockService> implements VirtActionSoapUIAction<TcpVirtMockService> {

    /**
     * Supplies the localized description, prompt, title and error texts by key; the description
     * key receives "virtual service" as its argument.
     */
    private static final MessageSupport mesages = MessageSupport.getMessages(AddEmptyTcpOperationAction.class);
    public static final String SOAPUI_ACTION_ID = "AddEmptyTcpOperationAction";
    public static final String VIRT_ACTION_NAME = "Add TCP Operation";
    public static final String VIRT_ACTION_ICON_PATH = "/plus.png";

    @Inject
    public AddEmptyTcpOperationAction() {
        super(VIRT_ACTION_NAME, mesages.get("AddEmptyTcpOperationAction.Description", "virtual service"),  LicensedModule.ServiceV);
        setIconPath(VIRT_ACTION_ICON_PATH);
    }

    @Override
    public void perform(TcpVirtMockService virtMockService, Object o) {
        String name = UISupport.prompt(mesages.get("AddEmptyTcpOperationAction.EnterName.Question"), mesages.get("AddEmptyTcpOperationAction.EnterName.Title"), ModelItemNamer.createName("Request", virtMockService.getMockOperationList()));
        // A null name means the prompt was cancelled, so nothing is created and no message is
        // shown.
        if (name != null) {
            // Uniqueness is checked against the same operation list used for the default name. A
            // duplicate only shows an error: nothing is created and the user is not prompted
            // again.
            if (!ModelItemNamer.isUnique(name, virtMockService.getMockOperationList())) {
                UISupport.showErrorMessage(mesages.get("AddEmptyTcpOperationAction.UniqueName.Error"));
            } else {
                TcpMockOperation operation = virtMockService.createNewMockOperation(name);
                // Posting after creation lets listeners select the new operation, with this action
                // given as the source.
                EventBus.getEventBus().post(new ModelItemSelectionMessage(operation, this));
                trackAction(operation);
            }
        }
    }

    protected void trackAction(TcpMockOperation mockOperation) {
        ReadyApiActions analyticsAction = ReadyApiActions.ADD_VIRT_OPERATION_FROM_TOOLBAR;
        // Both the "Type" and "CurrentVirtOperationType" fields get the operation's simple class
        // name.
        Analytics.trackAction(analyticsAction, "Type", mockOperation.getClass().getSimpleName(),
                "CurrentVirtOperationType", mockOperation.getClass().getSimpleName());
    }

    @Override
    public boolean canCreateActionFor(GenericMockService genericMockService) {
        return genericMockService instanceof TcpVirtMockService;
    }
}
