package com.eviware.soapui.impl.wsdl.actions.mockservice;

import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.MockServiceDocumentConfig;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;

/**
 * Writes a SOAP virtual service to a file that the virtual service import reads.
 */
public class ExportMockService extends AbstractSoapUIAction<WsdlMockService> {

    public ExportMockService() {
        super("Export", "Exports this virtual service to a file");
    }

    @Override
    public void perform(WsdlMockService mockService, Object param) {
        // The name of the service plus ".xml" is offered as the file name. A null file means the
        // user cancelled, and nothing is written.
        File file = UISupport.getFileDialogs().saveAs(this, "Select file to export virtual service to", ".xml", "XML Files (*.xml)",
                new File(mockService.getName() + ".xml"));
        if (file == null) {
            return;
        }
        try {
            MockServiceDocumentConfig document = MockServiceDocumentConfig.Factory.newInstance();
            // The document gets a copy of the config, not the service's own config object. Any
            // failure is shown to the user and is not thrown.
            document.setMockService((MockServiceConfig) mockService.getConfig().copy());
            document.save(file);
        } catch (Exception e) {
            UISupport.showErrorMessage("Could not export virtual service to [" + file + "]: " + e.getMessage());
        }
    }
}
