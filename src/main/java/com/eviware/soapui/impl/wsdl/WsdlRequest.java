package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.CallConfig;
import com.eviware.soapui.model.iface.Request;

/**
 * A request of a WSDL operation.
 */
public class WsdlRequest extends AbstractWsdlModelItem<CallConfig> implements Request {
    public static final String ICON_NAME = "/request.png";

    public WsdlRequest(WsdlOperation operation, CallConfig config) {
        super(config, operation, ICON_NAME);
    }

    public WsdlOperation getOperation() {
        return (WsdlOperation) getParent();
    }

    public String getRequestContent() {
        return getConfig().getRequest();
    }
}
