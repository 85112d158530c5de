package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.model.iface.Operation;

/**
 * A method of an XML-RPC API.
 */
public interface XmlRpcMethod extends Operation {
}
