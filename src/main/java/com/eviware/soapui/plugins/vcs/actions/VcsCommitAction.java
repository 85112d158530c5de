/*
 * Saves a composite project and opens the commit dialog for it. The save is wrapped in
 * VcsLoadSaveSupport commit mode, and the finally block ends that mode whether or not the save
 * succeeds. A save failure is shown and logged, and the commit dialog then still opens with the
 * project reference the action was given. Integration errors raised by the dialog or the analytics
 * calls are shown as an error message.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.vcs.SimpleVcsIntegrationRegistry;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsLoadSaveSupport;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.dialogs.VcsCommitChangesDialog;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Logging;

import java.io.IOException;

/**
 * VCS commit action
 */
@ActionConfiguration(
        targetType = WsdlProjectPro.class
)
public class VcsCommitAction extends AbstractVcsAction {

    private static final MessageSupport messages = MessageSupport.getMessages(VcsCommitAction.class);

    public VcsCommitAction() {
        super(messages.get("VcsCommitAction.Name"), messages.get("VcsCommitAction.Description"));
    }

    @Override
    public void perform(WsdlProjectPro wsdlProject, Object o) {
        try {
            VcsUtils.sendAnalyticsAction(messages.get("VcsCommitAction.Name"));
            VcsUtils.sendAnalyticsAction(ReadyApiActions.COMMIT_ACTION, wsdlProject);

            try {
                // Commit mode is switched on before saving so that the save runs while commit mode
                // is active.
                VcsLoadSaveSupport.startCommit();
                // On success the parameter is replaced by the object the workspace holds after
                // saving. On an IOException it keeps the original reference.
                wsdlProject = saveProject(wsdlProject);
            } catch (IOException e) {
                UISupport.showErrorMessage(messages.get("VcsCommitAction.failed.to.save.project.before.commit.message"));
                Logging.logError(e, messages.get("VcsCommitAction.failed.to.save.project.before.commit.log.message"));
            } finally {
                // Commit mode ends even when saving throws, so it never stays switched on after
                // the action.
                VcsLoadSaveSupport.stopCommit();
            }

            // This line is reached on both outcomes of the save, because the inner catch does not
            // rethrow.
            UISupport.showDialog(new VcsCommitChangesDialog(wsdlProject, SimpleVcsIntegrationRegistry.instance()));
        } catch (VcsIntegrationException e) {
            UISupport.showErrorMessage(e);
        }
    }
}
