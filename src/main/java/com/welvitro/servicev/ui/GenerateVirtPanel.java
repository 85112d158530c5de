package com.welvitro.servicev.ui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequestInterface;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.EnterRestResourcesPanel;
import com.welvitro.ready.ui.ImportDefinitionPanel;
import com.welvitro.ready.ui.WizardStepPanel;
import com.welvitro.ready.util.ReadyTools;
import com.welvitro.servicev.GenerateMockServiceAction;
import com.welvitro.servicev.action.DiscoveryAction;
import com.welvitro.servicev.core.virt.VirtType;
import com.welvitro.servicev.view.virt.create.DefinitionVirtCreator;

import java.awt.BorderLayout;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * The last step of the virtual service wizard: creates a project with the virtual service and
 * shows it. A WSDL, WADL or Swagger/OpenAPI definition is read into the project, with a virtual
 * service of each of its APIs (as New Virtual Service makes them); REST resources give a REST one
 * with a GET action for each; a recording gives a REST one that routes its requests to the
 * recorded API, and opens the discovery of the recorded traffic (licensed).
 */
public class GenerateVirtPanel extends WizardStepPanel {
    private final boolean recording;
    private final JTextField name = new JTextField("Virtual Service");

    public GenerateVirtPanel(boolean recording) {
        this(recording, null, null);
    }

    /**
     * helpUrl is read only when helpText is given. Without a help text, no button is added.
     */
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
        // Spaces around the name are dropped. A blank name shows an error and keeps the wizard on
        // this step.
        String virtName = name.getText().trim();
        if (virtName.isEmpty()) {
            UISupport.showErrorMessage("Give the virtual service a name");
            return false;
        }
        WorkspaceImpl workspace = (WorkspaceImpl) ApplicationEnvironment.getWorkspace();
        // Declared outside the try so that the catch can remove a project that was already
        // created.
        WsdlProject project = null;
        try {
            project = workspace.createProject(virtName + " Project");
            String definition = (String) context.get(ImportDefinitionPanel.DEFINITION);
            AbstractHttpMockService virt = null;
            if (definition != null) {
                List<Interface> apis = new DefinitionVirtCreator().getImporterFor(definition).importDefinition(project, definition);
                for (Interface api : apis) {
                    // The wizard's name is passed only when the definition holds a single API;
                    // with several APIs, null is passed instead. Only the first generated virt is
                    // kept to be routed and shown.
                    AbstractHttpMockService generated = new GenerateMockServiceAction().generateMockService(api, true, apis.size() == 1 ? virtName : null);
                    virt = virt == null ? generated : virt;
                }
                // A definition with no API ends here, and the catch removes the project.
                if (virt == null) {
                    throw new IllegalArgumentException("the definition holds no API");
                }
            } else {
                // Without a definition, one REST virt takes the name. Resources are optional.
                RestMockService restVirt = project.addNewRestMockService(virtName);
                List<String> resources = (List<String>) context.get(EnterRestResourcesPanel.RESOURCES);
                if (resources != null) {
                    for (String resource : resources) {
                        // Each resource gets a GET action with one response named "Response 1".
                        restVirt.addNewMockAction(resource, RestRequestInterface.HttpMethod.GET).addNewMockResponse("Response 1");
                    }
                }
                virt = restVirt;
            }
            if (recording) {
                // Routes to the URL from the routing step and adds unmatched operations. Only the
                // kept virt is set up this way.
                virt.setRouteEndpoint((String) context.get(SelectRoutingUrlPanel.ROUTING_URL));
                virt.setRouteModeEnabled(true);
                virt.setAddUnmatchedOperation(true);
            }
            // The project is saved before the discovery view is opened on it.
            project.save();
            if (recording) {
                Registries.getActionRegistry().getAction(DiscoveryAction.class).openDiscoveryView((WsdlProjectPro) project, VirtType.REST);
            }
            // An effectively final copy for the lambda. Selecting and showing the virt waits on
            // the Swing event queue.
            AbstractHttpMockService shown = virt;
            UISupport.invokeLater(() -> UISupport.selectAndShow(shown, ModuleType.SERVICE_V.getId()));
            return true;
        } catch (Exception e) {
            // a definition that can't be read leaves no project behind
            if (project != null) {
                // Takes the project out of the workspace and deletes its file.
                workspace.removeProject(project);
                new File(project.getPath()).delete();
            }
            UISupport.showErrorMessage("Could not create the virtual service: " + e.getMessage());
            // false keeps the wizard on this step.
            return false;
        }
    }
}
