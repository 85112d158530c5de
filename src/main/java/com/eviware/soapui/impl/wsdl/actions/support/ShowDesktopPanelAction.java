package com.eviware.soapui.impl.wsdl.actions.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Opens the editor of the model item.
 */
public class ShowDesktopPanelAction extends AbstractSoapUIAction<ModelItem> {
    /**
     * The id equals the simple name of the class.
     */
    public static final String SOAPUI_ACTION_ID = "ShowDesktopPanelAction";

    public ShowDesktopPanelAction() {
        super("Show Editor", "Shows the editor of this item");
    }

    @Override
    public void perform(ModelItem target, Object param) {
        // The target is passed on unchecked; the method does no work of its own.
        UISupport.showDesktopPanel(target);
    }
}
