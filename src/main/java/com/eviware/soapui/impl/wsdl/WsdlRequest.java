package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.CallConfig;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.model.iface.Request;

/**
 * A request of a WSDL operation.
 */
public class WsdlRequest extends AbstractHttpRequest<CallConfig> implements Request {
    public static final String ICON_NAME = "/request.png";

    public WsdlRequest(WsdlOperation operation, CallConfig config) {
        super(config, operation, ICON_NAME);
    }

    /**
     * The cast holds because the constructor always passes the operation to the base class as the
     * parent.
     */
    public WsdlOperation getOperation() {
        return (WsdlOperation) getParent();
    }

    /**
     * The WS-Security password type (PasswordText or PasswordDigest) of the request's username.
     */
    public String getWssPasswordType() {
        // The value lives in the request's config, so it is stored with it.
        return getConfig().getWssPasswordType();
    }

    public void setWssPasswordType(String wssPasswordType) {
        getConfig().setWssPasswordType(wssPasswordType);
    }
}
