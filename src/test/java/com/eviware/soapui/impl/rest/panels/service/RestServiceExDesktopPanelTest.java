package com.eviware.soapui.impl.rest.panels.service;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.actions.SilentSwaggerApiImporterFactory;
import com.eviware.soapui.impl.rest.RestServiceEx;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.ready.ReadyApiPanelBuilderRegistry;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.welvitro.ready.ui.ReadyApiMain;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.ready.ui.style.gradient.GradientLabel;
import com.welvitro.swagger.SwaggerImportTest;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * A REST service of a Swagger 2 file opened in its tab through the program's panel builders.
 */
public class RestServiceExDesktopPanelTest {

    /**
     * Depth first through all nested containers, adding to and returning the list passed in.
     */
    static <T extends Component> List<T> findAll(Container container, Class<T> type, List<T> found) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) {
                found.add(type.cast(component));
            }
            if (component instanceof Container) {
                findAll((Container) component, type, found);
            }
        }
        return found;
    }

    static RestServiceEx importPetstore() throws Exception {
        File folder = Files.createTempDirectory("service-tab").toFile();
        // Settings go into a fresh temporary folder, so tests do not share them.
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        UISupport.setDialogs(new RecordingDialogs());
        return (RestServiceEx) new SilentSwaggerApiImporterFactory().createSilentImporter()
                .importApi(SwaggerImportTest.resource("petstore-swagger2.json").toURI().toURL(), new WsdlProject()).iterator().next();
    }

    @Test
    public void aSwaggerServiceShowsItsOverviewResourcesEndpointsAndDefinitionTabs() throws Exception {
        RestServiceEx service = importPetstore();
        ReadyApiPanelBuilderRegistry registry = ReadyApiMain.createInjector().getInstance(ReadyApiPanelBuilderRegistry.class);
        // Only this request gets an endpoint, which makes the Endpoints table have one row.
        service.getResourceList().get(0).getRestMethodList().get(0).getRequestList().get(0).setEndpoint("http://127.0.0.1:8089");

        List<String> tabs = new ArrayList<>();
        List<String> tree = new ArrayList<>();
        List<String> parts = new ArrayList<>();
        List<Integer> rows = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            DesktopPanel panel = registry.getPanelBuilder(service).buildDesktopPanel(service);
            Container component = panel.getComponent();
            for (GradientLabel tab : findAll(component, GradientLabel.class, new ArrayList<>())) {
                tabs.add(tab.getText());
                // The listeners are called directly because the panel is never shown. Each tab
                // then reacts as if it had been focused.
                for (FocusListener listener : tab.getFocusListeners()) {
                    listener.focusGained(new FocusEvent(tab, FocusEvent.FOCUS_GAINED));
                }
            }
            for (JTable table : findAll(component, JTable.class, new ArrayList<>())) {
                rows.add(table.getRowCount());
            }
            // rootNode and partTabs are fields of the definition panel read directly; the first
            // such panel is used.
            Swagger2DefinitionContentPanel definition = findAll(component, Swagger2DefinitionContentPanel.class, new ArrayList<>()).get(0);
            for (Enumeration<?> nodes = definition.rootNode.preorderEnumeration(); nodes.hasMoreElements(); ) {
                tree.add(String.valueOf(((DefaultMutableTreeNode) nodes.nextElement()).getUserObject()));
            }
            JTabbedPane partTabs = definition.partTabs;
            parts.add(partTabs.getTitleAt(0));
            parts.add(findAll(partTabs, RSyntaxTextArea.class, new ArrayList<>()).get(0).getText());
            // Released on the event thread before the assertions run.
            panel.onClose();
        });

        assertEquals("[Overview, Resources, Endpoints, Definition]", tabs.toString());
        // the overview's resources, the resource list and the one endpoint that a request uses
        assertEquals("[2, 2, 1]", rows.toString());
        assertEquals("Petstore, info, host, basePath, paths, /pets, get, parameters, responses, post, responses,"
                + " /pets/{petId}, parameters, get, responses, definitions, Pet", tree.stream().collect(Collectors.joining(", ")));
        assertEquals("petstore-swagger2.json", parts.get(0));
        // The definition text is pretty-printed with two-space indents.
        assertTrue(parts.get(1), parts.get(1).contains("\n  \"swagger\" : \"2.0\""));
    }

    @Test
    public void aClickedTabStaysSelected() throws Exception {
        // Put in a real, visible frame, because focus can only move within a showing window.
        RestServiceExDesktopPanel panel = new RestServiceExDesktopPanel(importPetstore());
        JFrame frame = new JFrame();
        List<GradientLabel> tabs = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            frame.add(panel.getComponent());
            frame.pack();
            frame.setVisible(true);
            tabs.addAll(findAll(frame.getContentPane(), GradientLabel.class, new ArrayList<>()));
        });
        try {
            // Forward then back, to catch focus being passed on to the following tabs.
            for (int index : new int[] {1, 3, 0}) {
                // Focus changes arrive asynchronously; the pauses let them settle before checking
                // which tab is active.
                Thread.sleep(300);
                SwingUtilities.invokeAndWait(() -> tabs.get(index).requestFocusInWindow());
                Thread.sleep(300);
                // focusing a tab had handed the focus on to the next tabs, one of which ended selected
                assertEquals(tabs.get(index).getText(), tabs.stream().filter(GradientLabel::getActive).map(GradientLabel::getText)
                        .collect(Collectors.joining(",")));
            }
        } finally {
            // Disposed in finally, so a failed assertion leaves no window open.
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
