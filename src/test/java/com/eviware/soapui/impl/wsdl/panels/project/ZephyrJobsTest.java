package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.plugins.zephyr.ProjectMappingNotificationMessage;
import com.eviware.soapui.plugins.zephyr.RestClient;
import com.eviware.soapui.plugins.zephyr.cloud.rest.client.JiraCloudRestClient;
import com.eviware.soapui.plugins.zephyr.cloud.rest.client.ZFJCloudClient;
import com.eviware.soapui.support.UISupport;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.google.inject.Guice;
import com.welvitro.ready.license.LicenseInitializerModule;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.servicev.ServiceVTestSupport;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import zephyrcloud.JiraZephyrCloudServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Jira and Zephyr cloud calls against the replacement on the loopback, and the mapping of a
 * project to a Zephyr cycle from behind its licence check.
 */
public class ZephyrJobsTest {
    /**
     * The server holds it as AK1's secret and the client signs with it; any other key fails the
     * check.
     */
    private static final String SECRET = "a-secret-key-of-at-least-thirty-two-bytes";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final RecordingDialogs dialogs = new RecordingDialogs();
    /**
     * Copy-on-write because the bus may deliver on a thread other than the test's.
     */
    private final List<ProjectMappingNotificationMessage> notifications = new CopyOnWriteArrayList<>();
    private JiraZephyrCloudServer server;

    @Before
    public void setUp() throws Exception {
        UISupport.setDialogs(dialogs);
        // Single quotes become double ones before parsing. SHOP (10) has version v1 (20) with
        // cycles Regression (30) and Smoke (31); HR has no versions.
        server = new JiraZephyrCloudServer(new ObjectMapper().readTree(("{'users': {'tester': 'pass'}, 'accessKeys': {'AK1': '" + SECRET + "'},"
                + "'projects': [{'id': '10', 'key': 'SHOP', 'name': 'Shop', 'versions': [{'id': '20', 'name': 'v1',"
                + " 'cycles': [{'id': '30', 'name': 'Regression'}, {'id': '31', 'name': 'Smoke'}]}]},"
                + " {'id': '11', 'key': 'HR', 'name': 'People', 'versions': []}]}").replace('\'', '"')), 0);
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder.getRoot(), "settings.properties")));
        Settings settings = ApplicationEnvironment.getSettings();
        settings.setString(RestClient.JIRA_URL, server.getUrl());
        settings.setString(RestClient.JIRA_USER, "tester");
        settings.setString(RestClient.JIRA_PASSWORD, "pass");
        // Jira and Zephyr both point at the one loopback server, which the mapping dialog reads
        // from.
        settings.setString(RestClient.ZEPHYR_URL, server.getUrl());
        settings.setString(RestClient.ACCESS_KEY, "AK1");
        settings.setString(RestClient.SECRET_KEY, SECRET);
        // Lets mapped() receive; unregistered in tearDown so this instance stops receiving
        // afterwards.
        EventBus.getEventBus().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getEventBus().unregister(this);
        server.stop();
        ApplicationEnvironment.setSoapUICore(null);
    }

    @Handler
    public void mapped(ProjectMappingNotificationMessage message) {
        notifications.add(message);
    }

    @Test
    public void jiraConfigurationPassesOnlyWithTheRightUser() {
        assertTrue(new JiraCloudRestClient(server.getUrl(), "tester", "pass").testConfiguration());
        assertTrue(dialogs.messages.isEmpty());
        assertFalse(new JiraCloudRestClient(server.getUrl(), "tester", "wrong").testConfiguration());
        // A failed check shows exactly one message, a passed one none.
        assertEquals(1, dialogs.messages.size());
    }

    @Test
    public void zephyrCallCarriesAJwtThatTheServerVerifies() {
        assertTrue(ZFJCloudClient.restBuilder("AK1", SECRET, "tester", server.getUrl()).build().testConfiguration());
        assertTrue(dialogs.messages.isEmpty());
        // Every 'a' becomes 'b': same length, different key.
        assertFalse(ZFJCloudClient.restBuilder("AK1", SECRET.replace('a', 'b'), "tester", server.getUrl()).build().testConfiguration());
        assertEquals(1, dialogs.messages.size());
    }

    @Test
    public void mappingAProjectStoresItsCycleAndTellsTheBus() throws Exception {
        WsdlProjectPro project = new WsdlProjectPro();
        ProjectZephyrConfigurationAction action = new ProjectZephyrConfigurationAction();
        String realHome = System.getProperty("user.home");
        // The licence lookup sees the empty folder as home, so no licence is found. The real home
        // is restored in finally even if perform throws.
        System.setProperty("user.home", folder.getRoot().getPath());
        try {
            // Called only to set up the licence service; the instance is dropped.
            Guice.createInjector(new LicenseInitializerModule()).getInstance(LicenseManagerServiceFactory.class);
            action.perform(project, null);
        } finally {
            System.setProperty("user.home", realHome);
        }
        assertEquals("No valid license is available for this feature!", dialogs.messages.get(0));

        // Set up before the thread that shows the dialog starts.
        Supplier<JDialog> opened = ServiceVTestSupport.opening(JDialog.class, "Map to Zephyr");
        // showMappingDialog doesn't return until the dialog closes, so it runs on its own thread
        // while this one drives the dialog.
        Thread thread = new Thread(() -> action.showMappingDialog(project, null));
        thread.start();
        JDialog shown = opened.get();
        SwingUtilities.invokeAndWait(() -> {
            List<JComboBox<?>> combos = new ArrayList<>();
            List<AbstractButton> buttons = new ArrayList<>();
            collect(shown.getContentPane(), combos, buttons);
            // The combos come in layout order: project, version, cycle.
            combos.get(0).setSelectedItem("Shop");
            combos.get(1).setSelectedItem("v1");
            assertEquals(3, combos.get(2).getItemCount());
            combos.get(2).setSelectedItem("Smoke");
            buttons.stream().filter(button -> "OK".equals(button.getText())).findFirst().get().doClick();
        });
        // Waits at most 10 s; the asserts below run even if the thread is still going.
        thread.join(10000);

        // Ids from the server's data: project 10, version 20, cycle Smoke 31.
        assertEquals("10", project.getZephyrProjectId());
        assertEquals("20", project.getZephyrVersionId());
        assertEquals("Smoke", project.getZephyrCycleName());
        assertEquals("31", project.getZephyrCycleId());
        assertTrue(project.isMappedToZephyr());
        assertEquals(1, notifications.size());
        assertTrue(notifications.get(0).isMapped());
        assertEquals(project.getId(), notifications.get(0).getProjectId());
    }

    /**
     * Combos and buttons are not searched inside, so a combo's own arrow button is not collected.
     */
    private static void collect(Container container, List<JComboBox<?>> combos, List<AbstractButton> buttons) {
        for (Component component : container.getComponents()) {
            if (component instanceof JComboBox) {
                combos.add((JComboBox<?>) component);
            } else if (component instanceof AbstractButton) {
                buttons.add((AbstractButton) component);
            } else if (component instanceof Container) {
                collect((Container) component, combos, buttons);
            }
        }
    }
}
