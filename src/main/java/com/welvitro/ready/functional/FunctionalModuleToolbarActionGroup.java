package com.welvitro.ready.functional;

import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.functional.actions.toolbar.ToolBarRunAction;

/**
 * The toolbar of the Functional module, found by the id that its module screen names.
 */
@ActionGroup(actions = {
        @ActionMapping(actionClass = ToolBarRunAction.class, name = ToolBarRunAction.RUN, isToolbarAction = true,
                description = "Run the selected test item, or stop its run", iconPath = "/start_toolbar_icon.png")})
public class FunctionalModuleToolbarActionGroup extends DefaultSoapUIActionGroup {

    // The id must stay ID plus "ToolbarComponents", since the module screen finds its toolbar by
    // that exact id.
    public FunctionalModuleToolbarActionGroup() {
        super(FunctionalModule.ID + "ToolbarComponents", "FunctionalModuleToolbar");
    }
}
