/*
 * Declares the toolbar buttons of the APIs module: send request, new item, save, add request to a
 * test case, WS-Security configuration, the authorization manager and refactoring. Each mapping
 * sets isToolbarAction together with a display name and an icon path, and most add a description,
 * so the framework renders them as toolbar buttons in array order. No defaultTargetType is set,
 * unlike the two menu groups.
 */
package com.welvitro.ready.apis.toolbar;

import com.eviware.soapui.impl.wsdl.actions.project.SaveProjectProjectsAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.ready.actions.AuthManagerFromToolbarAction;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;
import com.welvitro.ready.apis.actions.project.WsSecurityConfigAction;

/**
 * Each entry needs isToolbarAction set to true to appear on the toolbar; the iconPath values are
 * resource paths on the classpath, and two entries use the same icon.
 */
@ActionGroup(
     actions = {
             @ActionMapping(actionClass = SendRequestAction.class, name = "Send  ",
                     isToolbarAction = true, description = "Send request", iconPath = "/start_toolbar_icon.png"),


            @ActionMapping(actionClass = ApiModuleNewItemAction.class, name = "New", isToolbarAction = true, iconPath = "/rest_resource_toolbar_icon.png"),
     @ActionMapping(actionClass = SaveProjectProjectsAction.class, name = "Save", isToolbarAction = true, iconPath = "/save-icon.png"),

    @ActionMapping(actionClass = GenericAddRequestToTestCaseAction.class,
            name = "Add to test", isToolbarAction = true, description = "Add request to TestCase", iconPath = "/add_to_test_case_toolbar_icon.png"),

     @ActionMapping(actionClass = WsSecurityConfigAction.class, name = "WSS config", isToolbarAction = true,
             description = "Configure WS-Security options", iconPath = "/ws_security_config_toolbar_icon.png"),

     @ActionMapping(actionClass = AuthManagerFromToolbarAction.class, name = "Auth Manager",
             isToolbarAction = true, description = "Configure authorization profiles", iconPath = "/ws_security_config_toolbar_icon.png"),

        @ActionMapping(actionClass = ApiRefactoringToolbarAction.class, name = "Refactoring", isToolbarAction = true, description = "Open the refactoring dialog",iconPath = "/refactoring_toolbar.png")

     })

public class ApisModuleToolbarActionGroup extends DefaultSoapUIActionGroup {

    public ApisModuleToolbarActionGroup() {
        // The identifier "ApisModuleToolbarComponents" names this group; the second argument names
        // the toolbar it belongs to.
        super( "ApisModuleToolbarComponents", "ApisModuleToolbar" );

    }
}
