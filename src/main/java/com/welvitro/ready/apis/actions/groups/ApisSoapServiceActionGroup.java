/*
 * Declares the ordered set of actions offered for a WsdlInterface: test-suite generation, a
 * virtual-service action looked up by id, WSDL documentation, interface update, refactoring,
 * definition export, WS-I analysis, clone, remove, TCP monitoring and adding a JMS endpoint. The
 * entries mirror the REST group but add WS-I analysis, TCP monitoring and a nested code-generation
 * group. The plugin framework reads the annotation, resolves each mapping and keeps the array
 * order, with separators splitting the list into blocks.
 */
package com.welvitro.ready.apis.actions.groups;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.actions.iface.AddJMSEndpointAction;
import com.eviware.soapui.impl.wsdl.actions.iface.CloneInterfaceAction;
import com.eviware.soapui.impl.wsdl.actions.iface.CreateWsdlDocumentationAction;
import com.eviware.soapui.impl.wsdl.actions.iface.ExportDefinitionAction;
import com.eviware.soapui.impl.wsdl.actions.iface.GenerateWsdlTestSuiteAction;
import com.eviware.soapui.impl.wsdl.actions.iface.RemoveInterfaceAction;
import com.eviware.soapui.impl.wsdl.actions.iface.UpdateInterfaceAction;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.tcpmon.TcpMonAction;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.wsi.WSIAnalyzeAction;
import com.eviware.soapui.impl.wsdl.refactoring.actions.RefactorSoapInterfaceContextMenuAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

/**
 * Entries appear in array order; keyStroke values attach shortcuts, and the "menu T" and "menu P"
 * bindings match those in the REST group so the same keys act on either kind of service.
 */
@ActionGroup(defaultTargetType = WsdlInterface.class, actions = {
        @ActionMapping(actionClass = GenerateWsdlTestSuiteAction.class, keyStroke = "menu T" ),

        // virt sevice action
        @ActionMapping(actionId = "GenerateMockServiceAction"),


        @ActionMapping( actionClass = CreateWsdlDocumentationAction.class ),


        @ActionMapping(type = ActionMapping.Type.SEPARATOR),
        @ActionMapping(actionClass = UpdateInterfaceAction.class ),


        @ActionMapping(actionClass = RefactorSoapInterfaceContextMenuAction.class),

        // export
        @ActionMapping( actionClass = ExportDefinitionAction.class, keyStroke = "menu P" ),
        // wsi
         @ActionMapping(actionClass = WSIAnalyzeAction.class, keyStroke = "ctrl alt W" ),


        @ActionMapping(type = ActionMapping.Type.SEPARATOR),


        @ActionMapping( actionClass = CloneInterfaceAction.class ),
        @ActionMapping( actionClass = RemoveInterfaceAction.class, keyStroke = "shift DELETE" ) ,


        @ActionMapping(type = ActionMapping.Type.SEPARATOR),

        @ActionMapping(actionClass = TcpMonAction.class),
        @ActionMapping(actionClass = AddJMSEndpointAction.class),

        // code gen
        @ActionMapping(type = ActionMapping.Type.GROUP, name = "Generate Code", groupId = "WsdlInterfaceGenerateActions"),


})
public class ApisSoapServiceActionGroup extends DefaultSoapUIActionGroup<WsdlInterface> {

    public ApisSoapServiceActionGroup() {
        // The first argument is this group's registered identifier, the second its name.
        super( "ApisModuleTopLevelSoapApiActions", "API" );

    }
}
