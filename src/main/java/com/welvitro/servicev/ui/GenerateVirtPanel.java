package com.welvitro.servicev.ui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.EnterRestResourcesPanel;
import com.welvitro.ready.ui.ImportDefinitionPanel;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.util.ReadyTools;

import java.awt.BorderLayout;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The last step of the virtual service wizard: creates a project with the virtual service and
 * shows it. A WSDL definition gives a SOAP virtual service; REST resources give a REST one with a
 * GET action for each; a recording gives a REST one that routes its requests to the recorded API.
 */
public class GenerateVirtPanel extends WizardStepPanel {
    private final boolean recording;
    private final JTextField name = new JTextField("Virtual Service");

    public GenerateVirtPanel(boolean recording) {
        this(recording, null, null);
    }

    public GenerateVirtPanel(boolean recording, String helpText, String helpUrl) {
        super(recording ? "Record the virtual service" : "Generate the virtual service");
        this.recording = recording;
        setLayout(new BorderLayout(4, 4));
        add(new JLabel("Name of the virtual service"), BorderLayout.NORTH);
        add(name, BorderLayout.CENTER);
        if (helpText != null) {
            JButton help = new JButton(helpText);
            help.addActionListener(e -> ReadyTools.openURL(UISupport.modifyUrl(helpUrl, 0)));
            add(help, BorderLayout.SOUTH);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean leave(Map<String, Object> context) {
        String virtName = name.getText().trim();
        if (virtName.isEmpty()) {
            UISupport.showErrorMessage("Give the virtual service a name");
            return false;
        }
        try {
            WsdlProject project = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject(virtName + " Project");
            String definition = (String) context.get(ImportDefinitionPanel.DEFINITION);
            AbstractHttpMockService virt;
            if (definition != null && definition.toLowerCase().contains("wsdl")) {
                virt = project.addNewMockService(virtName);
            } else {
                RestMockService restVirt = project.addNewRestMockService(virtName);
                List<String> resources = (List<String>) context.get(EnterRestResourcesPanel.RESOURCES);
                if (resources != null) {
                    for (String resource : resources) {
                        restVirt.addNewMockAction(resource, RestRequestInterface.HttpMethod.GET);
                    }
                }
                virt = restVirt;
            }
            if (recording) {
                virt.setRouteEndpoint((String) context.get(SelectRoutingUrlPanel.ROUTING_URL));
                virt.setRouteModeEnabled(true);
                virt.setAddUnmatchedOperation(true);
            }
            project.save();
            UISupport.invokeLater(() -> UISupport.selectAndShow(virt, ModuleType.SERVICE_V.getId()));
            return true;
        } catch (Exception e) {
            UISupport.showErrorMessage("Could not create the virtual service: " + e.getMessage());
            return false;
        }
    }
}
