/*
 * Pushes a composite project's commits to its remote repository after the user confirms. The
 * analytics event is sent before the confirmation dialog, so a cancelled push is still counted.
 * The push runs only when a remote repository is available. Its CommitResult chooses between an
 * info popup and the result message shown as an error.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.vcs.CommitResult;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

@ActionConfiguration(
	targetType = WsdlProjectPro.class
)
public class VcsPushAction extends AbstractVcsAction {

	private static final MessageSupport messages = MessageSupport.getMessages(VcsPushAction.class);

	public VcsPushAction() {
		super(messages.get("VcsPushAction.Name"), messages.get("VcsPushAction.Description"));
	}

	@Override
	public void perform(WsdlProjectPro wsdlProject, Object o) {
		VcsUtils.sendAnalyticsAction(messages.get("VcsPushAction.Name"));
		// When the user declines, nothing else happens.
		if (UISupport.confirm(messages.get("VcsPushAction.Confirmation.Question"), messages.get("VcsPushAction.Confirmation.Title"))) {
			try {
				if (VcsUtils.addRemoteRepositoryForVcs(wsdlProject)) {
					CommitResult commitResult = getVcsIntegration(wsdlProject).pushToRemote(wsdlProject);
					// Any status other than SUCCESSFUL shows the integration's result message as
					// an error.
					if (commitResult.getCommitStatus() == CommitResult.CommitStatus.SUCCESSFUL) {
						UISupport.showInfoMessage(messages.get("VcsPushAction.Info.Message"), messages.get("VcsPushAction.Info.Title"));
					} else {
						UISupport.showErrorMessage(commitResult.getResultMessage());
					}
				}
			} catch (VcsIntegrationException e) {
				Throwable throwable = e;
				// The loop follows getCause down to the innermost throwable. For example, an
				// exception wrapping an IOException that itself wraps another cause displays that
				// last cause.
				while (throwable != null && throwable.getCause() != null) {
					throwable = throwable.getCause();
				}
				UISupport.showErrorMessage(throwable);
			}
		}
	}
}
