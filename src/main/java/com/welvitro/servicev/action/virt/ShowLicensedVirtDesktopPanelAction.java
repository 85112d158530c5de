package com.welvitro.servicev.action.virt;

import com.eviware.soapui.actions.support.LicensedAbstractSoapUIAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.protection.LicensedModule;

/**
 * Opens the editor of a JMS, JDBC or TCP virtual service, which needs a virtualization licence.
 */
public class ShowLicensedVirtDesktopPanelAction extends LicensedAbstractSoapUIAction<ModelItem> {
    public static final String SOAPUI_ACTION_ID = "ShowLicensedVirtDesktopPanelAction";

    public ShowLicensedVirtDesktopPanelAction() {
        // The ServiceV licence check comes from the licensed base class; perform itself only opens
        // the panel.
        super("Show Virt Editor", "Shows the virt editor", LicensedModule.ServiceV);
    }

    @Override
    public void perform(ModelItem target, Object param) {
        UISupport.showDesktopPanel(target);
    }
}
