/*
 * Saves a composite project and opens a dialog for discarding its local changes. Only one
 * analytics event is sent, keyed by the action name. Save and integration failures are both
 * reported through the same error message.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.vcs.SimpleVcsIntegrationRegistry;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.plugins.vcs.dialogs.VcsDiscardChangesDialog;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import java.io.IOException;

/**
 * VCS discard action
 */
@ActionConfiguration(
	targetType = WsdlProjectPro.class
)
public class VcsDiscardAction extends AbstractVcsAction {

	private static final MessageSupport messages = MessageSupport.getMessages(VcsDiscardAction.class);


	public VcsDiscardAction() {
		super(messages.get("VcsDiscardAction.Name"), messages.get("VcsDiscardAction.Description"));
	}

	@Override
	public void perform(WsdlProjectPro wsdlProject, Object o) {
		try {
			VcsUtils.sendAnalyticsAction(messages.get("VcsDiscardAction.Name"));
			// The dialog is built with the object saveProject returns, which is the one the
			// workspace holds after the save.
			WsdlProjectPro projectPro = saveProject(wsdlProject);
			UISupport.showDialog(new VcsDiscardChangesDialog(projectPro, SimpleVcsIntegrationRegistry.instance()));
		} catch (VcsIntegrationException | IOException e) {
			UISupport.showErrorMessage(e);
		}
	}
}
