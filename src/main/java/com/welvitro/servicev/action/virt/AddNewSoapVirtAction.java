/*
 * Sets up SOAP virtual services in two ways, each reporting success as a boolean. One imports a
 * WSDL chosen in the new-virt view's record panel into the project; the other adds an empty SOAP
 * mock service.
 */
package com.welvitro.servicev.action.virt;

import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.ready.virt.wsdl.WsdlMockServicePro;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.messages.VirtAddedOrRemovedMessage;
import com.welvitro.servicev.view.virt.NewVirtView;
import com.welvitro.servicev.view.virt.create.RecordPanelCreator;

/**
 * AddNewVirtAction for ServiceV
 * Creates a new MockService that receives SOAP messages
 */
public class AddNewSoapVirtAction extends AddNewVirtActionBase {

    @Inject
    public AddNewSoapVirtAction(MachineResourceService machineResourceService, ReadyApiEventBus eventBus) {
        super(machineResourceService, eventBus);
    }

    /**
     * Returns true right away when recording to a new definition is not selected, since there is
     * nothing to import. Otherwise it imports the selected path, expanded relative to the project,
     * and returns true only if at least one interface was created. An empty selection, a null or
     * empty result, or any exception returns false.
     */
    public boolean createInterfacesFromDefinitionForRecording(WsdlProject project, NewVirtView newVirtView) {
        RecordPanelCreator recordPanelCreator = newVirtView.getRecordPanelCreator();
        if (recordPanelCreator.recordToNewSelected()) {
            String selected = recordPanelCreator.getSelected();

            try {
                if (!StringUtils.hasContent(selected)) {
                    return false;
                }
                WsdlInterface[] results = WsdlInterfaceFactory.importWsdl(project, PathUtils.expandPath(selected, project), false);
                if (results != null && results.length > 0) {
                    // The added-or-removed message is posted asynchronously, and only after a
                    // successful import.
                    EventBus.getEventBus().postAsync(new VirtAddedOrRemovedMessage());
                    return true;
                }
            } catch (InvalidDefinitionException e) {
                // An InvalidDefinitionException shows its own message; any other exception goes to
                // the generic error dialog.
                e.show();
            } catch (Exception e) {
                UISupport.showErrorMessage(e);
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public boolean createEmptyProjectVirt(WsdlProjectPro project, String virtualServiceName) {
        if (project.getMockServiceByName(virtualServiceName) == null) {
            WsdlMockServicePro virtualService = project.addNewMockService(virtualServiceName);
            virtualService.setPort(decideInitialPortStartingFrom(8080));
            UISupport.showDesktopPanel(virtualService);
            eventBus.postAsync(new ModelItemSelectionMessage(virtualService, this));
            return true;
        }
        return false;
    }
}
