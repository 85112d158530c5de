/*
 * Pulls remote changes into a composite project and reloads it. The steps run in a fixed order:
 * the remote repository is checked, the project is saved, the integration updates the folder at
 * the project path, update mode is switched on through VcsLoadSaveSupport, and the project reloads
 * only when the integration reports a change. The finally block switches update mode off on every
 * path. Reload failures get a dedicated logged and displayed message.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsLoadSaveSupport;
import com.eviware.soapui.plugins.vcs.VcsUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.Logging;

import java.io.File;
import java.io.IOException;

@ActionConfiguration(
	targetType = WsdlProjectPro.class
)
public class UpdateProjectFromRemoteVcsRepoAction extends AbstractVcsAction {
	static private MessageSupport messages = MessageSupport.getMessages(UpdateProjectFromRemoteVcsRepoAction.class);

	public UpdateProjectFromRemoteVcsRepoAction() {
		super(messages.get("UpdateProjectFromRemoteVcsRepoAction.Name"), messages.get("UpdateProjectFromRemoteVcsRepoAction.Description"));
	}

	@Override
	public void perform(WsdlProjectPro wsdlProjectPro, Object o) {
		try {
			VcsUtils.sendAnalyticsAction(messages.get("UpdateProjectFromRemoteVcsRepoAction.Name"));
			VcsUtils.sendAnalyticsAction(ReadyApiActions.UPDATE_PROJECT, wsdlProjectPro);
			// When no remote repository can be set up, the save, update and reload are all
			// skipped.
			if (VcsUtils.addRemoteRepositoryForVcs(wsdlProjectPro)) {
				// The parameter is reassigned, so the update and the reload both act on the object
				// the workspace holds after the save.
				wsdlProjectPro = saveProject(wsdlProjectPro);
				boolean updated = getVcsIntegration(wsdlProjectPro).updateFromRemoteRepository(new File(wsdlProjectPro.getPath()), true);
				// Update mode starts after the integration call and before the reload. If the
				// integration throws, this line is skipped.
				VcsLoadSaveSupport.startUpdateProject();
				// When updated is false, the project in memory is left as it is.
				if (updated) {
					wsdlProjectPro.reload();
				}
			}
		} catch (VcsIntegrationException | IOException e) {
			UISupport.showErrorMessage(e);
		} catch (SoapUIException e) {
			Logging.logError(e, messages.get("UpdateProjectFromRemoteVcsRepoAction.Failed.to.reload.Log.and.Popup.Message"));
			UISupport.showErrorMessage(messages.get("UpdateProjectFromRemoteVcsRepoAction.Failed.to.reload.Log.and.Popup.Message"));
		} finally {
			// This runs on every exit path, including the early ones where startUpdateProject was
			// never reached.
			VcsLoadSaveSupport.stopUpdateProject();
		}
	}
}
