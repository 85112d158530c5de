/*
 * Lets the user switch the branch of a composite project. It sends the analytics events, saves the
 * project, and opens the branch selection dialog with the project object that the save returned,
 * together with the shared integration registry. A failed save is logged and shown. An integration
 * error is only shown.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.SimpleVcsIntegrationRegistry;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.dialogs.VcsBranchSelectionDialog;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Logging;

import java.io.IOException;

public class SwitchBranchAction extends AbstractVcsAction {

    private static final MessageSupport messages = MessageSupport.getMessages(SwitchBranchAction.class);

    public SwitchBranchAction() {
        super(messages.get("SwitchBranchAction.Name"), messages.get("SwitchBranchAction.Description"));
    }

    @Override
    public void perform(WsdlProjectPro wsdlProjectPro, Object o) {
        try {
            VcsUtils.sendAnalyticsAction(messages.get("SwitchBranchAction.Name"));
            VcsUtils.sendAnalyticsAction(ReadyApiActions.SWITCH_BRANCH, wsdlProjectPro);
            // The dialog gets the object that saveProject returns rather than the reference passed
            // in, because the workspace may hold a different object after the save.
            WsdlProjectPro projectPro = saveProject(wsdlProjectPro);
            UISupport.showDialog(new VcsBranchSelectionDialog(projectPro, SimpleVcsIntegrationRegistry.instance()));
        } catch (IOException e) {
            Logging.logError(e);
            UISupport.showErrorMessage(e);
        } catch (VcsIntegrationException e) {
            UISupport.showErrorMessage(e);
        }
    }
}
