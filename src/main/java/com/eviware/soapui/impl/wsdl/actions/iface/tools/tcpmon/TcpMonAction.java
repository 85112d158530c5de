package com.eviware.soapui.impl.wsdl.actions.iface.tools.tcpmon;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

/**
 * Launch TcpMon: it starts the outside TcpMon tool, which this build does not hold, so the action stays disabled.
 */
public class TcpMonAction extends AbstractSoapUIAction<WsdlInterface> {

    public TcpMonAction() {
        super("Launch TcpMon", "Starts the outside TcpMon tool to monitor the traffic of this interface");
        setEnabled(false);
    }

    @Override
    public void perform(WsdlInterface target, Object param) {
    }
}
