package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRepresentation;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.AbstractDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.RamlDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.SwaggerDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.WadlDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.ModelItemDiffFinder;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.ModelItemDiffSummary;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.ModelItemRefactoringPanel;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree.RestOperationPairs;
import com.eviware.soapui.impl.rest.refactoring.definition.model.panels.tree.RestTransferOperationsPanel;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringMethod;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringParameter;
import com.eviware.soapui.impl.rest.refactoring.definition.model.project.RestRefactoringResource;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.plugins.PluginId;
import com.eviware.soapui.plugins.PluginInfo;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.XFormRadioGroup;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.servicev.ServiceVTestSupport;
import com.welvitro.swagger.SwaggerUtils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ScrollPane;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Refactoring a REST service by a changed WADL, Swagger 2 or RAML definition: refused without a
 * licence, then from behind the licence check through the action's settings form, the definition
 * managers and the transfer dialog.
 */
public class RestRefactoringTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final AnsweringDialogs dialogs = new AnsweringDialogs();
    private RestService service;
    private RestResource owners;

    /**
     * Dialogs that answer yes to questions and pick the option given.
     */
    static class AnsweringDialogs extends RecordingDialogs {
        int option = 1;

        @Override
        public boolean confirm(String question, String title) {
            messages.add(question);
            return true;
        }

        @Override
        public int showOptionButtons(String message, String title, String[] options) {
            messages.add(message);
            return option;
        }
    }

    public static class RamlPlugin implements Plugin {
        public PluginInfo getInfo() {
            return new PluginInfo(new PluginId("test", "Shop-RAML-Plugin"), "1");
        }
    }

    @BeforeClass
    public static void createRegistry() {
        new SoapUIActionRegistry(ServiceVTestSupport.injector(false, false));
    }

    @Before
    public void createService() {
        UISupport.setDialogs(dialogs);
        service = new WsdlProject().addNewRestService("Shop");
        RestMethod listPets = service.addNewResource("pets", "/pets").addNewMethod("listPets", "GET");
        listPets.addProperty("limit").setStyle(RestParamsPropertyHolder.ParameterStyle.QUERY);
        listPets.addNewRequest("First");
        listPets.addNewRequest("Second");
        owners = service.addNewResource("owners", "/owners");
        owners.addNewMethod("listOwners", "GET").addNewRequest("Owners request");
    }

    private static String url(String name) {
        return RestRefactoringTest.class.getResource("/refactoring/" + name).toString();
    }

    private List<String> paths() {
        return service.getResourceList().stream().map(RestResource::getPath).collect(Collectors.toList());
    }

    private static List<String> names(List<? extends ModelItem> items) {
        return items.stream().map(ModelItem::getName).collect(Collectors.toList());
    }

    @Test
    public void refusedWithoutLicenceAndTheFormOffersRamlOnlyWithItsPlugin() throws Exception {
        // the service's menu entry performs the action registered under its id
        new RestRefactoringDefinitionContextMenuAction().perform(service, null);
        assertEquals(List.of("No valid license available to use this feature!"), dialogs.messages);
        assertEquals(List.of("/pets", "/owners"), paths());

        assertFalse(radioGroupOfTheForm().getComponentFromGroup("RAML").isVisible());
        File services = new File(folder.newFolder("META-INF", "services"), Plugin.class.getName());
        Files.writeString(services.toPath(), RamlPlugin.class.getName());
        ClassLoader original = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(new URLClassLoader(new java.net.URL[]{folder.getRoot().toURI().toURL()}, original));
        try {
            XFormRadioGroup group = radioGroupOfTheForm();
            assertTrue(group.getComponentFromGroup("RAML").isVisible());
            assertEquals("WADL", group.getValue());
        } finally {
            Thread.currentThread().setContextClassLoader(original);
        }
    }

    /**
     * The action's settings form as it is set up from behind the licence check.
     */
    private XFormRadioGroup radioGroupOfTheForm() throws Exception {
        RestRefactoringDefinitionAction action = new RestRefactoringDefinitionAction();
        XFormDialog dialog = ADialogBuilder.buildDialog(RestRefactoringDefinitionAction.RefactorDefinitionSettingsDialog.class);
        Field field = RestRefactoringDefinitionAction.class.getDeclaredField("dialog");
        field.setAccessible(true);
        field.set(action, dialog);
        Method configure = RestRefactoringDefinitionAction.class.getDeclaredMethod("configureDefinitionFormat");
        configure.setAccessible(true);
        configure.invoke(action);
        return (XFormRadioGroup) dialog.getFormField(RestRefactoringDefinitionAction.RefactorDefinitionSettingsDialog.DEFINITION_FORMAT);
    }

    @Test
    public void wadlRenamesOneResourceAddsAnotherAndOverwritesTheChangedParameters() throws Exception {
        AbstractDefinitionManager manager = new WadlDefinitionManager();
        assertTrue(manager.initialize(service, url("shop-v2.wadl")));
        refactorInTheDialog(manager);
        RestMethod listPets = service.getResourceList().get(0).getRestMethodList().get(0);
        assertEquals(List.of("max"), Arrays.asList(listPets.getParams().getPropertyNames()));
        assertEquals("20", listPets.getParams().getProperty("max").getValue());
        RestRepresentation response = listPets.getRepresentations()[0];
        assertEquals(List.of(RestRepresentation.Type.RESPONSE, "application/json", List.of("200")),
                List.of(response.getType(), response.getMediaType(), response.getStatus()));
        assertEquals("/api", service.getBasePath());
    }

    @Test
    public void swagger2RenamesOneResourceAndAddsAnother() throws Exception {
        String location = url("shop-v2-swagger.json");
        WsdlProject tmpProject = new WsdlProject();
        AbstractRestService tmpService = SwaggerUtils.createSwaggerImporter(location, tmpProject).importSwagger(location)[0];
        SwaggerDefinitionManager manager = new SwaggerDefinitionManager();
        assertTrue(manager.initialize(service, tmpService, location));
        refactorInTheDialog(manager);
        tmpProject.release();
    }

    @Test
    public void ramlRenamesOneResourceAndAddsAnother() throws Exception {
        AbstractDefinitionManager manager = new RamlDefinitionManager();
        assertTrue(manager.initialize(service, url("shop-v2.raml")));
        refactorInTheDialog(manager);
        RestMethod listPets = service.getResourceList().get(0).getRestMethodList().get(0);
        assertEquals(List.of("max"), Arrays.asList(listPets.getParams().getPropertyNames()));
    }

    @Test
    public void aParameterThatTheDefinitionOnlyAddsIsADifference() {
        RestMethod listPets = service.getResourceList().get(0).getRestMethodList().get(0);
        RestRefactoringMethod changed = new RestRefactoringMethod(listPets);
        changed.addParameter(new RestRefactoringParameter("max", "QUERY", "20", null, false));
        ModelItemDiffSummary diff = ModelItemDiffFinder.findModelItemDiff(changed, listPets);
        assertNotNull("the added parameter is no difference", diff);
        assertEquals(List.of("New Parameters"), List.copyOf(diff.getPairDiffs().keySet()));
    }

    @Test
    public void aDefinitionThatDoesNotLoadGivesTheManagersErrorAndLeavesTheService() {
        assertFalse(new WadlDefinitionManager().initialize(service, url("not-a-definition.txt")));
        assertTrue(dialogs.messages.toString(), dialogs.messages.get(0).startsWith("Invalid definition"));
        assertFalse(new RamlDefinitionManager().initialize(service, url("not-a-definition.txt")));
        assertEquals(List.of("/pets", "/owners"), paths());
    }

    /**
     * Opens the transfer dialog as the action does; pairs the unchanged paths, connects /owners to
     * /people by hand, updates the links (overwriting), adds the new resources and closes.
     */
    private void refactorInTheDialog(AbstractDefinitionManager manager) throws Exception {
        manager.addParam(AbstractDefinitionManager.Param.createDefaultRequests, true);
        manager.updateDefinition();
        JDialog dialog = null;
        for (int i = 0; i < 200 && dialog == null; i++) {
            Thread.sleep(25);
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing() && "Refactor Definition".equals(((JDialog) window).getTitle())) {
                    dialog = (JDialog) window;
                }
            }
        }
        List<Component> components = new java.util.ArrayList<>();
        collect(dialog, components);
        RestTransferOperationsPanel panel = (RestTransferOperationsPanel) components.stream()
                .filter(RestTransferOperationsPanel.class::isInstance).findFirst().get();
        Field pairsField = RestTransferOperationsPanel.class.getDeclaredField("operationPairs");
        pairsField.setAccessible(true);
        RestOperationPairs pairs = (RestOperationPairs) pairsField.get(panel);
        List<JTree> trees = components.stream().filter(JTree.class::isInstance).map(JTree.class::cast).collect(Collectors.toList());

        SwingUtilities.invokeAndWait(() -> {
            assertEquals("/pets", ((RestRefactoringResource) pairs.getDestination(service.getResourceList().get(0))).getPath());
            assertNull(pairs.getDestination(owners));
            // the definition's new method added to an unpaired resource, then all paired again
            select(trees.get(1), pairs.getDestinationOperations().stream().filter(d -> "listStores".equals(d.getName())).findFirst().get());
            select(trees.get(0), owners);
            press(components, "Add Selected");
            assertEquals(List.of("listOwners", "listStores"), names(owners.getRestMethodList()));
            press(components, "Connect All");
            select(trees.get(0), owners);
            select(trees.get(1), pairs.getDestinationOperations().stream()
                    .filter(d -> d instanceof RestRefactoringResource && "/people".equals(((RestRefactoringResource) d).getPath())).findFirst().get());
            press(components, "Connect");
            assertEquals("/people", ((RestRefactoringResource) pairs.getDestination(owners)).getPath());
            press(components, "Update Links");
        });
        if (dialogs.option == 0) {
            resolveByHand();
        }
        SwingUtilities.invokeAndWait(() -> {
            press(components, "Add New Resources");
            press(components, "Close");
        });
        assertFalse(dialog.isShowing());
        assertTrue(dialogs.messages.toString(), dialogs.messages.stream().anyMatch(m -> m.startsWith("The definition differs")));
        assertEquals(List.of("/pets", "/people", "/stores"), paths());
        assertEquals(List.of("Owners request"), names(owners.getRestMethodList().get(0).getRequestList()));
        assertEquals(List.of("First", "Second"), names(service.getResourceList().get(0).getRestMethodList().get(0).getRequestList()));
        assertEquals(List.of("Request 1"), names(service.getResourceList().get(2).getRestMethodList().get(0).getRequestList()));
    }

    @Test
    public void wadlDifferencesResolvedByHandKeepWhatIsPicked() throws Exception {
        new JFXPanel();
        dialogs.option = 0;
        AbstractDefinitionManager manager = new WadlDefinitionManager();
        assertTrue(manager.initialize(service, url("shop-v2.wadl")));
        refactorInTheDialog(manager);
        assertEquals("owners", owners.getName());
        RestMethod listPets = service.getResourceList().get(0).getRestMethodList().get(0);
        assertEquals(List.of("limit"), Arrays.asList(listPets.getParams().getPropertyNames()));
    }

    /**
     * In the manual refactoring dialog: keeps the resource's name (taking its new path) and the
     * method's parameters, then OK.
     */
    private static void resolveByHand() throws Exception {
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        for (int i = 0; i < 200 && !done.isDone(); i++) {
            Thread.sleep(25);
            Platform.runLater(() -> {
                for (javafx.stage.Window window : new java.util.ArrayList<>(javafx.stage.Window.getWindows())) {
                    if (window.isShowing() && window.getScene().getRoot() instanceof DialogPane && !done.isDone()) {
                        DialogPane pane = (DialogPane) window.getScene().getRoot();
                        List<ModelItemRefactoringPanel> panels = new java.util.ArrayList<>();
                        collectFx(pane.getContent(), panels);
                        for (ModelItemRefactoringPanel panel : panels) {
                            for (String diff : panel.getSummary().getPairDiffs().keySet()) {
                                panel.choose(diff, diff.equals("Path"));
                            }
                        }
                        ((Button) pane.lookupButton(ButtonType.OK)).fire();
                        done.complete(panels.size() == 2);
                    }
                }
            });
        }
        assertTrue(done.get(5, TimeUnit.SECONDS));
        CompletableFuture<Void> applied = new CompletableFuture<>();
        Platform.runLater(() -> applied.complete(null));
        applied.get(5, TimeUnit.SECONDS);
    }

    private static void collectFx(Node node, List<ModelItemRefactoringPanel> panels) {
        if (node instanceof ModelItemRefactoringPanel) {
            panels.add((ModelItemRefactoringPanel) node);
        }
        if (node instanceof ScrollPane) {
            collectFx(((ScrollPane) node).getContent(), panels);
        } else if (node instanceof Parent) {
            ((Parent) node).getChildrenUnmodifiable().forEach(child -> collectFx(child, panels));
        }
    }

    private static void select(JTree tree, Object item) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (Object node : Collections.list(root.depthFirstEnumeration())) {
            if (((DefaultMutableTreeNode) node).getUserObject() == item) {
                tree.setSelectionPath(new TreePath(((DefaultMutableTreeNode) node).getPath()));
            }
        }
    }

    private static void press(List<Component> components, String text) {
        components.stream().filter(c -> c instanceof JButton && text.equals(((JButton) c).getText())).map(JButton.class::cast)
                .findFirst().get().doClick();
    }

    private static void collect(Container container, List<Component> found) {
        for (Component component : container.getComponents()) {
            found.add(component);
            if (component instanceof Container) {
                collect((Container) component, found);
            }
        }
    }
}
