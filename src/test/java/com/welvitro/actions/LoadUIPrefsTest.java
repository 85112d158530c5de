package com.welvitro.actions;

import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.UISettings;
import com.welvitro.loadui.event.LoadUIChangeSettingsEvent;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * The load-test page of the preferences dialog.
 */
public class LoadUIPrefsTest {
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    public static class Listener {
        final BlockingQueue<LoadUIChangeSettingsEvent> events = new LinkedBlockingQueue<>();

        @Handler
        public void handle(LoadUIChangeSettingsEvent event) {
            events.add(event);
        }
    }

    @Test
    public void thePerformancePageSavesItsValuesAndPostsTheSettingsEvent() throws Exception {
        System.setProperty("user.home", home.getRoot().getPath());
        Listener listener = new Listener();
        EventBus.getEventBus().register(listener);
        Thread thread = new Thread(() -> SoapUIPreferencesAction.getInstance().show(SoapUIPreferencesAction.LOADUI_SETTINGS));
        thread.start();
        String[] shown = new String[3];
        while (shown[0] == null) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Window window : Window.getWindows()) {
                    if (window.isShowing() && window instanceof JDialog && "Preferences".equals(((JDialog) window).getTitle())) {
                        JTabbedPane tabs = find(window, JTabbedPane.class, null);
                        shown[0] = tabs.getTitleAt(tabs.getSelectedIndex());
                        JTextField maxThreads = find(window, JTextField.class, LoadUIPrefs.MAX_THREADS_PROPERTY);
                        JTextField maxQueue = find(window, JTextField.class, LoadUIPrefs.MAX_THREAD_QUEUE_PROPERTY);
                        shown[1] = maxThreads.getText();
                        shown[2] = maxQueue.getText();
                        maxThreads.setText("200");
                        maxQueue.setText("2000");
                        find(window, AbstractButton.class, "OK").doClick();
                    }
                }
            });
        }
        thread.join(5000);

        assertEquals("Performance", shown[0]);
        assertEquals("1000", shown[1]);
        assertEquals("10000", shown[2]);
        Settings settings = ApplicationEnvironment.getSettings();
        assertEquals("200", settings.getString(UISettings.LOADUI_MAX_THREADS_PROPERTY, null));
        assertEquals("2000", settings.getString(UISettings.LOADUI_MAX_THREAD_QUEUE_PROPERTY, null));
        assertEquals("true", settings.getString(UISettings.LOADUI_SHOW_PRICE_DIALOG, null));
        LoadUIChangeSettingsEvent event = listener.events.poll(5, TimeUnit.SECONDS);
        assertEquals(200, event.getMaxThreads());
        assertEquals(2000, event.getMaxThreadQueue());
        assertEquals(new File(home.getRoot(), ".readyapi/loadui/results").getPath(), event.getStatisticResultsPath());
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
