package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.actions.iface.tools.support.ToolRunner;
import com.eviware.soapui.settings.ToolsSettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;

/**
 * WADL2Java: runs the wadl2java tool (bin/wadl2java -o OUTPUT -p PACKAGE WADL) on this service's WADL and shows its
 * output.
 */
public class Wadl2JavaAction extends AbstractSoapUIAction<RestService> {
    private static final MessageSupport messages = MessageSupport.getMessages(Wadl2JavaAction.class);

    public Wadl2JavaAction() {
        super("WADL2Java", "Generates Java code from this service's WADL with the wadl2java tool");
    }

    @Override
    public void perform(RestService target, Object param) {
        // Without a definition address the tool has no input, so this stops before asking where
        // the tool is.
        if (!StringUtils.hasContent(target.getDefinition())) {
            UISupport.showErrorMessage(messages.get("Wadl2JavaAction.NoWadl", target.getName()));
            return;
        }
        File tool = ToolRunner.askForTool(ToolsSettings.WADL2JAVA_LOCATION, "wadl2java", getName());
        if (tool == null) {
            return;
        }
        String output = UISupport.prompt(messages.get("Wadl2JavaAction.Output"), getName(), new File(System.getProperty("user.home"), "wadl2java").getPath());
        // Cancelling the output prompt skips the package prompt and leaves pkg null. So output is
        // never null where the tool runs.
        String pkg = output == null ? null : UISupport.prompt(messages.get("Wadl2JavaAction.Package"), getName(), "generated");
        if (pkg != null) {
            // The arguments go in the order -o OUTPUT -p PACKAGE WADL, with both answers trimmed.
            ToolRunner.runAndShow(getName(), tool, "-o", output.trim(), "-p", pkg.trim(), target.getDefinition());
        }
    }
}
