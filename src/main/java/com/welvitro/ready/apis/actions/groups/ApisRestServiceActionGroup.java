/*
 * Declares, through the ActionGroup annotation, the ordered set of actions offered for a
 * RestService: test-suite generation, a virtual-service action looked up by id, WADL
 * documentation, service update, refactoring, WADL-to-Java generation, WADL export, new resource,
 * copy, delete and adding a JMS endpoint. The class itself holds no logic; the plugin framework
 * reads the annotation, resolves each mapping to an action and lays them out in array order.
 */
package com.welvitro.ready.apis.actions.groups;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.actions.service.CopyRestServiceAction;
import com.eviware.soapui.impl.rest.actions.service.CreateWadlDocumentationAction;
import com.eviware.soapui.impl.rest.actions.service.DeleteRestServiceAction;
import com.eviware.soapui.impl.rest.actions.service.ExportWadlAction;
import com.eviware.soapui.impl.rest.actions.service.GenerateRestTestSuiteAction;
import com.eviware.soapui.impl.rest.actions.service.NewRestResourceAction;
import com.eviware.soapui.impl.rest.actions.service.RestRefactoringDefinitionContextMenuAction;
import com.eviware.soapui.impl.rest.actions.service.UpdateRESTServiceWizard;
import com.eviware.soapui.impl.rest.actions.service.Wadl2JavaAction;
import com.eviware.soapui.impl.wsdl.actions.iface.AddJMSEndpointAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

/**
 * Array order is display order; SEPARATOR entries carry no action and only split the list into
 * blocks, and each keyStroke string binds a shortcut to the entry it sits on.
 */
@ActionGroup(defaultTargetType = RestService.class, actions = {
        @ActionMapping(actionClass = GenerateRestTestSuiteAction.class, keyStroke = "menu T" ),

        // virt sevice action
        @ActionMapping(actionId = "GenerateMockServiceAction"),


        @ActionMapping( actionClass = CreateWadlDocumentationAction.class ),

        @ActionMapping(type = ActionMapping.Type.SEPARATOR),
        @ActionMapping(actionClass = UpdateRESTServiceWizard.class ),

        @ActionMapping(actionClass = RestRefactoringDefinitionContextMenuAction.class),

        // wadl2java
        @ActionMapping(actionClass = Wadl2JavaAction.class),


        // export
        @ActionMapping(actionClass = ExportWadlAction.class, keyStroke = "menu P" ),
        @ActionMapping(type = ActionMapping.Type.SEPARATOR),

        @ActionMapping( actionClass = NewRestResourceAction.class),
        @ActionMapping( actionClass = CopyRestServiceAction.class, keyStroke = "F9" ) ,
        @ActionMapping( actionClass = DeleteRestServiceAction.class, keyStroke = "shift DELETE" ) ,

        @ActionMapping(type = ActionMapping.Type.SEPARATOR),
        @ActionMapping(actionClass = AddJMSEndpointAction.class)

})
public class ApisRestServiceActionGroup extends DefaultSoapUIActionGroup<RestService> {

    public ApisRestServiceActionGroup() {
        // The first argument is the identifier this group is registered under, the second its
        // name; the id must stay distinct from the SOAP group's id.
        super( "ApisModuleTopLevelRestApiActions", "Project" );

    }
}
