/*
 * Opens a dialog with the version control history of a composite project. It records two analytics
 * events, asks the project's integration for the history entries, and passes them straight to the
 * history dialog. Integration errors are shown to the user as an error message.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.dialogs.VcsHistoryDialog;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import java.util.List;

/**
 * Shows the VCS project history
 */
public class ShowProjectVcsHistoryAction extends AbstractVcsAction {

    private static final MessageSupport messages = MessageSupport.getMessages(ShowProjectVcsHistoryAction.class);

    public ShowProjectVcsHistoryAction() {
        super(messages.get("ShowProjectVcsHistoryAction.Name"), messages.get("ShowProjectVcsHistoryAction.Description"));
    }

    @Override
    public void perform(WsdlProjectPro wsdlProjectPro, Object o) {
        try {
            // Two analytics events are sent: the first is keyed by the localized action name, and
            // the second by the action constant together with the project.
            VcsUtils.sendAnalyticsAction(messages.get("ShowProjectVcsHistoryAction.Name"));
            VcsUtils.sendAnalyticsAction(ReadyApiActions.SHOW_PROJECT_HISTORY, wsdlProjectPro);
            // The integration is looked up again through the registry. The raw-typed history list
            // is passed to the dialog without being filtered or converted.
            List entries = getVcsIntegration(wsdlProjectPro).getProjectHistory(wsdlProjectPro);
            UISupport.showDialog(new VcsHistoryDialog(wsdlProjectPro, entries));
        } catch (VcsIntegrationException e) {
            UISupport.showErrorMessage(e);
        }
    }
}
