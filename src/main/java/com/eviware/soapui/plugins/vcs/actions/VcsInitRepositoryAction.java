/*
 * Puts a project under version control. It marks the project composite if needed, saves it, and on
 * a successful save activates the first native integration from the registry for that project. It
 * then refreshes the menu so that the enablement checks run again. The action inherits from the
 * shared base but overrides its enablement rule.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.vcs.SimpleVcsIntegrationRegistry;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import java.io.IOException;

@ActionConfiguration(
	targetType = WsdlProjectPro.class
)
public class VcsInitRepositoryAction extends AbstractVcsAction {
	/**
	 * This field is protected, unlike the private message fields of the sibling actions, so
	 * subclasses can read its messages.
	 */
	protected static final MessageSupport messages = MessageSupport.getMessages(VcsInitRepositoryAction.class);

	public VcsInitRepositoryAction() {
		super(messages.get("VcsInitRepositoryAction.Name"), null);
	}

	@Override
	public void perform(WsdlProjectPro wsdlProject, Object o) {
		try {
			if (!wsdlProject.isComposite()) {
				wsdlProject.setComposite(true);
			}
			// Only SaveStatus.SUCCESS leads to activation. Any other status leaves the project
			// composite but with no integration. When the registry has no native integrations,
			// findFirst is empty, nothing is activated, and the menu is still refreshed.
			if(wsdlProject.save() == SaveStatus.SUCCESS) {
				SimpleVcsIntegrationRegistry.instance()
					.getNativeVcsIntegrations()
					.stream()
					.findFirst()
					.ifPresent(vcsIntegrationEntry -> vcsIntegrationEntry.getIntegration().activateFor(wsdlProject));
				UISupport.refreshMenu();
			}
		} catch (VcsIntegrationException | IOException e) {
			UISupport.showErrorMessage(e);
		}
	}

	@Override
	public boolean shouldBeEnabledFor(WsdlProjectPro wsdlProjectPro) {
		// This rule is the reverse of the base rule for any non-null project. A project that is
		// not composite is enabled. A composite project with no integration is enabled. A
		// composite project with an integration is disabled. A null project is disabled.
		if (wsdlProjectPro != null && (!wsdlProjectPro.isComposite() || getVcsIntegration(wsdlProjectPro) == null)) {
			return true;
		}
		return false;
	}
}
