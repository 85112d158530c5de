package com.welvitro.actions;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.actions.ToolsPrefs;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.util.HermesUtils;
import com.eviware.soapui.settings.ToolsSettings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.loadui.event.LoadUIChangeSettingsEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.license.RecordingDialogs;
import com.welvitro.ready.ui.ReadyApiMain;
import com.welvitro.ready.ui.ReadyApiUi;
import com.welvitro.servicev.ServiceVTestSupport;
import com.welvitro.servicev.core.model.impl.jms.JmsVirtRunner;

import hermes.Hermes;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * The preferences dialog, opened from the main window's File menu and by the JMS virts' message
 * on a wrong Hermes path: its load-test page and its Integrated Tools page.
 */
public class LoadUIPrefsTest {
    @ClassRule
    public static TemporaryFolder home = new TemporaryFolder();
    private static File settingsFile;
    private static JFrame window;

    public static class Listener {
        final BlockingQueue<LoadUIChangeSettingsEvent> events = new LinkedBlockingQueue<>();

        @Handler
        public void handle(LoadUIChangeSettingsEvent event) {
            events.add(event);
        }
    }

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("user.home", home.getRoot().getPath());
        settingsFile = new File(home.getRoot(), "settings.properties");
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(settingsFile));
        ReadyApiUi ui = ReadyApiMain.createInjector().getInstance(ReadyApiUi.class);
        SwingUtilities.invokeAndWait(() -> window = ui.getMainWindow());
        UISupport.setDialogs(new RecordingDialogs());
    }

    @Test
    public void theFileMenusPreferencesKeepTheLoadTestSettingsAfterARestart() throws Exception {
        Listener listener = new Listener();
        EventBus.getEventBus().register(listener);
        JMenu file = window.getJMenuBar().getMenu(0);
        assertEquals("File", file.getText());
        AbstractButton preferences = find(file.getPopupMenu(), AbstractButton.class, "Preferences");
        String[] shown = new String[2];
        onPreferences(preferences::doClick, dialog -> {
            JTextField maxThreads = find(dialog, JTextField.class, LoadUIPrefs.MAX_THREADS_PROPERTY);
            JTextField maxQueue = find(dialog, JTextField.class, LoadUIPrefs.MAX_THREAD_QUEUE_PROPERTY);
            shown[0] = maxThreads.getText();
            shown[1] = maxQueue.getText();
            maxThreads.setText("200");
            maxQueue.setText("2000");
        });

        assertEquals("1000", shown[0]);
        assertEquals("10000", shown[1]);
        LoadUIChangeSettingsEvent event = listener.events.poll(5, TimeUnit.SECONDS);
        assertEquals(200, event.getMaxThreads());
        assertEquals(2000, event.getMaxThreadQueue());
        assertEquals(new File(home.getRoot(), ".readyapi/loadui/results").getPath(), event.getStatisticResultsPath());
        // the program saves its settings when it ends; the next start reads them again
        ApplicationEnvironment.saveSettings();
        DefaultSoapUICore restarted = new DefaultSoapUICore(settingsFile);
        assertEquals("200", restarted.getSettings().getString(UISettings.LOADUI_MAX_THREADS_PROPERTY, null));
        assertEquals("2000", restarted.getSettings().getString(UISettings.LOADUI_MAX_THREAD_QUEUE_PROPERTY, null));
        assertEquals("true", restarted.getSettings().getString(UISettings.LOADUI_SHOW_PRICE_DIALOG, null));
    }

    @Test
    public void aBlankThreadCountIsStoredAndPostedAsTheDefault() throws Exception {
        Listener listener = new Listener();
        EventBus.getEventBus().register(listener);
        DefaultSoapUICore core = new DefaultSoapUICore(new File(home.getRoot(), "blank.properties"));
        LoadUIPrefs prefs = new LoadUIPrefs("Load");
        StringToStringMap values = prefs.getValues(core.getSettings());
        values.put(LoadUIPrefs.MAX_THREADS_PROPERTY, "");
        prefs.storeValues(values, core.getSettings());

        LoadUIChangeSettingsEvent event = listener.events.poll(5, TimeUnit.SECONDS);
        assertEquals(1000, event.getMaxThreads());
        assertEquals("1000", core.getSettings().getString(UISettings.LOADUI_MAX_THREADS_PROPERTY, null));
    }

    @Test
    public void theWrongHermesPathMessageOpensTheIntegratedToolsPageWhoseFolderTheJmsCodeReads() throws Exception {
        File hermesFolder = home.newFolder("hermes");
        Files.write(new File(hermesFolder, Hermes.CONFIG_FILE).toPath(), Collections.singletonList("local.queues=orders"));
        String[] page = new String[1];
        onPreferences(() -> JmsVirtRunner.showSetCorrectHermesPath(new NoClassDefFoundError("hermes/Hermes")), dialog -> {
            JTabbedPane tabs = find(dialog, JTabbedPane.class, null);
            page[0] = tabs.getTitleAt(tabs.getSelectedIndex());
            find(dialog, JTextField.class, ToolsPrefs.HERMES_JMS).setText(hermesFolder.getPath());
        });

        assertEquals(SoapUIPreferencesAction.INTEGRATED_TOOLS, page[0]);
        assertEquals(hermesFolder.getPath(), ApplicationEnvironment.getSettings().getString(ToolsSettings.HERMES_JMS, null));
        // a project that names no Hermes folder of its own reads the sessions of this one
        assertEquals("[orders]", HermesUtils.getHermes(new WsdlProjectPro(), "local").getQueues().toString());
    }

    /**
     * Opens the preferences, lets the consumer fill the shown dialog and presses its OK.
     */
    public static void onPreferences(Runnable open, Consumer<Window> fill) throws Exception {
        Supplier<JDialog> opened = ServiceVTestSupport.opening(JDialog.class, "Preferences");
        SwingUtilities.invokeLater(open);
        JDialog shown = opened.get();
        SwingUtilities.invokeAndWait(() -> {
            fill.accept(shown);
            find(shown, AbstractButton.class, "OK").doClick();
        });
        // the action stores the pages' values once the dialog is closed
        SwingUtilities.invokeAndWait(() -> { });
    }

    /**
     * The first component of the type in the container, a button by its text, a field by its name.
     */
    private static <T extends Component> T find(Container container, Class<T> type, String text) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && (text == null || text.equals(component instanceof AbstractButton
                    ? ((AbstractButton) component).getText() : component.getName()))) {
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
