/*
 * Offers an action on any cloneable mock operation that asks the operation to make a clone of
 * itself, and is shown only for REST mock services.
 */
package com.eviware.soapui.impl.rest.actions.mock;

import com.eviware.soapui.impl.VirtActionSoapUIAction;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.model.mock.CloneableMockOperation;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

@ActionConfiguration(targetType = CloneableMockOperation.class)
public class DuplicateMockOperationAction extends AbstractSoapUIAction<CloneableMockOperation> implements VirtActionSoapUIAction<CloneableMockOperation> {

    public static final String SOAPUI_ACTION_ID = "AddEmptyRestMockResourceAction";
    public static final String VIRT_ACTION_NAME = "Add VirtAction";
    public static final String VIRT_ACTION_ICON_PATH = "/virt_action_toolbar_icon.png";

    /**
     * Sets the name and description shown to the user, plus the toolbar icon.
     */
    public DuplicateMockOperationAction() {
        super(VIRT_ACTION_NAME, "Add a new REST VirtOperation to this Virt");
        setIconPath(VIRT_ACTION_ICON_PATH);
    }

    @Override
    public void perform(CloneableMockOperation mockAction, Object param) {
        // The param argument is ignored; how the copy is made is left to the operation.
        mockAction.createClone();
    }

    @Override
    public boolean canCreateActionFor(GenericMockService mockService) {
        return mockService instanceof RestMockService;
    }

}
