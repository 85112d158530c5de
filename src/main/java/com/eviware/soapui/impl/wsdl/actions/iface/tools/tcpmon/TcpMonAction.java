package com.eviware.soapui.impl.wsdl.actions.iface.tools.tcpmon;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ToolRunner;
import com.eviware.soapui.settings.ToolsSettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;
import java.io.IOException;
import java.net.URI;

/**
 * Launch TcpMon: starts the TcpMon tool (bin/tcpmon LOCAL_PORT HOST PORT), which listens on a local port and forwards
 * to the endpoint of this interface, showing the traffic in its window.
 */
public class TcpMonAction extends AbstractSoapUIAction<WsdlInterface> {
    private static final MessageSupport messages = MessageSupport.getMessages(TcpMonAction.class);

    public TcpMonAction() {
        super("Launch TcpMon", "Starts the outside TcpMon tool to monitor the traffic of this interface");
    }

    @Override
    public void perform(WsdlInterface target, Object param) {
        // Checked first, so the user is not asked for the tool folder when there is nothing to
        // monitor.
        if (target.getEndpoints().isEmpty()) {
            UISupport.showErrorMessage(messages.get("TcpMonAction.NoEndpoint", target.getName()));
            return;
        }
        File tool = ToolRunner.askForTool(ToolsSettings.TCPMON_LOCATION, "tcpmon", getName());
        // Each prompt runs only if the previous step was not cancelled, so one null check on the
        // port covers all three.
        Object endpoint = tool == null ? null
                : UISupport.prompt(messages.get("TcpMonAction.Endpoint"), getName(), target.getEndpoints().toArray(), target.getEndpoints().get(0));
        // The port goes to the tool as typed, only trimmed.
        String port = endpoint == null ? null : UISupport.prompt(messages.get("TcpMonAction.LocalPort"), getName(), "8081");
        if (port == null) {
            return;
        }
        try {
            URI uri = URI.create(endpoint.toString());
            int targetPort = uri.getPort() > 0 ? uri.getPort() : "https".equals(uri.getScheme()) ? 443 : 80;
            ToolRunner.start(tool, port.trim(), uri.getHost(), String.valueOf(targetPort));
            UISupport.showInfoMessage(messages.get("TcpMonAction.Started", port.trim(), uri.getHost(), targetPort), getName());
        } catch (IOException | IllegalArgumentException e) {
            UISupport.showErrorMessage(e);
        }
    }
}
