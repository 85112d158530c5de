package com.eviware.soapui.impl.wsdl.actions.mockoperation;

import com.eviware.soapui.config.MockOperationConfig;
import com.eviware.soapui.config.MockServiceDocumentConfig;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockOperation;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemUpdateMessage;

import java.io.File;
import java.util.List;

/**
 * Imports an operation, with its responses, into a SOAP virtual service from an exported virtual
 * service file; when the file holds several, the user picks one.
 */
public class ImportMockOperation extends AbstractSoapUIAction<WsdlMockService> {

    public ImportMockOperation() {
        super("Import Operation", "Imports an operation from an exported virtual service into this virtual service");
    }

    @Override
    public void perform(WsdlMockService mockService, Object param) {
        // Null means the user cancelled.
        File file = UISupport.getFileDialogs().open(this, "Select virtual service to import an operation from", ".xml", "XML Files (*.xml)", null);
        if (file == null) {
            return;
        }
        List<MockOperationConfig> operations;
        try {
            // Any read or parse failure is reported, and nothing is imported.
            operations = MockServiceDocumentConfig.Factory.parse(file).getMockService().getMockOperationList();
        } catch (Exception e) {
            UISupport.showErrorMessage("Could not read virtual service from [" + file + "]: " + e.getMessage());
            return;
        }
        // Guarantees that names[0] exists below.
        if (operations.isEmpty()) {
            UISupport.showErrorMessage("The virtual service in [" + file + "] has no operations");
            return;
        }
        String[] names = new String[operations.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = operations.get(i).getName();
        }
        // A single operation is taken without a prompt. A cancelled prompt returns null, which
        // matches no name, so nothing is imported.
        Object name = names.length == 1 ? names[0] : UISupport.prompt("Select operation to import", "Import Operation", names, names[0]);
        for (MockOperationConfig operation : operations) {
            if (operation.getName().equals(name)) {
                WsdlMockOperation imported = mockService.importMockOperation(operation);
                // Fresh ids, so the import cannot clash with the ids the exported service still
                // holds.
                ModelSupport.createNewIds(imported);
                EventBus.getEventBus().post(new ModelItemUpdateMessage("mockOperations", null, imported, mockService.getId(), null, mockService));
                UISupport.select(imported);
                // Only the first operation of the chosen name is imported.
                return;
            }
        }
    }
}
