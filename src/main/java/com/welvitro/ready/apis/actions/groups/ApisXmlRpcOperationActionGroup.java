package com.welvitro.ready.apis.actions.groups;

import com.eviware.soapui.impl.rpc.XmlRpcMethod;
import com.eviware.soapui.plugins.ActionGroup;
import com.eviware.soapui.support.action.support.DefaultSoapUIActionGroup;

/**
 * The Operation menu of the APIs module for an XML-RPC method: the model holds no such methods,
 * so it has no entries.
 */
@ActionGroup(defaultTargetType = XmlRpcMethod.class, actions = {})
public class ApisXmlRpcOperationActionGroup extends DefaultSoapUIActionGroup<XmlRpcMethod> {

    public ApisXmlRpcOperationActionGroup() {
        // Registered with no actions, so a lookup of this id finds a group with an empty menu.
        super("ApisModuleTopLevelXmlrpcOperationActions", "Operation");
    }
}
