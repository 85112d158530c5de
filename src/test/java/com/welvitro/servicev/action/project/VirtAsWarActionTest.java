package com.welvitro.servicev.action.project;

import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.ready.apis.ApisProjectOverviewPanelBuilder;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.servicev.ServiceVTestSupport;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Supplier;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Save as WAR from the project's menu, and the WAR deployed in an embedded Jetty on the loopback.
 */
public class VirtAsWarActionTest {

    private static void fill(Container container, File warFile, File warDir) {
        for (Component component : container.getComponents()) {
            if (component instanceof JTextField && "The WAR file to write".equals(((JTextField) component).getToolTipText())) {
                ((JTextField) component).setText(warFile.getPath());
            } else if (component instanceof JTextField && "The folder that the WAR is built in".equals(((JTextField) component).getToolTipText())) {
                ((JTextField) component).setText(warDir.getPath());
            } else if (component instanceof JCheckBox && ("Include the global settings".equals(((JCheckBox) component).getToolTipText())
                    || "Include Script Library".equals(((JCheckBox) component).getToolTipText()))) {
                ((JCheckBox) component).setSelected(true);
            } else if (component instanceof Container) {
                fill((Container) component, warFile, warDir);
            }
        }
    }

    private static AbstractButton ok(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JButton && "OK".equals(((JButton) component).getText())) {
                return (JButton) component;
            }
            AbstractButton found = component instanceof Container ? ok((Container) component) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void warHoldsTheProjectSettingsScriptLibraryWebXmlAndJarsAndServesTheVirtInJetty() throws Exception {
        ApplicationEnvironment.getSoapUICore().saveSettings();
        WsdlProjectPro project = new WsdlProjectPro();
        project.setName("shop");
        RestMockService service = project.addNewRestMockService("rest");
        service.setPath("/api");
        service.addNewMockAction("/users", HttpMethod.GET).addNewMockResponse("users").setResponseContent("[\"ann\"]");
        File folder = Files.createTempDirectory("war").toFile();
        File warFile = new File(folder, "shop.war");
        File warDir = new File(folder, "shop");
        File scripts = new File(folder, "scripts");
        FileUtils.write(new File(scripts, "Greeting.groovy"), "class Greeting {}", StandardCharsets.UTF_8);
        // the Script Library row of the project's properties
        JTable rows = (JTable) ((JScrollPane) new ApisProjectOverviewPanelBuilder(null).buildOverviewPanel(project).getComponent(1))
                .getViewport().getView();
        for (int row = 0; row < rows.getRowCount(); row++) {
            if ("Script Library".equals(rows.getValueAt(row, 0))) {
                assertTrue(rows.isCellEditable(row, 1));
                rows.setValueAt(scripts.getPath(), row, 1);
            }
        }
        project.saveIn(new File(folder, "shop-project.xml"));

        Supplier<JDialog> opened = ServiceVTestSupport.opening(JDialog.class, null);
        SwingUtilities.invokeLater(() -> new VirtAsWarAction().perform(project, null));
        JDialog shown = opened.get();
        SwingUtilities.invokeAndWait(() -> {
            fill(shown, warFile, warDir);
            ok(shown).doClick();
        });
        for (int i = 0; i < 300 && !warFile.isFile(); i++) {
            Thread.sleep(100);
        }
        SwingUtilities.invokeAndWait(() -> { });

        assertEquals(new File(folder, "shop-project.xml").getAbsolutePath(), project.getPath());
        assertTrue(new File(warDir, "WEB-INF/web.xml").isFile());
        assertTrue(new File(warDir, "WEB-INF/soapui/shop-project.xml").isFile());
        assertTrue(new File(warDir, "WEB-INF/soapui/" + new File(((com.eviware.soapui.DefaultSoapUICore) ApplicationEnvironment.getSoapUICore()).getSettingsFile()).getName()).isFile());
        assertTrue(new File(warDir, "WEB-INF/lib").list().length > 0);
        try (ZipFile war = new ZipFile(warFile)) {
            assertNotNull(war.getEntry("WEB-INF/web.xml"));
            assertNotNull(war.getEntry("WEB-INF/soapui/scripts/Greeting.groovy"));
        }

        Server server = new Server(0);
        WebAppContext webApp = new WebAppContext(warFile.getPath(), "/virts");
        webApp.setParentLoaderPriority(true);
        webApp.setExtractWAR(true);
        server.setHandler(webApp);
        server.start();
        try {
            int port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/virts/api/users").openConnection();
            assertEquals(200, connection.getResponseCode());
            assertEquals("[\"ann\"]", IOUtils.toString(connection.getInputStream(), StandardCharsets.UTF_8));
        } finally {
            server.stop();
            FileUtils.deleteQuietly(folder);
        }
    }
}
