package com.eviware.soapui.impl.wsdl.actions.iface.tools.wsi;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Check WS-I Compliance: it runs the outside WS-I test tools, which this build does not hold, so the action stays disabled.
 */
public class WSIAnalyzeAction extends AbstractSoapUIAction<WsdlInterface> {

    public WSIAnalyzeAction() {
        super("Check WS-I Compliance", "Checks this interface against the WS-I Basic Profile with the WS-I test tools");
        setEnabled(false);
    }

    @Override
    public void perform(WsdlInterface target, Object param) {
    }
}
