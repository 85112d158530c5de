package com.eviware.soapui.impl.rpc;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Request;

import java.util.List;

import com.eviware.soapui.model.iface.Operation;

/**
 * A method of an XML-RPC API.
 */
public interface XmlRpcMethod extends Operation {

    /**
     * The requests that this method holds.
     */
    List<? extends Request> getRequestList();

    /**
     * The project that holds this method.
     */
    WsdlProject getProject();
}
