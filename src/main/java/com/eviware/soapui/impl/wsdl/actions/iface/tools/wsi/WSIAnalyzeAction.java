package com.eviware.soapui.impl.wsdl.actions.iface.tools.wsi;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ToolRunner;
import com.eviware.soapui.settings.ToolsSettings;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;

/**
 * Check WS-I Compliance: runs the WS-I analyzer (bin/wsi-analyzer WSDL) on this interface's WSDL and shows its report.
 */
public class WSIAnalyzeAction extends AbstractSoapUIAction<WsdlInterface> {

    public WSIAnalyzeAction() {
        super("Check WS-I Compliance", "Checks this interface against the WS-I Basic Profile with the WS-I test tools");
    }

    @Override
    public void perform(WsdlInterface target, Object param) {
        File tool = ToolRunner.askForTool(ToolsSettings.WSI_LOCATION, "wsi-analyzer", getName());
        if (tool != null) {
            // The definition, a path or URL, is the tool's only argument. runAndShow waits for the
            // tool to end and shows its report.
            ToolRunner.runAndShow(getName(), tool, target.getDefinition());
        }
    }
}
