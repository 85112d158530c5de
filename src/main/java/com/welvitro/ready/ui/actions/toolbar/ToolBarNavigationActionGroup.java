/*
 * Registers the back and forward actions as toolbar buttons, each with its own icon, in one action
 * group with the id and name passed to the super constructor.
 */
package com.welvitro.ready.ui.actions.toolbar;

import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

@ActionGroup(actions = {
		@ActionMapping(actionClass = BackAction.class, iconPath = "/back_toolbar_icon.png", isToolbarAction = true),
		@ActionMapping(actionClass = ForwardAction.class, iconPath = "/forward_toolbar_icon.png", isToolbarAction = true) })
public class ToolBarNavigationActionGroup extends DefaultSoapUIActionGroup {

	public ToolBarNavigationActionGroup() {
		super("ReadyApiToolbarNavigationActionGroup", "GlobalNavigation");
	}
}
