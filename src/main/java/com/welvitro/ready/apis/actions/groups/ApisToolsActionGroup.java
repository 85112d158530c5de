package com.welvitro.ready.apis.actions.groups;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.tcpmon.TcpMonAction;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.wsi.WSIAnalyzeAction;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.plugins.ActionMapping;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

/**
 * The Tools menu of the APIs module: the outside tools of the selected API, those of a SOAP API,
 * then the code generators, each for the API of its kind.
 */
@ActionGroup(defaultTargetType = WsdlInterface.class, actions = {
        @ActionMapping(actionClass = TcpMonAction.class),
        @ActionMapping(actionClass = WSIAnalyzeAction.class),
        @ActionMapping(type = ActionMapping.Type.GROUP, name = "Generate Code", groupId = "WsdlInterfaceGenerateActions")
})
public class ApisToolsActionGroup extends DefaultSoapUIActionGroup<WsdlInterface> {

    public ApisToolsActionGroup() {
        // Targets WsdlInterface by default; the Generate Code submenu comes from the group
        // registered as WsdlInterfaceGenerateActions.
        super("ApisModuleTopLevelToolsActions", "Tools");
    }
}
