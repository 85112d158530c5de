/*
 * Shows the changes waiting in the remote repository of a composite project. After sending the
 * analytics events, it makes sure a remote repository is configured through
 * addRemoteRepositoryForVcs, and it opens the remote changes dialog only when that call returns
 * true. On an integration failure the user sees a fixed popup message, while the exception itself
 * is written to the log.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.SimpleVcsIntegrationRegistry;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.dialogs.RemoteChangesDialog;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Logging;

public class ShowRemoteChangesAction extends AbstractVcsAction {

    private static final MessageSupport messages = MessageSupport.getMessages(VcsPushAction.class);

    public ShowRemoteChangesAction() {
        super(messages.get("ShowRemoteChangesAction.Name"), messages.get("ShowRemoteChangesAction.Description"));
    }

    @Override
    public void perform(WsdlProjectPro wsdlProjectPro, Object o) {
        try {
            VcsUtils.sendAnalyticsAction(messages.get("ShowRemoteChangesAction.Name"));
            VcsUtils.sendAnalyticsAction(ReadyApiActions.SHOW_REMOTE_CHANGES, wsdlProjectPro);
            // When addRemoteRepositoryForVcs returns false, no dialog opens and the action ends
            // without a message.
            if (VcsUtils.addRemoteRepositoryForVcs(wsdlProjectPro)) {
                UISupport.showDialog(new RemoteChangesDialog(wsdlProjectPro, SimpleVcsIntegrationRegistry.instance()));
            }
        } catch (VcsIntegrationException e) {
            // The popup shows a localized text rather than the exception; the details of the
            // exception go only to the log on the next line.
            UISupport.showErrorMessage(messages.get("ShowRemoteChangesAction.Error.Popup.Message"));
            Logging.logError(e, messages.get("ShowRemoteChangesAction.Error.Log.Message"));
        }
    }
}
