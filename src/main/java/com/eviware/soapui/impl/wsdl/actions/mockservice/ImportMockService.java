package com.eviware.soapui.impl.wsdl.actions.mockservice;

import com.eviware.soapui.config.MockServiceDocumentConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import java.io.File;

/**
 * Imports a virtual service from a file written by the virtual service export, with new ids.
 */
public class ImportMockService extends AbstractSoapUIAction<WsdlProject> {

    public ImportMockService() {
        super("Import Virtual Service", "Imports a virtual service into this project");
    }

    @Override
    public void perform(WsdlProject project, Object param) {
        // A null file means the user cancelled, and the project is left unchanged.
        File file = UISupport.getFileDialogs().open(this, "Select Virtual Service to import", ".xml", "XML Files (*.xml)", null);
        if (file == null) {
            return;
        }
        try {
            WsdlMockService mockService = project.importMockService(MockServiceDocumentConfig.Factory.parse(file).getMockService());
            // The new ids keep an imported service apart from the one it was exported from, even
            // when both end up in the same project.
            ModelSupport.createNewIds(mockService);
            // The message is posted only after the ids are renewed, so it carries the service
            // under its new ids.
            EventBus.getEventBus().post(new ModelItemUpdateMessage("mockServices", null, mockService, project.getId(), null, project));
            UISupport.select(mockService);
        } catch (Exception e) {
            // Parse and import failures are shown to the user and are not thrown.
            UISupport.showErrorMessage("Could not import virtual service from [" + file + "]: " + e.getMessage());
        }
    }
}
