package com.eviware.soapui.impl.wsdl.actions.iface;

import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Copies the WSDL of an interface, from its file or address, into a file.
 */
public class ExportDefinitionAction extends AbstractSoapUIAction<WsdlInterface> {

    public ExportDefinitionAction() {
        super("Export Definition", "Copies this interface's WSDL into a file");
    }

    @Override
    public void perform(WsdlInterface iface, Object param) {
        String definition = iface.getDefinition();
        // Checked before the save dialog, so the user is not asked for a file that cannot be
        // filled.
        if (definition == null || definition.isEmpty()) {
            UISupport.showErrorMessage("Interface [" + iface.getName() + "] has no definition");
            return;
        }
        File file = UISupport.getFileDialogs().saveAs(this, getName(), ".wsdl", "WSDL files", new File(iface.getName() + ".wsdl"));
        if (file == null) {
            return;
        }
        // A definition containing "://" is opened as a URL; anything else is opened as a local
        // path. The stream is closed either way.
        try (InputStream in = definition.contains("://") ? new URL(definition).openStream() : Files.newInputStream(new File(definition).toPath())) {
            // Without REPLACE_EXISTING, the copy fails when the chosen file already exists.
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception e) {
            // Any failure, including a malformed URL, is shown to the user.
            UISupport.showErrorMessage("Could not export " + definition + ": " + e.getMessage());
        }
    }
}
