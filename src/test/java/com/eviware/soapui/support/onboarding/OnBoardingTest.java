package com.eviware.soapui.support.onboarding;

import com.welvitro.ready.ui.ReadyApiMainTest;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.loadui.ui.LoadUIUIModule;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponent;
import com.google.inject.Injector;
import com.netflix.governator.lifecycle.LifecycleManager;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.functional.FunctionalModule;
import com.welvitro.ready.license.RunMode;
import com.welvitro.ready.ui.ReadyApiMain;
import com.welvitro.ready.ui.ReadyApiUi;

import java.awt.Component;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;

import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The tutorials, started from the intro screen of the desktop program as ReadyApiMain builds it
 * (internal browser off: the page's buttons are pressed through the callback the page is given).
 */
public class OnBoardingTest {
    /**
     * Ids of the project and load test that the tutorials import; the tests look them up in the
     * workspace.
     */
    private static final String PROJECT_ID = "61e04082-3ec6-4977-b3af-d6600f20ae9b";
    private static final String LOAD_TEST_ID = "58aa80f7-9550-46f1-9912-2b53bd590e75";
    private static ReadyApiUi ui;
    private static ReadyApiDisplayDispatcher dispatcher;

    @BeforeClass
    public static void start() throws Exception {
        ReadyApiMainTest.freshHome();
        // A run mode set earlier in the same JVM is kept; UI is set only when none is active.
        if (RunMode.getActiveRunMode() == null) {
            RunMode.setActiveRunMode(RunMode.UI);
        }
        Injector injector = ReadyApiMain.createInjector();
        injector.getInstance(LifecycleManager.class).start();
        ui = injector.getInstance(ReadyApiUi.class);
        ui.runReadyApi();
        dispatcher = injector.getInstance(ReadyApiDisplayDispatcher.class);
        // Platform.startup throws IllegalStateException once the JavaFX toolkit is running, which
        // the program may already have done.
        try {
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
            // the program started the JavaFX platform
        }
        // Keeps the JavaFX platform alive after the intro screen's windows close, so later
        // runLater calls still run.
        Platform.setImplicitExit(false);
    }

    @Test
    public void theMainTutorialImportsItsProjectHighlightsItsStepsAndLeavesTheProgramUsableWhenClosed() throws Exception {
        // Starting from the load module makes the check below show that the tutorial itself
        // switched to the functional module.
        SwingUtilities.invokeAndWait(() -> dispatcher.activateModuleWithId(LoadUIUIModule.ID));
        startFromTheIntroScreen("Take the functional testing tour");
        waitFor(() -> message(OnBoarding.MAIN_TUTORIAL).contains("quick tour of SoapUI Pro"));
        assertTrue(OnBoarding.isTutorialMode());
        assertEquals(FunctionalModule.ID, dispatcher.getActiveModule().getId());
        assertEquals("Tutorial Project", ModelSupport.findModelItemById(PROJECT_ID, ApplicationEnvironment.getWorkspace()).getName());

        OnBoarding.Callback page = nextPage(null);
        page.next();
        waitFor(() -> "NavigatorTreeSoapUiNGModule".equals(stepId(OnBoarding.MAIN_TUTORIAL)) && highlighted() != null);
        assertSame(ApplicationEnvironment.getNavigator().getMainTree().getParent(), highlighted());
        // the dimmed window takes no clicks while the tutorial runs
        Component loadButton = moduleButton(LoadUIUIModule.ID);
        // Clicked while the tutorial runs; the 500 ms pause gives the click time to act before the
        // module is checked as unchanged.
        RobotWrapper.mouseClick(loadButton);
        Thread.sleep(500);
        assertEquals(FunctionalModule.ID, dispatcher.getActiveModule().getId());

        page = nextPage(page);
        page.next();
        waitFor(() -> stepId(OnBoarding.MAIN_TUTORIAL).endsWith("_RequestEditor") && "requestEditor".equals(highlighted().getName()));
        page = nextPage(page);
        page.next();
        waitFor(() -> stepId(OnBoarding.MAIN_TUTORIAL).endsWith("_ResponseEditor") && "responseEditor".equals(highlighted().getName()));
        page = nextPage(page);
        page.next();
        waitFor(() -> stepId(OnBoarding.MAIN_TUTORIAL).endsWith("_AssertionsPanel") && highlighted() instanceof RequestAssertionsPanel);
        // Closing the last page must end tutorial mode, after which the same module button works
        // again.
        nextPage(page).close();
        waitFor(() -> !OnBoarding.isTutorialMode());
        RobotWrapper.mouseClick(loadButton);
        waitFor(() -> LoadUIUIModule.ID.equals(dispatcher.getActiveModule().getId()));
    }

    @Test
    public void theLoadTutorialImportsItsProjectAndGoesThroughItsStepsUntilClosed() throws Exception {
        // Starting from the functional module makes the check below show that the tutorial
        // switched to the load module.
        SwingUtilities.invokeAndWait(() -> dispatcher.activateModuleWithId(FunctionalModule.ID));
        startFromTheIntroScreen("Take the load testing tour");
        waitFor(() -> message(OnBoarding.LOAD_TUTORIAL).contains("quick tour of LoadUI Pro"));
        assertEquals(LoadUIUIModule.ID, dispatcher.getActiveModule().getId());
        assertNotNull(ModelSupport.findModelItemById(LOAD_TEST_ID, ApplicationEnvironment.getWorkspace()));
        OnBoarding.Callback page = nextPage(null);

        page.next();
        waitFor(() -> stepId(OnBoarding.LOAD_TUTORIAL).endsWith("_ScenarioViewList"));
        nextPage(page).close();
        waitFor(() -> !OnBoarding.isTutorialMode());
        RobotWrapper.mouseClick(moduleButton(FunctionalModule.ID));
        waitFor(() -> FunctionalModule.ID.equals(dispatcher.getActiveModule().getId()));
    }

    private static void startFromTheIntroScreen(String buttonText) throws Exception {
        AtomicReference<Button> button = new AtomicReference<>();
        // The intro screen is built and its button fired on the JavaFX thread; if no button has
        // the text, fire throws there and the wait below fails.
        Platform.runLater(() -> {
            IntroScreen introScreen = new IntroScreen(false);
            introScreen.show();
            button.set(findButton(introScreen.getScene().getRoot(), buttonText));
            button.get().fire();
        });
        // The reference is set just before fire, so a set reference means the button was found.
        waitFor(() -> button.get() != null);
    }

    /**
     * Depth-first search of the scene graph; gives the first button with the exact text, or null
     * when none matches.
     */
    private static Button findButton(Parent parent, String text) {
        for (Node node : parent.getChildrenUnmodifiable()) {
            if (node instanceof Button && text.equals(((Button) node).getText())) {
                return (Button) node;
            }
            Button found = node instanceof Parent ? findButton((Parent) node, text) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Component moduleButton(String moduleId) throws Exception {
        AtomicReference<Component> button = new AtomicReference<>();
        // The component is looked up on the event dispatch thread; the reference carries it back
        // to the test thread.
        SwingUtilities.invokeAndWait(() -> button.set(EntryRegistry.waitForComponent(EntryType.MODULE, moduleId, null)));
        return button.get();
    }

    private static String stepId(OnBoardingGuide guide) {
        OnBoardingStep step = guide.getCurrentStep();
        // Gives "" when there is no step or no id, so callers can use equals and endsWith without
        // null checks.
        return step == null || step.id == null ? "" : step.id;
    }

    private static String message(OnBoardingGuide guide) {
        OnBoardingStep step = guide.getCurrentStep();
        return step == null || step.message == null ? "" : step.message;
    }

    /**
     * The object the shown page calls when its buttons are pressed.
     */
    private static OnBoarding.Callback callback() {
        // Reads the private static browser field and the handler that the page reaches as
        // "CALLBACK"; null while no browser is shown.
        try {
            WebViewBasedBrowserComponent browser = (WebViewBasedBrowserComponent) field(OnBoarding.class, "browserComponent").get(null);
            return browser == null ? null : (OnBoarding.Callback) ((Map<?, ?>) field(WebViewBasedBrowserComponent.class, "javaScriptHandlers").get(browser)).get("CALLBACK");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The page shown after the one given (or the first page).
     */
    private static OnBoarding.Callback nextPage(OnBoarding.Callback shown) throws Exception {
        // Compared by identity: a page counts as new only when the registered callback is a
        // different object from the one given; with null, any callback counts.
        waitFor(() -> {
            OnBoarding.Callback page = callback();
            return page != null && page != shown;
        });
        // Read again after the wait, so this may be a later callback than the one the wait saw.
        return callback();
    }

    private static Component highlighted() {
        try {
            return (Component) field(OnBoarding.class, "componentToHighlight").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field field(Class<?> type, String name) throws NoSuchFieldException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 300 tries 100 ms apart, about 30 s; the check after the loop fails the test on
        // timeout instead of returning quietly.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
