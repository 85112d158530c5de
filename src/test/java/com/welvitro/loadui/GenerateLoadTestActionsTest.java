package com.welvitro.loadui;

import com.eviware.loadui.ui.LoadUIUIModule;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.loadui.LoadUITestPro;
import com.eviware.soapui.model.load.LoadTestModelItem;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.model.tree.SoapUITreeNode;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.google.inject.Guice;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.ui.ReadyApiMainTest;
import com.welvitro.servicev.ServiceVTestSupport;
import com.welvitro.loadui.impl.rest.actions.request.GenerateLoadTestFromRestRequestAction;
import com.welvitro.loadui.impl.wsdl.actions.request.GenerateLoadTestFromRequestAction;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * "Create Load Test" on a REST and on a SOAP request, found in the action registry by their ids
 * and answered in their name prompt as a user would.
 */
public class GenerateLoadTestActionsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @SuppressWarnings("unchecked")
    @Test
    public void createLoadTestAddsANamedLoadTestOfTheRequestThatTheProjectSavesAndCancelAddsNone() throws Exception {
        SoapUIActionRegistry registry = Guice.createInjector().getInstance(SoapUIActionRegistry.class);
        AbstractSoapUIAction<RestRequest> restAction = registry.getAction(GenerateLoadTestFromRestRequestAction.SOAPUI_ACTION_ID);
        AbstractSoapUIAction<WsdlRequest> soapAction = registry.getAction(GenerateLoadTestFromRequestAction.SOAPUI_ACTION_ID);
        WsdlProject project = new WsdlProject();
        RestRequest restRequest = project.addNewRestService("Service").addNewResource("Items", "/items")
                .addNewMethod("Get items", "GET").addNewRequest("Request 1");
        WsdlRequest soapRequest = project.addNewWsdlInterface("Binding").addNewOperation("GetItem", "urn:GetItem")
                .addNewRequest("Request 1");

        assertEquals("Load Test 1", perform(() -> restAction.perform(restRequest, null), "Smoke"));
        assertEquals("Load Test 2", perform(() -> soapAction.perform(soapRequest, null), "Soak"));
        perform(() -> soapAction.perform(soapRequest, null), null);
        assertEquals(2, project.getLoadUITestCount());

        List<String> changes = new ArrayList<>();
        ((LoadUITestPro) project.getChildren().get(3)).addPropertyChangeListener(event -> changes.add(event.getNewValue().toString()));
        soapRequest.setName("Renamed");
        assertEquals("[Renamed]", changes.toString());

        File file = folder.newFile("project.xml");
        project.saveIn(file);
        WsdlProject readBack = new WsdlProject(file.getPath());
        assertEquals(2, readBack.getLoadUITestCount());
        LoadTestModelItem rest = (LoadTestModelItem) readBack.getChildren().get(2);
        LoadTestModelItem soap = (LoadTestModelItem) readBack.getChildren().get(3);
        assertEquals("Smoke", rest.getName());
        assertEquals(restRequest.getId(), rest.getSettings().getString(LoadTestModelItem.SOURCE_ID, null));
        assertEquals("soapUIObjectSourceType_RestRequest", rest.getSettings().getString("soapUIObjectSourceType", null));
        assertEquals("Soak", soap.getName());
        assertEquals(soapRequest.getId(), soap.getSettings().getString(LoadTestModelItem.SOURCE_ID, null));
        assertEquals("soapUIObjectSourceType_SoapRequest", soap.getSettings().getString("soapUIObjectSourceType", null));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void thePerformanceModuleListsTheLoadTestUnderItsProject() throws Exception {
        ReadyApiMainTest.start();
        WsdlProject project = ((WorkspaceImpl) ApplicationEnvironment.getWorkspace()).createProject("Loaded");
        RestRequest request = project.addNewRestService("Service").addNewResource("Items", "/items")
                .addNewMethod("Get items", "GET").addNewRequest("Request 1");
        AbstractSoapUIAction<RestRequest> action = Registries.getActionRegistry().getAction(GenerateLoadTestFromRestRequestAction.SOAPUI_ACTION_ID);
        perform(() -> action.perform(request, null), "Smoke");

        SoapUITreeNode[] loadTest = new SoapUITreeNode[1];
        SwingUtilities.invokeAndWait(() -> {
            assertEquals(LoadUIUIModule.ID, UISupport.getActiveModule().getId());
            SoapUITreeModel treeModel = (SoapUITreeModel) ApplicationEnvironment.getNavigator().getMainTree().getModel();
            SoapUITreeNode projectNode = treeModel.getTreeNode(project);
            assertEquals(1, projectNode.getChildCount());
            loadTest[0] = projectNode.getChildNode(0);
        });
        assertEquals("Smoke", loadTest[0].getModelItem().getName());
        assertEquals(loadTest[0].getModelItem(), ApplicationEnvironment.getNavigator().getSelectedItem());
    }

    /**
     * Runs the action, answers its name prompt with the name (or cancels it when the name is null)
     * and gives the name that the prompt proposed.
     */
    private static String perform(Runnable action, String name) throws Exception {
        Supplier<JDialog> opened = ServiceVTestSupport.opening(JDialog.class, "New Load Test");
        Thread thread = new Thread(action);
        thread.start();
        JDialog window = opened.get();
        String[] proposed = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = find(window, JTextField.class, null);
            proposed[0] = field.getText();
            field.setText(name);
            find(window, AbstractButton.class, name == null ? "Cancel" : "OK").doClick();
        });
        thread.join(5000);
        return proposed[0];
    }

    private static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && (text == null || text.equals(((AbstractButton) component).getText()))) {
                return type.cast(component);
            }
            if (component instanceof Container) {
                T found = find((Container) component, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
