package com.welvitro.ready.ui;

import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.ready.ClassicModuleGui;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.SimpleReadyApiDisplayDispatcher;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.servicev.SvpModule;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIRestVirt;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.apache.commons.io.IOUtils;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The virtualization module's starter page in the desktop program: each of its controls calls the
 * callback that its handler names among those that the module gives the page, as the internal
 * browser does when it is clicked.
 */
public class SvpStarterPageTest {

    @BeforeClass
    public static void start() throws Exception {
        ReadyApiMainTest.start();
    }

    /** The answer of the callback that the control calls. */
    private static Object click(String text) throws Exception {
        // The page is read from the classpath on each call.
        String page = IOUtils.toString(SvpStarterPageTest.class.getResource("/starter-pages/offline/servicev-starter-page.html"),
                StandardCharsets.UTF_8);
        // Group 1 is the callback object, group 2 its method, group 3 the argument text, as in
        // onclick="x.y()". The control's text must follow its tag's ">" and optional whitespace.
        // The first match in page order wins.
        Matcher handler = Pattern.compile("on(?:click|change)=\"(\\w+)\\.(\\w+)\\(([^)]*)\\)\"[^>]*>\\s*" + Pattern.quote(text)).matcher(page);
        assertTrue(text, handler.find());
        // Callbacks come from the active module's gui, so the module is activated first.
        SwingUtilities.invokeAndWait(() -> ReadyApiMainTest.dispatcher.activateModuleWithId(SvpModule.ID));
        // getJavaScriptCallbacks is not public, hence the reflection and setAccessible.
        Method getCallbacks = ClassicModuleGui.class.getDeclaredMethod("getJavaScriptCallbacks");
        getCallbacks.setAccessible(true);
        // The callback map is keyed by the object name that the handler uses.
        Object callback = ((Map<?, ?>) getCallbacks.invoke(ReadyApiMainTest.dispatcher.getActiveModule().getGui())).get(handler.group(1));
        // Methods are matched by name only, and the first public one with that name is called.
        for (Method method : callback.getClass().getMethods()) {
            if (method.getName().equals(handler.group(2))) {
                // the only argument that the page hands on is the state of a check box, checked here
                return handler.group(3).isEmpty() ? method.invoke(callback) : method.invoke(callback, true);
            }
        }
        throw new AssertionError(text + ": no callback " + handler.group(2));
    }

    /**
     * The answers to two requests of the virt of the sample, started from behind the licence check
     * on a free port.
     */
    private static String answer(String project, String path) throws Exception {
        // An empty task waits for the event-thread work queued by the click, such as opening the
        // sample.
        SwingUtilities.invokeAndWait(() -> {
        });
        WsdlProject sample = (WsdlProject) ApplicationEnvironment.getWorkspace().getProjectByName(project);
        assertEquals(sample, ApplicationEnvironment.getNavigator().getSelectedItem());
        assertEquals(SvpModule.ID, ReadyApiMainTest.dispatcher.getActiveModule().getId());
        RestMockService virt = sample.getRestMockServiceList().get(0);
        // Searches upwards from 19400 so that a busy port does not fail the test.
        virt.setPort(ReadyApiMainTest.injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19400));
        SvpEngine engine = ReadyApiMainTest.injector.getInstance(SvpEngine.class);
        VirtRunner runner = engine.start(new SoapUIRestVirt(virt, ListenerRegistry.getInstance()));
        try {
            URL url = new URL("http://localhost:" + virt.getPort() + path);
            // Two requests, joined by a newline, show whether successive answers differ.
            return IOUtils.toString(url, StandardCharsets.UTF_8) + "\n" + IOUtils.toString(url, StandardCharsets.UTF_8);
        } finally {
            // Stopped in finally so the port is freed even when a read fails.
            engine.stop(runner);
        }
    }

    @Test
    public void eachSampleOpensInTheModuleAndItsVirtAnswers() throws Exception {
        // true is the answer of the callback that the control called.
        assertEquals(true, click("Virtualization sample"));
        assertTrue(answer("Sample Virtualization", "/users").contains("\"name\": \"Ada\""));
        assertEquals(true, click("Data-driven virtualization sample"));
        // each answer takes the next row of the virt's data source
        assertEquals("{\"greeting\": \"Hello Ada from London\"}\n{\"greeting\": \"Hello Grace from New York\"}",
                answer("Data-Driven Virtualization", "/greeting"));
    }

    @Test
    public void thePageChosenForLaunchOpensAfterARestart() throws Exception {
        click("Show this page on launch");
        // Saved before the restart so the new start reads the launch choice.
        ApplicationEnvironment.saveSettings();
        ReadyApiMainTest.useHome(new File(System.getProperty("user.home")));
        ReadyApiMain.main(new String[0]);
        // Lets the work that start queued on the event thread finish before the checks.
        SwingUtilities.invokeAndWait(() -> {
        });
        assertEquals(SvpModule.ID, SimpleReadyApiDisplayDispatcher.getInstance().getActiveModule().getId());
        // no virt is selected yet, so the toolbar's New Virtual Service Action has no add action to take
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(ReadyApiMainTest.button(UISupport.getMainFrame(), "Add VirtAction").isEnabled());
            // the internal browser is off: the intro screen's check is handed to the JavaFX runtime that the start made ready
            assertTrue(UISupport.getMainFrame().isVisible());
        });
    }
}
