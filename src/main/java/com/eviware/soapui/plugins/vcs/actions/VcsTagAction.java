/*
 * Opens the tagging dialog for a composite project, after sending the analytics events. The dialog
 * receives the project reference unchanged, since the project is not saved first, together with
 * the shared integration registry. Integration errors are shown to the user.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.vcs.SimpleVcsIntegrationRegistry;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.dialogs.VcsTagDialog;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

@ActionConfiguration(
	targetType = WsdlProjectPro.class
)
public class VcsTagAction extends AbstractVcsAction {

	private static final MessageSupport messages = MessageSupport.getMessages(VcsDiscardAction.class);

	public VcsTagAction() {
		super(messages.get("VcsTagAction.Name"), messages.get("VcsTagAction.Description"));
	}

	@Override
	public void perform(WsdlProjectPro wsdlProject, Object o) {
		try {
			VcsUtils.sendAnalyticsAction(messages.get("VcsTagAction.Name"));
			VcsUtils.sendAnalyticsAction(ReadyApiActions.TAG, wsdlProject);
			// Unlike the commit, discard and branch actions, this one passes the given project
			// reference to the dialog without saving it first.
			UISupport.showDialog(new VcsTagDialog(wsdlProject, SimpleVcsIntegrationRegistry.instance()));
		} catch (VcsIntegrationException e) {
			UISupport.showErrorMessage(e);
		}
	}
}
