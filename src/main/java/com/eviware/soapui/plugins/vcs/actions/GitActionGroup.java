/*
 * Declares the "Git" submenu for projects and the order of its entries. The annotation lists the
 * action classes top to bottom. Separators split the menu into groups: the working-copy operations
 * (commit, discard, push, update, switch branch), then the two history views, then tagging, then
 * the console launcher, and finally repository initialisation.
 */
package com.eviware.soapui.plugins.vcs.actions;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

/**
 * Menu order follows the order of the mappings, so moving a mapping moves its menu entry. Each
 * SEPARATOR entry draws a divider at that position.
 */
@ActionGroup(actions = {
		@ActionMapping(actionClass = VcsCommitAction.class),
		@ActionMapping(actionClass = VcsDiscardAction.class),
		@ActionMapping(actionClass = VcsPushAction.class),
		@ActionMapping(actionClass = UpdateProjectFromRemoteVcsRepoAction.class),
		@ActionMapping(actionClass = SwitchBranchAction.class),
		@ActionMapping(type = ActionMapping.Type.SEPARATOR),
		@ActionMapping(actionClass = ShowRemoteChangesAction.class),
		@ActionMapping(actionClass = ShowProjectVcsHistoryAction.class),
		@ActionMapping(type = ActionMapping.Type.SEPARATOR),
		@ActionMapping(actionClass = VcsTagAction.class),
		@ActionMapping(type = ActionMapping.Type.SEPARATOR),
		@ActionMapping(actionClass = LaunchGitConsoleAction.class),
		@ActionMapping(type = ActionMapping.Type.SEPARATOR),
		@ActionMapping(actionClass = VcsInitRepositoryMenuAction.class),
}, defaultTargetType = WsdlProject.class)
public class GitActionGroup extends DefaultSoapUIActionGroup<WsdlProject> {

	public GitActionGroup() {
		super("GitSubMenuActions", "Git");
	}
}
