package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.model.iface.Request;

/**
 * A request of an XML-RPC method.
 */
public interface XmlRpcRequest extends Request {
}
