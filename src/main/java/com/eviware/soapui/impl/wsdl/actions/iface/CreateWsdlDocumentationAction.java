package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Writes an HTML page that lists the operations of a WSDL interface.
 */
public class CreateWsdlDocumentationAction extends AbstractSoapUIAction<WsdlInterface> {

    public CreateWsdlDocumentationAction() {
        super("Create Documentation", "Writes HTML documentation of this interface");
    }

    @Override
    public void perform(WsdlInterface iface, Object param) {
        // Null when the user cancels. The suggested file is the interface name plus ".html".
        File file = UISupport.getFileDialogs().saveAs(this, getName(), ".html", "HTML files", new File(iface.getName() + ".html"));
        if (file == null) {
            return;
        }
        // A null definition prints as an empty paragraph rather than the text "null".
        StringBuilder html = new StringBuilder("<html><head><title>").append(iface.getName()).append("</title></head><body><h1>")
                .append(iface.getName()).append("</h1><p>").append(iface.getDefinition() == null ? "" : iface.getDefinition()).append("</p><ul>");
        for (WsdlOperation operation : iface.getOperationList()) {
            // The SOAP action is shown in code style only when the operation has one.
            html.append("<li>").append(operation.getName()).append(operation.getAction() == null ? "" : " <code>" + operation.getAction() + "</code>").append("</li>");
        }
        html.append("</ul></body></html>");
        try {
            // Written as UTF-8. Files.write with no options creates the file or truncates an
            // existing one.
            Files.write(file.toPath(), html.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A write failure is shown to the user and not thrown.
            UISupport.showErrorMessage("Could not write " + file + ": " + e.getMessage());
        }
    }
}
