package com.eviware.soapui.support.onboarding;

import com.eviware.soapui.SoapUIProSettings;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestRunnable;
import com.eviware.soapui.model.testsuite.TestRunner;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponent;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponentFactory;
import com.eviware.soapui.support.onboarding.TextResourcesController.Resource;
import com.eviware.soapui.support.swing.SwingUtils;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.x.impl.swing.SwingXFormDialog;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.ThreadPools;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.util.ReadyTools;

import java.awt.AWTEvent;
import java.awt.AlphaComposite;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javafx.embed.swing.JFXPanel;
import javafx.geometry.Side;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLayer;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRootPane;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.plaf.LayerUI;

public class OnBoarding {

    /**
     * System property consulted once, when the class loads, to decide whether tutorials are
     * available at all.
     */
    private static final String ONBOARDING_MODE_OPTION_NAME = "onboarding.enabled";

    /**
     * Enabled unless the property is set to something other than "true" in any letter case: an
     * unset property or "TRUE" enables tutorials, while "false" or "no" disables them. The value
     * is read once into a constant, so changing the property later has no effect.
     */
    private static final boolean ONBOARDING_ENABLED = System.getProperty(ONBOARDING_MODE_OPTION_NAME, "true").equalsIgnoreCase("true");

    private static final boolean ALLOW_USER_TO_CLICK_BY_CONTROL = false;

    /**
     * Param token: only show or open the target, then return before any highlight is drawn.
     */
    public static final String ENSURE_SHOWN_ONLY = "ensure_shown_only";
    /**
     * Param token: click the target through select before highlighting it.
     */
    public static final String ENSURE_SELECTED = "ensure_selected";
    public static final String PARAMS_DELIMITER = ";";
    /**
     * Both tokens joined by the delimiter, giving "ensure_selected;ensure_shown_only".
     * highlightPanel handles tokens in order, so the target is clicked first and the method then
     * returns without highlighting, which makes such steps silent clicks.
     */
    public static final String PARAMS_SHOW_AND_SELECT_ONLY = ENSURE_SELECTED + PARAMS_DELIMITER + ENSURE_SHOWN_ONLY;

    /**
     * Passed as the params of ACTION highlights, which hand it on to EntryRegistry.
     */
    public static final String RUN = "run";

    /**
     * Popup size in pixels. The literal coordinates in RectangleWrapper2.getMessagePolygon (350,
     * 300, 340, 290, 10) are built from these values and TRIANGLE_HEIGHT, so they must change
     * together.
     */
    private static final int MESSAGE_WIDTH = 350;
    private static final int MESSAGE_HEIGHT = 300;
    /**
     * Depth of the bubble's pointer. getMessageBorder widens the border by this much on the
     * pointer side so that page content does not run into the pointer.
     */
    private static final int TRIANGLE_HEIGHT = 10;
    private static final int TRIANGLE_BASE_HALF = 10;
    /**
     * Gap between the highlighted area and the near edge of the popup.
     */
    private static final int BUTTON_DISTANCE = 20;
    private static final int SHADOW_WIDTH = 1;
    /**
     * Inset applied on every side when setDialogBounds fits an open dialog into a free region.
     */
    private static final int DIALOG_MARGIN = 30;
    /**
     * Upper bound on the EntryRegistry lookups made by waitForDialog.
     */
    private static final int MAX_DIALOG_WAIT_ATTEMPTS = 20;

    /**
     * Labels substituted for the PROCEED placeholder by makeProceedButton; on the last step the
     * guide's own finish text is used instead.
     */
    private static final String PROCEED_NEXT = "Next";
    private static final String PROCEED_START = "Let's go!";
    private static final String PROCEED_FINISH = "<style>.button-blue{width:200px !important;}</style>Back to SoapUI Pro";
    private static final String LOADUI_FINISH = "<style>.button-blue{width:200px !important;}</style>Back to LoadUI Pro";


    /**
     * Analytics parameter key; its value is taken from STEPS_NAMES.
     */
    private static final String ACTION_NAME = "ActionName";

    /**
     * Step labels reported to analytics, indexed by the UI step index given to showMessage. That
     * index must stay below the array's eight entries, or the analytics task fails with an index
     * error.
     */
    private static final String[] STEPS_NAMES = {"ShowStart",
            "ShowNavigatorStructure",
            "ShowRequestEditor",
            "ShowResponseEditor",
            "ShowAssertionsPanel",
            "ShowWayToRunTest",
            "ShowReport",
            "ShowFinish"};

    /**
     * Load-test tour. Each OnBoardingStep takes a type, a registry id, a message and optional
     * params; a null type makes a message-only step. A null message makes showMessage hide the
     * popup and advance at once, so the scenario-view and start-button entries act as silent setup
     * clicks. Panel ids of the form "<modelItemId>_<name>" let highlightPanel open that item's
     * desktop panel first. The trailing arguments go to OnBoardingGuide, whose setup and start are
     * called by runTutorial and whose restore is called by exit.
     */
    @SuppressWarnings("serial")
    public static final OnBoardingGuide LOAD_TUTORIAL = new OnBoardingGuide(
            new OnBoardingStep[]{
                    new OnBoardingStep(EntryType.MODULE, ModuleType.LOADUI_NG.getId(),
                            null, ENSURE_SHOWN_ONLY),
                    new OnBoardingStep(null, null,
                            "Let's take a quick tour of LoadUI Pro"),
                    new OnBoardingStep(EntryType.PANEL, "58aa80f7-9550-46f1-9912-2b53bd590e75_ScenarioViewList",
                            "LoadUI Pro reuses SoapUI Pro functional tests for each load “Scenario”." +
                                    "<p>You can create complex performance tests by configuring multiple scenarios.</p>"),
                    new OnBoardingStep(EntryType.PANEL, "58aa80f7-9550-46f1-9912-2b53bd590e75_ScenarioView305d9115-0f74-4982-a3df-026daf0db621",
                            null, PARAMS_SHOW_AND_SELECT_ONLY),
                    new OnBoardingStep(EntryType.DROPDOWN_CLICK, "58aa80f7-9550-46f1-9912-2b53bd590e75_profileProperties305d9115-0f74-4982-a3df-026daf0db621",
                            "For each scenario, configure a “Load Profile” to measure your API performance."),
                    new OnBoardingStep(EntryType.DROPDOWN_CLICK, "58aa80f7-9550-46f1-9912-2b53bd590e75_durationPicker",
                            "Specify the duration of the load test here." +
                                    "<p>Now let's run the load test.</p>", null),
                    new OnBoardingStep(EntryType.PANEL, "58aa80f7-9550-46f1-9912-2b53bd590e75_startStopButton",
                            null, PARAMS_SHOW_AND_SELECT_ONLY),
                    new OnBoardingStep(EntryType.CLOSE_INSPECTORS, "58aa80f7-9550-46f1-9912-2b53bd590e75_closeInspectors",
                            null, null),
                    new OnBoardingStep(EntryType.SELECTED_AREA, "58aa80f7-9550-46f1-9912-2b53bd590e75_mainChartPane",
                            null, null),
                    new OnBoardingStep(EntryType.DIALOG, "58aa80f7-9550-46f1-9912-2b53bd590e75_LoadTestStopDialog",
                            null, null),
                    new OnBoardingStep(EntryType.PANEL, "58aa80f7-9550-46f1-9912-2b53bd590e75_statisticsButton",
                            null, PARAMS_SHOW_AND_SELECT_ONLY),
                    new OnBoardingStep(EntryType.PANEL, "58aa80f7-9550-46f1-9912-2b53bd590e75_statisticsButton",
                            "Use the “Statistics” tab to examine your load test data." +
                                    "<p>Here you can create customized graphs to highlight important data.</p>", null),
                    new OnBoardingStep(EntryType.PANEL, "58aa80f7-9550-46f1-9912-2b53bd590e75_loadButton",
                            "Now you know how to navigate LoadUI Pro, configure load test scenarios and examine results." +
                                    "<p>You're ready to create a load test of your own.</p>" +
                                    "<p>Happy Testing...</p>",
                            ENSURE_SELECTED),

            }, "/onboarding/Default-SoapUI-Pro-Project-readyapi-project.xml", "61e04082-3ec6-4977-b3af-d6600f20ae9b",
            "<style>.button-blue{width:200px !important;}</style>Back to LoadUI Pro",
            new SettingEntry(SoapUIProSettings.DEFAULT_RESPONSE_EDITOR, "Outline"));


    /**
     * Main tour. RUN steps start a model item and advance without showing a message. The R_CLICK
     * params are read by ContextMenuParameters: the first JsonObjectTree inside the response
     * editor gets its popup shown at (1,1) with item 1 selected, and if item 1 opens a submenu,
     * item 2 of that submenu is selected. Message texts embed icons fetched from
     * TextResourcesController.
     */
    @SuppressWarnings("serial")
    public static final OnBoardingGuide MAIN_TUTORIAL = new OnBoardingGuide(
            new OnBoardingStep[]{
                    new OnBoardingStep(EntryType.MODULE, ModuleType.SOAPUI_NG.getId(),
                            null, ENSURE_SHOWN_ONLY),
                    new OnBoardingStep(null, null,
                            "Let's take a quick tour of SoapUI Pro."),
                    new OnBoardingStep(EntryType.RUN, "ddc9a1ab-2055-423e-af1f-365f8c49dbeb", null),
                    new OnBoardingStep(EntryType.PANEL, "NavigatorTreeSoapUiNGModule",
                            "The Navigator window displays the test hierarchy (Projects "
                                    + TextResourcesController.getTextResource(Resource.PROJECT_IMG) +
                                    ", TestSuites " + TextResourcesController.getTextResource(Resource.TEST_SUITE_IMG)
                                    + " and TestCases " + TextResourcesController.getTextResource(Resource.TEST_CASE_IMG) + " ) which makes it easy to group tests.<p>" +
                                    "TestCases " + TextResourcesController.getTextResource(Resource.TEST_CASE_IMG) +
                                    " include test steps that are the building blocks of a test e.g. make an API call, pull in data from other sources, etc."),
                    new OnBoardingStep(EntryType.PANEL, "a25567e2-cf41-495c-aaad-04a9513059a6_RequestEditor",
                            "Now, let's look at a test step in more detail. In the Request editor we can see the details of the \"Login test step\"." +
                                    "<p>You can configure the API request by modifying the values in the parameters and/or payload."),
                    new OnBoardingStep(EntryType.R_CLICK, "a25567e2-cf41-495c-aaad-04a9513059a6_ResponseEditor",
                            "Now, let's look at the response." +
                                    "<p>If you want to automatically validate an API response, you can use Assertions." +
                                    "<p>With a right-click, create an Assertion to validate JSON or XML.",
                            "com.eviware.soapui.support.editor.views.xml.outline.support.JsonObjectTree_1:1_1,2_" + ENSURE_SHOWN_ONLY),
                    new OnBoardingStep(EntryType.INSPECTOR, "a25567e2-cf41-495c-aaad-04a9513059a6_AssertionsPanel",
                            "Explore Assertion types - Assertions make it easy to validate things like content, response times (SLA) and sophisticated business logic."),
                    new OnBoardingStep(EntryType.PANEL, "#PROJECT_ID#_DesktopPanel",
                            null, ENSURE_SHOWN_ONLY),
                    new OnBoardingStep(EntryType.PANEL, "NavigatorTreeSoapUiNGModule",
                            "Now you are ready to execute your tests - run them at any level (Project " + TextResourcesController.getTextResource(Resource.PROJECT_IMG)
                                    + " , TestSuite " + TextResourcesController.getTextResource(Resource.TEST_SUITE_IMG)
                                    + " or TestCase " + TextResourcesController.getTextResource(Resource.TEST_CASE_IMG) + " )."),
                    new OnBoardingStep(EntryType.RUN, "#PROJECT_ID#", null),
                    new OnBoardingStep(EntryType.ACTION, "com.eviware.soapui.impl.wsdl.actions.testcase.CreateReportAction",
                            null, RUN),
                    new OnBoardingStep(EntryType.OK_DIALOG, "Create Report",
                            "After your tests have run, you can generate a report by clicking on the Report icon " + TextResourcesController.getTextResource(Resource.REPORT_IMG)
                                    + " ."
                                    + "<p>Here's an example of a report that you can print or save and share with your team."),
                    new OnBoardingStep(EntryType.CLOSE_DIALOG, "JasperViewer", null),
                    new OnBoardingStep(null, null,
                            "Now you know how to navigate SoapUI Pro, validate responses, execute tests and generate reports." +
                                    "<p>You're ready to create a test from an API Definition or from a URL." +
                                    "<p>Happy Testing..."),
            }, "/onboarding/Default-SoapUI-Pro-Project.xml", "61e04082-3ec6-4977-b3af-d6600f20ae9b",
            "<style>.button-blue{width:200px !important;}</style>Back to SoapUI Pro",
            new SettingEntry(SoapUIProSettings.DEFAULT_RESPONSE_EDITOR, "Outline"));

    /**
     * Ids that checkId reports as belonging to a tutorial. Module ids are seeded here, and
     * registerTutorial adds every non-null step id after trimming it.
     */
    private static final Set<String> idUsedInTutorials = new HashSet<>();

    static {
        // Seeding the module ids means checkId recognises them even before any guide is
        // registered.
        idUsedInTutorials.add(ModuleType.SOAPUI_NG.getId());
        idUsedInTutorials.add(ModuleType.LOADUI_NG.getId());
    }

    private String finishButtonText;


    /**
     * Guides accepted by runTutorial; this set is filled only by registerTutorial, which init
     * calls.
     */
    private static final Set<OnBoardingGuide> tutorials = new HashSet<>();

    /**
     * Volatile because setComponent writes it on the executor thread while updateRect reads it on
     * the event dispatch thread.
     */
    private static volatile Component componentToHighlight = null;
    /**
     * Highlight bounds in root-pane coordinates, or null when nothing is highlighted. A null value
     * leaves the overlay uncut and makes determineMaximumRectangle2 return null, so the popup is
     * centred instead of pointing at anything.
     */
    private static Rectangle buttonRect;
    /**
     * Last exclusion rectangles handed to setupPopupRectangle. They are kept so the panel's
     * paintBorder redraws the pointer for the same region choice.
     */
    private static Rectangle[] popupExcludes = {};
    private static ActionListener lastActionListener = null;
    private static MouseListener lastMouseListener = null;

    /**
     * Popup dialog, built lazily by getPopupWindow and set back to null by releaseResources so the
     * next tutorial builds a fresh one.
     */
    private static JDialog frame;
    private static WebViewBasedBrowserComponent browserComponent;
    private static JPanel panel;

    /**
     * Gates the overlay, input blocking and updateRect. It is volatile because both the executor
     * and the event dispatch thread read it.
     */
    private static volatile boolean tutorialMode = false;

    /**
     * Cached so that getResizeListener hands out a single instance.
     */
    private static ComponentListener componentListener = null;

    /**
     * Dialogs passed to considerDialog that are currently open; setDialogBounds moves each of them
     * into a free area around the highlight.
     */
    private static final Set<JDialog> openedDialogs = new HashSet<>();

    /**
     * When true, the layer lets mouse and focus events through during a tutorial.
     */
    private static volatile boolean clickTransparency = false;

    private static JFrame window;

    private static ReadyApiDisplayDispatcher displayDispatcher;

    /**
     * Popup menus opened and items selected by showContextMenu, kept so hideAndUnselectMenus can
     * close and deselect them before the next step.
     */
    private static final List<JPopupMenu> currentOpenedPopupMenu = new ArrayList<>();
    private static final List<MenuElement> selectedMenuElements = new ArrayList<>();

    /**
     * Popup menus detached by lockContextMenu, keyed by their component, so right-clicks do
     * nothing during a step. A value is null for a component that had no menu, and
     * restoreContextMenus puts each value back exactly as stored.
     */
    private static final Map<JComponent, JPopupMenu> popupMenusDisconnectedFromComponents = new HashMap<>();

    /**
     * Global toolkit listener installed by tuneToolkit; null when none is active.
     */
    private static AWTEventListener tunedAwtEventListener = null;

    /**
     * Runners returned by runModelItem; releaseResources cancels any of them still running when
     * the tutorial exits.
     */
    private static final List releaseOnExit = new ArrayList();

    /**
     * Guide being run; set by runTutorial and read by every step method.
     */
    private static OnBoardingGuide currentGuide = null;

    /**
     * A single thread, so step tasks, popup callbacks and dialog updates run one at a time off the
     * event dispatch thread. A step waiting in EntryRegistry holds up every task queued behind it.
     */
    private static final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static boolean isTutorialMode() {
        return tutorialMode;
    }

    /**
     * Tracks a dialog's open, close and hide events through one DialogKeeper registered as both
     * component listener and window listener, so the popup and highlight are laid out around the
     * dialog. A null dialog is ignored.
     */
    public static void considerDialog(JDialog dialog) {
        if (dialog == null) {
            return;
        }
        DialogKeeper dialogKeeper = new DialogKeeper(dialog);
        dialog.addComponentListener(dialogKeeper);
        dialog.addWindowListener(dialogKeeper);
    }


    /**
     * Runs the model item with the given workspace id. A test runnable is started with an empty
     * property map, and its runner is kept so it can be cancelled on exit. A lone test step runs
     * through a fresh WsdlTestCaseRunner built for its own test case, with a context made from the
     * step.
     */
    public static void runModelItem(String id) {
        ModelItem modelItem = ModelSupport.findModelItemById(id, ApplicationEnvironment.getWorkspace());
        if (modelItem instanceof TestRunnable) {
            releaseOnExit.add(((TestRunnable) modelItem).run(new StringToObjectMap(), true));
        } else if (modelItem instanceof GenericMockService) {
        } else if (modelItem instanceof TestStep) {
            // The cast assumes the step's test case is a WsdlTestCase.
            WsdlTestCaseRunner wsdlTestCaseRunner = new WsdlTestCaseRunner((WsdlTestCase) ((TestStep) modelItem).getTestCase(), new StringToObjectMap());
            ((TestStep) modelItem).run(wsdlTestCaseRunner, new WsdlTestRunContext((TestStep) modelItem));
        }
    }

    public static void highlightPanel(String panelId) {
        highlightPanel(panelId, "");
    }

    /**
     * Brings a panel on screen and highlights it. Params are ";"-separated tokens handled in
     * order: ENSURE_SELECTED clicks the panel's registered component and ENSURE_SHOWN_ONLY returns
     * at once. So "ensure_selected;ensure_shown_only" clicks without highlighting, while
     * "ensure_selected" alone clicks and then highlights.
     */
    public static void highlightPanel(String panelId, String params) {
        if (StringUtils.isNullOrEmpty(panelId)) {
            setComponent(null);
        }
        // An id with exactly one underscore, such as "<uuid>_RequestEditor", names the model item
        // whose desktop panel is opened before the lookup; ids without an underscore, like the
        // navigator tree id, skip this.
        String[] split = panelId.split("_");
        if (split.length == 2) {
            ModelItem modelItem = ModelSupport.findModelItemById(split[0], ApplicationEnvironment.getWorkspace());
            ApplicationEnvironment.getDesktop().showDesktopPanel(modelItem);
        }
        if (!StringUtils.isNullOrEmpty(params)) {
            split = params.split(PARAMS_DELIMITER);
            for (String param : split) {
                if (ENSURE_SELECTED.equals(param)) {
                    select(EntryType.PANEL, panelId);
                } else if (ENSURE_SHOWN_ONLY.equals(param)) {
                    return;
                }
            }
        }
        highlight(EntryType.PANEL, panelId, null, null);
    }

    public static void highlightInspector(String panelId) {
        highlightInspector(panelId, "");
    }

    /**
     * Queued on the event dispatch thread without waiting, so the inspectors may still be open
     * when the step advances.
     */
    public static void closeInspectors() {
        SwingUtilities.invokeLater(() -> displayDispatcher.getActiveModule().getGui().hideInspectors());
    }

    /**
     * The part of the id before the first underscore names the model item whose desktop panel is
     * opened. The PANEL_OPENER entry with the same id is then clicked to reveal the inspector, and
     * the PANEL entry with that id is highlighted unless params is ENSURE_SHOWN_ONLY. If the
     * opener is missing or detached, the call ends silently.
     */
    public static void highlightInspector(String panelId, String params) {
        if (StringUtils.isNullOrEmpty(panelId)) {
            setComponent(null);
        }
        String[] split = panelId.split("_");
        ModelItem modelItem = ModelSupport.findModelItemById(split[0], ApplicationEnvironment.getWorkspace());
        ApplicationEnvironment.getDesktop().showDesktopPanel(modelItem);
        Component shower = EntryRegistry.waitForComponent(EntryType.PANEL_OPENER, panelId, params);
        if (shower == null || shower.getParent() == null || shower.getBounds() == null) {
            return;
        }
        clickComponent(shower);
        if (ENSURE_SHOWN_ONLY.equals(params)) {
            return;
        }
        highlight(EntryType.PANEL, panelId, null, null);
    }

    /**
     * Buttons are clicked with doClick so their action listeners fire. Any other component gets a
     * synthetic press with id 0 and all coordinates 0, handed straight to each of its
     * MouseListeners. Neither path goes through the event queue, so the layer and the toolkit
     * listener that block user input do not stop these clicks.
     */
    private static void clickComponent(Component shower) {
        if (!(shower instanceof JButton)) {
            for (MouseListener mouseListener : shower.getMouseListeners()) {
                mouseListener.mousePressed(new MouseEvent(shower, 0, 0, 0, 0, 0, 0, false, 0));
            }
        } else {
            ((JButton) shower).doClick();
        }
    }

    public static void highlightModule(String moduleId) {
        highlightModule(moduleId, null, "");
    }

    public static void highlightModule(String moduleId, MouseListener mouseListener, String params) {
        highlightModule(moduleId, null, mouseListener, params);
    }

    /**
     * With ENSURE_SHOWN_ONLY, the module is only brought up, and only once its registry entry
     * appears. Any other params highlight the module's registered component.
     */
    public static void highlightModule(String moduleId, ActionListener actionListener, MouseListener mouseListener, String params) {
        if (StringUtils.isNullOrEmpty(moduleId)) {
            setComponent(null);
        }
        if (ENSURE_SHOWN_ONLY.equals(params)) {
            Entry entry = EntryRegistry.waitForEntry(EntryType.MODULE, moduleId, params);
            if (entry != null) {
                UISupport.displayModule(moduleId);
            }
        } else {
            highlight(EntryType.MODULE, moduleId, null, mouseListener);
        }
    }

    public static void highlightAction(String actionId) {
        highlightAction(actionId, "");
    }

    public static void highlightAction(String actionId, String params) {
        highlightAction(actionId, null, params);
    }

    public static void highlightAction(String actionId, ActionListener actionListener, String params) {
        highlightAction(actionId, actionListener, null, params);
    }

    /**
     * The action's component is looked up with the params forwarded to EntryRegistry; executeStep
     * passes RUN here.
     */
    public static void highlightAction(String actionId, ActionListener actionListener, MouseListener mouseListener, String params) {
        if (StringUtils.isNullOrEmpty(actionId)) {
            setComponent(null);
        }
        highlight(EntryType.ACTION, actionId, actionListener, null, params);
    }

    /**
     * Waits for the OK_DIALOG entry. Then, on the event dispatch thread, it stores return value 1
     * on the entry's form dialog when there is one and hides the dialog. Nothing happens if no
     * entry turns up.
     */
    public static void confirmDialog(String dialogId, String params) {
        DialogEntry dialogEntry = (DialogEntry) EntryRegistry.waitForEntry(EntryType.OK_DIALOG, dialogId, params);
        if (dialogEntry != null) {
            SwingUtilities.invokeLater(() -> {
                SwingXFormDialog xFormDialog = dialogEntry.getxFormDialog();
                if (xFormDialog != null) {
                    xFormDialog.setReturnValue(1);
                }
                dialogEntry.getDialog().setVisible(false);
            });
        }
    }

    /**
     * Works like confirmDialog but for a DIALOG entry with the id trimmed, and it hides the dialog
     * without setting a return value.
     */
    public static void closeDialog(String dialogId, String params) {
        DialogEntry dialogEntry = (DialogEntry) EntryRegistry.waitForEntry(EntryType.DIALOG, dialogId.trim(), params);
        if (dialogEntry != null) {
            SwingUtilities.invokeLater(() -> {
                dialogEntry.getDialog().setVisible(false);
            });
        }
    }

    /**
     * Opens a chain of popup-menu items for a context-menu step, using params in the format parsed
     * by ContextMenuParameters. The first descendant of the parsed class inside the panel acts as
     * the invoker. Its menu is taken from the component itself or, if lockContextMenu detached it,
     * from the saved map. All Swing work runs on the event dispatch thread while the caller waits.
     */
    public static void showContextMenu(String panelId, String params) {
        ContextMenuParameters parameters = ContextMenuParameters.parse(params);
        if (parameters.clazz == null) {
            return;
        }
        Component component = EntryRegistry.waitForComponent(EntryType.PANEL, panelId, params);
        if (component == null) {
            return;
        }

        List<Component> allComponentsRecursively = SwingUtils.findAllComponentsRecursively((Container) component, parameters.clazz);

        JComponent popuper = (JComponent) allComponentsRecursively.get(0);
        if (popuper == null) {
            return;
        }

        UISupport.invokeAndWaitIfNotInEDT(() -> {
            JPopupMenu element = popuper.getComponentPopupMenu();
            boolean locked = false;
            if (element == null) {
                element = popupMenusDisconnectedFromComponents.get(popuper);
                if (element != null) {
                    locked = true;
                }
            }
            if (element == null) {
                return;
            }
            // A detached menu is reattached while it is being shown and detached again at the end,
            // so the user's own right-clicks still find no menu.
            if (locked) {
                popuper.setComponentPopupMenu(element);
            }
            Component invoker = popuper;
            Point point = parameters.point;
            // Each index selects one item. When that item has a submenu, the next index applies
            // inside the submenu, which is shown at the item's bottom-right corner less one pixel.
            // For example, "1,2" selects item 1 of the top menu and then item 2 of its submenu.
            for (int itemIndex : parameters.itemIndexes) {
                element.show(invoker, point.x, point.y);
                element.getSelectionModel().setSelectedIndex(itemIndex);
                currentOpenedPopupMenu.add(element);
                MenuElement menuElement = element.getSubElements()[itemIndex];

                menuElement.menuSelectionChanged(true);
                selectedMenuElements.add(menuElement);
                MenuElement[] subElements = menuElement.getSubElements();
                if (subElements.length > 0) {
                    element = (JPopupMenu) subElements[0];
                    invoker = menuElement.getComponent();
                    point = new Point(invoker.getWidth() - 1, invoker.getHeight() - 1);
                }
            }
            if (locked) {
                popuper.setComponentPopupMenu(null);
            }
        });
    }

    /**
     * Adds a global AWT listener for the given event mask, reusing one instance once it has been
     * created. Mouse events on a JFXPanel pass untouched. Every other event the listener receives
     * ends in InterruptEventRuntimeException, with mouse events consumed first, which keeps user
     * input away from the menu the step opens. The listener stays until unTuneToolkit runs.
     */
    private static void tuneToolkit() {
        UISupport.invokeAndWaitIfNotInEDT(() -> {
            if (tunedAwtEventListener == null) {
                tunedAwtEventListener = event -> {
                    if (event instanceof MouseEvent) {
                        MouseEvent me = (MouseEvent) event;
                        if (me.getComponent() instanceof JFXPanel) {
                            return;
                        }
                        me.consume();
                    }
                    throw new InterruptEventRuntimeException();
                };
            }
            Toolkit.getDefaultToolkit().addAWTEventListener(tunedAwtEventListener, -2147352528L);
        });
    }

    /**
     * Removes the listener and forgets it, so the next tuneToolkit creates a new one; next and
     * exit call this before leaving a step.
     */
    private static void unTuneToolkit() {
        UISupport.invokeAndWaitIfNotInEDT(() -> {
            if (tunedAwtEventListener != null) {
                Toolkit.getDefaultToolkit().removeAWTEventListener(tunedAwtEventListener);
                tunedAwtEventListener = null;
            }
        });
    }


    public static void setComponent(Component component) {
        setComponent(component, null, null);
    }

    /**
     * Besides storing the target, this detaches the context menus of the component and its
     * descendants and recomputes the overlay hole and popup placement. Passing null clears the
     * highlight.
     */
    public static void setComponent(Component component, ActionListener actionListener, MouseListener mouseListener) {
        addActionListener(component, actionListener);
        addMouseListener(component, mouseListener);
        lockContextMenu(component);
        componentToHighlight = component;
        updateRect();
    }

    /**
     * A null text makes a silent step: the popup is hidden, the highlight is cleared and the
     * callback runs at once on the calling thread. Otherwise the page resource has its PROCEED,
     * PROGRESS and MESSAGE placeholders filled, MESSAGE last so the other replacements never touch
     * the message text. A new Callback is exposed to the page as CALLBACK.
     */
    public static void showMessage(String text, Runnable proceedCallback, int uiCount, int uiCurrent) {
        if (text == null) {
            getPopupWindow().setVisible(false);
            setComponent(null);
            if (proceedCallback != null) {
                proceedCallback.run();
            }
            return;
        }
        String page = TextResourcesController.getTextResource(Resource.PAGE);
        page = makeProceedButton(page, uiCount, uiCurrent);
        page = makeProgressBar(page, uiCount, uiCurrent);
        // browserComponent is read directly here rather than through getBrowserComponent, so
        // getPopupWindow must already have created it.
        browserComponent.addBootstrapJavaScript("", "CALLBACK", new Callback(proceedCallback));
        browserComponent.setContent(page.replace("MESSAGE", text));
        // Reported on the shared thread pool, so the analytics call does not run on the step's own
        // thread.
        ThreadPools.getThreadPool().submit(() -> {
            Analytics.trackAction(ReadyApiActions.SHOW_TUTORIAL_STEP, ACTION_NAME, STEPS_NAMES[uiCurrent]);
        });
        // The popup is positioned before it is shown, so it appears in its final place; the main
        // window is raised afterwards on a later event-thread turn.
        updateRect();
        UISupport.invokeAndWaitIfNotInEDT(() -> {
            getPopupWindow().setVisible(true);
        });
        JFrame mainWindow = getMainWindow();
        UISupport.invokeLater(() -> {
            mainWindow.toFront();
        });
    }

    /**
     * Any move, resize, show or hide of the main window recomputes the highlight rectangle and the
     * popup placement.
     */
    public static ComponentListener getResizeListener() {
        return componentListener == null
                ? (componentListener = new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                updateRect();
            }

            @Override
            public void componentMoved(ComponentEvent e) {
                updateRect();
            }

            public void componentShown(ComponentEvent e) {
                updateRect();
            }

            public void componentHidden(ComponentEvent e) {
                updateRect();
            }
        })
                : componentListener;
    }

    /**
     * Does nothing when onboarding is disabled, and in that case every later call that needs the
     * main window throws. Otherwise it replaces the content pane with a JLayer over the same pane,
     * whose event mask lets the LayerUI see mouse, motion, wheel and focus events, and it
     * registers each given guide.
     */
    public static void init(JFrame mainWindow, ReadyApiDisplayDispatcher readyApiDisplayDispatcher, OnBoardingGuide... tutorials) {
        if (!getOnboardingEnabled()) {
            return;
        }

        window = mainWindow;
        displayDispatcher = readyApiDisplayDispatcher;
        Container contentPane = getMainWindow().getContentPane();
        JLayer<Container> layer = new JLayer<>(contentPane, getLayerUI());
        layer.setLayerEventMask(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK | AWTEvent.MOUSE_WHEEL_EVENT_MASK | AWTEvent.FOCUS_EVENT_MASK);
        getMainWindow().addComponentListener(getResizeListener());
        getMainWindow().setContentPane(layer);
        getMainWindow().addWindowListener(new WindowAdapter() {
            // Hides the popup when the main window is minimised and shows it again when the window
            // is restored.
            public void windowIconified(WindowEvent e) {
                if (tutorialMode) {
                    getPopupWindow().setVisible(false);
                }
            }

            public void windowDeiconified(WindowEvent e) {
                if (tutorialMode) {
                    getPopupWindow().setVisible(true);
                }
            }

            // The popup is always-on-top only while the main window is active, so it is lowered
            // when the window deactivates. Its root pane takes focus when the window is activated.
            public void windowActivated(WindowEvent e) {
                if (tutorialMode) {
                    getPopupWindow().setAlwaysOnTop(true);
                    JRootPane rootPane = getPopupWindow().getRootPane();
                    UISupport.invokeLater(() -> {
                        rootPane.grabFocus();
                    });

                }
            }

            public void windowDeactivated(WindowEvent e) {
                if (tutorialMode) {
                    getPopupWindow().setAlwaysOnTop(false);
                }
            }
        });
        // Escape in the main window ends a running tutorial; exit does nothing otherwise.
        UISupport.addOnEscapeAction(mainWindow.getRootPane(), new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
                exit();
            }
        });
        for (OnBoardingGuide tutorial : tutorials) {
            registerTutorial(tutorial);
        }
    }

    /**
     * Only guides passed to init can run; any other guide raises RuntimeException. The rest is
     * queued on the executor. Competing popups are closed, and tutorialMode is set in the same
     * event-thread task that installs EventInterruptionExceptionSkipper, so no event is dispatched
     * between the two. The guide is then set up, started and advanced to its first step.
     */
    public static void runTutorial(OnBoardingGuide guide) {
        if (!getOnboardingEnabled()) {
            return;
        }
        if (!tutorials.contains(guide)) {
            throw new RuntimeException("Guide is not registered");
        }
        currentGuide = guide;
        executorService.execute(() -> {
            UISupport.invokeAndWaitIfNotInEDT(() -> {
                closePopupWindows();
                tutorialMode = true;
                EventInterruptionExceptionSkipper.install();
                getMainWindow().repaint();
            });
            guide.setup();
            guide.start();
            next();
        });
    }

    /**
     * Throws when no tutorial is running. It clears the previous step's menus, global listener and
     * detached context menus before advancing. A false return from the guide means no steps
     * remain, and the tutorial exits.
     */
    public static void next() {
        if (!tutorialMode || currentGuide == null) {
            throw new RuntimeException("Guide is not started");
        }
        hideAndUnselectMenus();
        unTuneToolkit();
        restoreContextMenus();
        if (!currentGuide.next()) {
            exit();
            return;
        }
        executeStep();
    }

    /**
     * Does nothing outside a tutorial. The popup is hidden before releaseResources drops it;
     * otherwise getPopupWindow would build a new dialog just to hide it. tutorialMode is cleared
     * on the event thread together with the repaint that removes the overlay, and then the guide's
     * restore runs and the workspace panel is shown.
     */
    public static void exit() {
        if (tutorialMode) {
            setComponent(null);
            getPopupWindow().setVisible(false);
            hideAndUnselectMenus();
            unTuneToolkit();
            restoreContextMenus();
            releaseResources();
            UISupport.invokeAndWaitIfNotInEDT(() -> {
                tutorialMode = false;
                EventInterruptionExceptionSkipper.uninstall();
                getMainWindow().repaint();
            });

            currentGuide.restore();
            UISupport.showDesktopPanel(ApplicationEnvironment.getWorkspace());
        }
    }

    /**
     * Queues the current step on the executor. When called from a task already running on that
     * executor, the step runs after that task returns.
     */
    private static void executeStep() {
        OnBoardingStep step = currentGuide.getCurrentStep();
        if (step == null) {
            exit();
        }
        executorService.submit(() -> {
            // A step without a type only shows its message.
            if (step.type == null) {
                setComponent(null);
                showMessage(step.message, OnBoarding::next, currentGuide.uiStepCount(), currentGuide.currentUiStepIndex());
                return;
            }
            // DIALOG, CLOSE_INSPECTORS, RUN and SELECTED_AREA steps advance by calling next
            // themselves. The other types wait for the popup's button, whose Callback queues next.
            switch (step.type) {
                case MODULE:
                    highlightModule(step.id, currentGuide, currentGuide, step.params);
                    showMessage(step.message, OnBoarding::next, currentGuide.uiStepCount(), currentGuide.currentUiStepIndex());
                    break;
                // The message is shown before the action is highlighted, so the popup is already
                // up while the code waits for the action's component.
                case ACTION:
                    showMessage(step.message, OnBoarding::next, currentGuide.uiStepCount(), currentGuide.currentUiStepIndex());
                    highlightAction(step.id, currentGuide, RUN);
                    break;
                case PANEL:
                    highlightPanel(step.id, step.params);
                    showMessage(step.message, OnBoarding::next, currentGuide.uiStepCount(), currentGuide.currentUiStepIndex());
                    break;
                // Blocks until the dialog is registered or the attempts run out, then advances
                // either way.
                case DIALOG:
                    waitForDialog(step.id, step.params);
                    next();
                    break;
                case INSPECTOR:
                    highlightInspector(step.id);
                    showMessage(step.message, OnBoarding::next, currentGuide.uiStepCount(), currentGuide.currentUiStepIndex());
                    break;
                case CLOSE_INSPECTORS:
                    closeInspectors();
                    next();
                    break;
                case RUN:
                    runModelItem(step.id);
                    next();
                    break;
                // The panel is highlighted and the message shown first; only then is the global
                // listener installed and the context menu opened.
                case R_CLICK:
                    highlightPanel(step.id);
                    showMessage(step.message, OnBoarding::next, currentGuide.uiStepCount(), currentGuide.currentUiStepIndex());
                    tuneToolkit();
                    showContextMenu(step.id, step.params);
                    break;
                // Like R_CLICK, except the menu comes from clicking the id's PANEL_OPENER
                // component; getRectForComponent widens the hole for this step type.
                case DROPDOWN_CLICK:
                    highlightPanel(step.id);
                    showMessage(step.message, OnBoarding::next, currentGuide.uiStepCount(), currentGuide.currentUiStepIndex());
                    tuneToolkit();
                    showDropDownMenu(EntryType.PANEL_OPENER, step.id);
                    break;
                // The message appears first, and the dialog is then confirmed as soon as it is
                // registered.
                case OK_DIALOG:
                    showMessage(step.message, OnBoarding::next, currentGuide.uiStepCount(), currentGuide.currentUiStepIndex());
                    confirmDialog(step.id, step.params);
                    break;
                case CLOSE_DIALOG:
                    closeDialog(step.id, step.params);
                    showMessage(step.message, OnBoarding::next, currentGuide.uiStepCount(), currentGuide.currentUiStepIndex());
                    break;
                // Highlights the area without a popup message and moves straight on, so the area
                // stays highlighted until a later step changes it.
                case SELECTED_AREA:
                    highlightPanel(step.id, step.params);
                    next();
                    break;
            }
        });
    }

    /**
     * Clicks the registered component on the event thread and waits for the click to finish.
     */
    private static void showDropDownMenu(EntryType panelOpener, String id) {
        UISupport.invokeAndWaitIfNotInEDT(() -> {
            select(panelOpener, id);
        });
    }

    /**
     * Looks the dialog up again after each empty result and returns as soon as one is found,
     * making at most MAX_DIALOG_WAIT_ATTEMPTS lookups.
     */
    private static void waitForDialog(String dialogId, String params) {
        DialogEntry dialogEntry = null;
        for (int i = 0; i < MAX_DIALOG_WAIT_ATTEMPTS; i++) {
            if (dialogEntry != null) {
                return;
            }
            dialogEntry = (DialogEntry) EntryRegistry.waitForEntry(EntryType.DIALOG, dialogId.trim(), params);
        }
    }

    /**
     * Deselects items and hides menus on the event thread, then empties both lists so the same
     * menus are not processed twice.
     */
    public static void hideAndUnselectMenus() {
        UISupport.invokeAndWaitIfNotInEDT(() -> {
            for (MenuElement element : selectedMenuElements) {
                element.menuSelectionChanged(false);
            }
            for (JPopupMenu popupMenu : currentOpenedPopupMenu) {
                popupMenu.getSelectionModel().clearSelection();
                popupMenu.setVisible(false);
            }
        });
        selectedMenuElements.clear();
        currentOpenedPopupMenu.clear();
    }

    /**
     * Reopens the current step's menu and is used when the user clicks the popup page away from
     * its buttons. For R_CLICK the old menus are closed first; for DROPDOWN_CLICK the opener is
     * clicked again. Does nothing when there is no guide or no current step.
     */
    public static void restoreCurrentContextMenu() {
        if (currentGuide == null) {
            return;
        }
        OnBoardingStep currentStep = currentGuide.getCurrentStep();
        if (currentStep == null) {
            return;
        }
        if (EntryType.R_CLICK == currentStep.type) {
            hideAndUnselectMenus();
            showContextMenu(currentStep.id, currentStep.params);
        } else if (EntryType.DROPDOWN_CLICK == currentStep.type) {
            showDropDownMenu(EntryType.PANEL_OPENER, currentStep.id);
        }
    }

    /**
     * Reattaches every saved menu, nulls included, then empties the map so the next
     * lockContextMenu starts from the components' current menus.
     */
    public static void restoreContextMenus() {
        UISupport.invokeAndWaitIfNotInEDT(() -> {
            for (Map.Entry<JComponent, JPopupMenu> entry : popupMenusDisconnectedFromComponents.entrySet()) {
                entry.getKey().setComponentPopupMenu(entry.getValue());
            }
        });
        popupMenusDisconnectedFromComponents.clear();
    }

    /**
     * Step ids are trimmed before being added, matching the trim in checkId; message-only steps
     * have no id and are skipped.
     */
    private static void registerTutorial(OnBoardingGuide guide) {
        tutorials.add(guide);
        for (OnBoardingStep onBoardingStep : guide.getSteps()) {
            String id = onBoardingStep.id;
            if (id != null) {
                idUsedInTutorials.add(id.trim());
            }
        }
    }

    /**
     * True only for a non-null id whose trimmed form was seeded or came from a registered step.
     * For example, an id with surrounding spaces matches the step id it trims to.
     */
    public static boolean checkId(String id) {
        if (id != null && idUsedInTutorials.contains(id.trim())) {
            return true;
        }
        return false;
    }

    /**
     * Saves and clears the popup menu of the component and of every JComponent below it, on the
     * event thread. A null or non-Swing component is skipped, since instanceof is false for it.
     */
    private static void lockContextMenu(Component component) {
        UISupport.invokeAndWaitIfNotInEDT(() -> {
            if (!(component instanceof JComponent)) {
                return;
            }
            JComponent jComponent = (JComponent) component;
            popupMenusDisconnectedFromComponents.put(jComponent, jComponent.getComponentPopupMenu());
            jComponent.setComponentPopupMenu(null);
            List<Component> allComponentsRecursively = SwingUtils.findAllComponentsRecursively(jComponent, JComponent.class);
            for (Component c : allComponentsRecursively) {
                JComponent jc = (JComponent) c;
                popupMenusDisconnectedFromComponents.put(jc, jc.getComponentPopupMenu());
                jc.setComponentPopupMenu(null);
            }
        });
    }


    private static void highlight(EntryType type, String id, ActionListener actionListener, MouseListener mouseListener) {
        highlight(type, id, actionListener, mouseListener, "");
    }

    /**
     * Silently ignores a target that never appears or is not inside a container, leaving the
     * previous highlight in place.
     */
    private static void highlight(EntryType type, String id, ActionListener actionListener, MouseListener mouseListener, String params) {
        Component component = EntryRegistry.waitForComponent(type, id, params);
        if (component == null || component.getParent() == null || component.getBounds() == null) {
            return;
        }
        setComponent(component, actionListener, mouseListener);
    }

    /**
     * Waits for the registered component and clicks it through clickComponent.
     */
    private static void select(EntryType entryType, String id) {
        Component component = EntryRegistry.waitForComponent(entryType, id, null);
        clickComponent(component);
    }

    /**
     * Returns the component's visible bounds in root-pane coordinates, or null when there is no
     * component. getBounds gives a fresh Rectangle, so trimming and widening it leaves the
     * component untouched. For DROPDOWN_CLICK steps the rectangle grows by 100 pixels in both
     * width and height. This method needs a current guide and a current step.
     */
    private static Rectangle getRectForComponent(Component component) {
        if (component == null) {
            return null;
        }
        Component source = component.getParent();
        Component destination = getMainWindow().getRootPane();
        Rectangle componentBounds = getVisiblePart(source, component.getBounds(), source);
        if (currentGuide.getCurrentStep().type == EntryType.DROPDOWN_CLICK) {
            componentBounds.height += 100;
            componentBounds.width += 100;
        }
        componentBounds = SwingUtilities.convertRectangle(component.getParent(), componentBounds, destination);
        return componentBounds;
    }

    /**
     * Walks up from the component's parent to the top, converting the bounds into each ancestor's
     * coordinates and trimming any width or height that overshoots that ancestor. For example,
     * bounds at x 150 with width 100 inside an ancestor 200 wide give 150 + 100 > 200, so the
     * width becomes 50. Only the right and bottom edges are trimmed.
     */
    private static Rectangle getVisiblePart(Component source, Rectangle componentBounds, Component currentLevel) {
        if (currentLevel == null) {
            return componentBounds;
        }
        Rectangle adaptedBouds = SwingUtilities.convertRectangle(source, componentBounds, currentLevel);
        if (adaptedBouds.x + adaptedBouds.width > currentLevel.getWidth()) {
            componentBounds.width = currentLevel.getWidth() - adaptedBouds.x;
        }
        if (adaptedBouds.y + adaptedBouds.height > currentLevel.getHeight()) {
            componentBounds.height = currentLevel.getHeight() - adaptedBouds.y;
        }
        return getVisiblePart(source, componentBounds, currentLevel.getParent());
    }

    private static void addActionListener(Component component, ActionListener actionListener) {
    }

    private static void addMouseListener(Component component, MouseListener mouseListener) {
    }


    /**
     * Does nothing outside a tutorial. On the event thread it recomputes the hole, repaints the
     * overlay and lays out the dialogs and popup again; a caller on another thread waits for this
     * to finish.
     */
    private static void updateRect() {
        if (!tutorialMode) {
            return;
        }
        UISupport.invokeAndWaitIfNotInEDT(new Runnable() {

            @Override
            public void run() {
                buttonRect = getRectForComponent(componentToHighlight);
                getMainWindow().repaint();
                setDialogBounds();
            }
        });
    }

    /**
     * Gives each open dialog the largest free region around the highlight that does not overlap
     * regions already given to earlier dialogs, inset by DIALOG_MARGIN on each side. For example,
     * an 800×600 region whose corner lands at screen (100, 50) gives bounds (130, 80, 740, 540). A
     * dialog with no free region keeps its place and leaves a null slot, which the overlap filter
     * skips. The popup is then placed clear of all assigned regions.
     */
    private static void setDialogBounds() {
        Rectangle[] rectangles = new Rectangle[openedDialogs.size()];
        int i = 0;
        for (JDialog openedDialog : openedDialogs) {
            RectangleWrapper2 rectangleWrapper2 = determineMaximumRectangle2(rectangles);
            if (rectangleWrapper2 == null) {
                continue;
            }
            Rectangle rectangle = rectangleWrapper2.rectangle;
            Point point = new Point(rectangle.x, rectangle.y);
            SwingUtilities.convertPointToScreen(point, getMainWindow().getRootPane());
            openedDialog.setBounds(new Rectangle(point.x + DIALOG_MARGIN, point.y + DIALOG_MARGIN,
                    rectangle.width - 2 * DIALOG_MARGIN, rectangle.height - 2 * DIALOG_MARGIN));
            rectangles[i++] = rectangle;
        }
        setupPopupRectangle(rectangles);
    }

    /**
     * Thickens the border on the pointer side and clips the popup window to the bubble polygon.
     */
    private static void setupPopupShape(Rectangle... excludes) {
        panel.setBorder(getMessageBorder(excludes));
        ExPolygon messagePolygon = getMessagePolygon(excludes);

        getPopupWindow().setShape(messagePolygon);
    }

    /**
     * When no region is free, because nothing is highlighted or every region overlaps an
     * exclusion, the popup falls back to a centred plain rectangle with a one-pixel black border.
     * Otherwise it moves to the region's anchor and takes the bubble shape. getPopupWindow is
     * called before panel is touched on both branches, which guarantees panel exists.
     */
    private static void setupPopupRectangle(Rectangle... excludes) {
        popupExcludes = excludes;
        Rectangle messageBounds = getMessageBounds(excludes);

        if (messageBounds == null) {
            getPopupWindow().setSize(MESSAGE_WIDTH + SHADOW_WIDTH, MESSAGE_HEIGHT + SHADOW_WIDTH);
            getPopupWindow().setShape(null);
            panel.setBorder(BorderFactory.createMatteBorder(SHADOW_WIDTH, SHADOW_WIDTH, SHADOW_WIDTH, SHADOW_WIDTH, Color.BLACK));
            UISupport.centerDialog(getPopupWindow());
            getPopupWindow().repaint();
        } else {

            getPopupWindow().setBounds(messageBounds);
            setupPopupShape(excludes);
        }
    }

    /**
     * The last-step check comes first, so a one-step guide shows the finish text. For example,
     * with five UI steps, index 0 shows "Let's go!", indexes 1 to 3 show "Next" and index 4 shows
     * the guide's finish text.
     */
    private static String makeProceedButton(String page, int stepCount, int current) {
        if (current == (stepCount - 1)) {
            return page.replace("PROCEED", currentGuide.getFinishButtonText());
        }
        if (current == 0) {
            return page.replace("PROCEED", PROCEED_START);
        }
        return page.replace("PROCEED", PROCEED_NEXT);
    }

    /**
     * Builds the progress markup: a start element, then one done element per earlier step. A
     * non-final step then gets a current element, a future element for each index between the
     * current one and the last, and a last element; the final step ends with the start element
     * again. For example, count 5 and current 1 give start, done, current, future, future, last.
     */
    private static String makeProgressBar(String page, int stepCount, int current) {
        StringBuilder progress = new StringBuilder(TextResourcesController.getTextResource(Resource.START_PROGRESS_ELEMENT));

        for (int i = 0; i < current; i++){
            progress.append(TextResourcesController.getTextResource(Resource.DONE_PROGRESS_ELEMENT));
        }
        if (current != (stepCount - 1)) {
            progress.append(TextResourcesController.getTextResource(Resource.CURRENT_PROGRESS_ELEMENT));
            for (int i = (current + 1); i < (stepCount - 1); i++){
                progress.append(TextResourcesController.getTextResource(Resource.FUTURE_PROGRESS_ELEMENT));
            }
            progress.append(TextResourcesController.getTextResource(Resource.LAST_PROGRESS_ELEMENT));
        }
        else {
            progress.append(TextResourcesController.getTextResource(Resource.START_PROGRESS_ELEMENT));
        }
        return page.replace("PROGRESS", progress.toString());
    }

    /**
     * The anchor is cloned because convertPointToScreen changes its argument in place and would
     * otherwise shift the stored point on every call.
     */
    private static Rectangle getMessageBounds(Rectangle... excludes) {
        RectangleWrapper2 rectangle = determineMaximumRectangle2(excludes);
        if (rectangle == null) {
            return null;
        }
        Point window = (Point) rectangle.window.clone();
        SwingUtilities.convertPointToScreen(window, getMainWindow().getRootPane());
        return new Rectangle(window.x, window.y, MESSAGE_WIDTH, MESSAGE_HEIGHT);
    }

    /**
     * Recomputes the region choice; with the same highlight and exclusions, the result matches
     * getMessageBounds and getMessageBorder.
     */
    private static ExPolygon getMessagePolygon(Rectangle... excludes) {
        RectangleWrapper2 rectangle = determineMaximumRectangle2(excludes);
        if (rectangle == null) {
            return null;
        }
        return rectangle.getMessagePolygon();
    }

    /**
     * Uses the same region choice as getMessagePolygon, so the thick border edge lines up with the
     * pointer.
     */
    private static Border getMessageBorder(Rectangle... excludes) {
        RectangleWrapper2 rectangle = determineMaximumRectangle2(excludes);
        if (rectangle == null) {
            return null;
        }
        return rectangle.getMessageBorder();
    }

    /**
     * Calls static close methods through reflection, so this class needs neither target class at
     * compile time. Any failure, including a missing class, is only logged and the tutorial
     * continues.
     */
    private static void closePopupWindows() {
        try {
            java.lang.Class.forName("com.welvitro.ready.license.LicenseReminder").getMethod("closeCurrent").invoke(null, new Object[]{});
        } catch (Throwable e) {
            Logging.logError(e);
        }
        try {
            java.lang.Class.forName("com.welvitro.ready.ui.swing.OnlineChatLink").getMethod("closeChatWindow").invoke(null, new Object[]{});
        } catch (Throwable e) {
            Logging.logError(e);
        }
    }


    @SuppressWarnings("unused")
    private static RectangleWrapper determineMaximumRectangle() {
        if (buttonRect != null) {
            final int W = getMainWindow().getWidth();
            final int H = getMainWindow().getHeight();

            int x = (int) buttonRect.getX();
            int y = (int) buttonRect.getY();
            int w = (int) buttonRect.getWidth();
            int h = (int) buttonRect.getHeight();

            List<RectangleWrapper> rects = new ArrayList<>();

            rects.add(new RectangleWrapper(new Rectangle(0, 0, x + w, y), new Point(x + w - MESSAGE_WIDTH, y - BUTTON_DISTANCE - MESSAGE_HEIGHT)));
            rects.add(new RectangleWrapper(new Rectangle(0, 0, x, y + h), new Point(x, y - BUTTON_DISTANCE - MESSAGE_HEIGHT)));

            rects.add(new RectangleWrapper(new Rectangle(0, y, x, H - y), new Point(x - MESSAGE_WIDTH - BUTTON_DISTANCE, y)));
            rects.add(new RectangleWrapper(new Rectangle(0, y + h, x + w, H - y - h), new Point(x + w - MESSAGE_WIDTH, y + h + BUTTON_DISTANCE)));
            rects.add(new RectangleWrapper(new Rectangle(x, y + h, W - x, H - y - h), new Point(x, y + h + BUTTON_DISTANCE)));

            rects.add(new RectangleWrapper(new Rectangle(x + w, y, W - x - w, H - y), new Point(x + w + BUTTON_DISTANCE, y)));
            rects.add(new RectangleWrapper(new Rectangle(x, 0, W - x, y), new Point(x, y - BUTTON_DISTANCE - MESSAGE_HEIGHT)));
            rects.add(new RectangleWrapper(new Rectangle(x + w, 0, W - x - w, y + h), new Point(x + w + BUTTON_DISTANCE, y + h - MESSAGE_HEIGHT)));

            RectangleWrapper rectangle = rects.stream().max(new Comparator<RectangleWrapper>() {

                @Override
                public int compare(RectangleWrapper o1, RectangleWrapper o2) {
                    double s1 = square(o1.rectangle);
                    double s2 = square(o2.rectangle);
                    if (s1 == s2) {
                        return 0;
                    }
                    return s1 > s2 ? 1 : -1;
                }

                private double square(final Rectangle rectangle) {
                    return rectangle.getWidth() * rectangle.getHeight();
                }
            }).get();
            return rectangle;
        }
        return null;
    }

    /**
     * Offers four candidate regions around the highlight: a full-width strip above it, a
     * full-height strip to its right, a full-width strip below it and a full-height strip to its
     * left. Each candidate carries the popup's top-left anchor, set BUTTON_DISTANCE from the
     * highlight, and the fraction k at which the pointer sits. Regions that meet any non-null
     * exclusion are dropped and the largest remaining area wins. The result is null when nothing
     * is highlighted or every region is excluded.
     */
    private static RectangleWrapper2 determineMaximumRectangle2(Rectangle... excludes) {
        if (buttonRect != null) {
            final int W = getMainWindow().getWidth();
            final int H = getMainWindow().getHeight();

            int x = (int) buttonRect.getX();
            int y = (int) buttonRect.getY();
            int w = (int) buttonRect.getWidth();
            int h = (int) buttonRect.getHeight();

            List<RectangleWrapper2> rects = new ArrayList<>();

            // Position of the highlight's centre as a fraction of the window's width and height.
            // For example, W 1000, x 400 and w 200 give k1 0.5, so a top or bottom popup starts at
            // 500 − 175 = 325, and its pointer, drawn at 0.5 × 350 = 175, lands on x 500.
            double k1 = (x + w / 2.0) / W;
            double k2 = (y + h / 2.0) / H;


            rects.add(new RectangleWrapper2(new Rectangle(0, 0, W, y),
                    new Point(x + w / 2 - (int) (k1 * MESSAGE_WIDTH), y - BUTTON_DISTANCE - MESSAGE_HEIGHT), k1, Side.TOP));

            rects.add(new RectangleWrapper2(new Rectangle(x + w, 0, W - x - w, H),
                    new Point(x + w + BUTTON_DISTANCE, y + h / 2 - (int) (k2 * MESSAGE_HEIGHT)), k2, Side.RIGHT));

            rects.add(new RectangleWrapper2(new Rectangle(0, y + h, W, H - y - h),
                    new Point(x + w / 2 - (int) (k1 * MESSAGE_WIDTH), y + h + BUTTON_DISTANCE), k1, Side.BOTTOM));
            rects.add(new RectangleWrapper2(new Rectangle(0, 0, x, H),
                    new Point(x - MESSAGE_WIDTH - BUTTON_DISTANCE, y + h / 2 - (int) (k2 * MESSAGE_HEIGHT)), k2, Side.LEFT));


            // An exclusion touching a candidate disqualifies it; null slots left by
            // setDialogBounds are ignored.
            Optional<RectangleWrapper2> max = rects.stream().filter((RectangleWrapper r) -> {
                for (Rectangle exclude : excludes) {
                    if (exclude != null && exclude.intersects(r.rectangle)) {
                        return false;
                    }
                }
                return true;
            }).max(new Comparator<RectangleWrapper>() {

                @Override
                public int compare(RectangleWrapper o1, RectangleWrapper o2) {
                    double s1 = square(o1.rectangle);
                    double s2 = square(o2.rectangle);
                    if (s1 == s2) {
                        return 0;
                    }
                    return s1 > s2 ? 1 : -1;
                }

                private double square(final Rectangle rectangle) {
                    return rectangle.getWidth() * rectangle.getHeight();
                }
            });
            return max.orElse(null);
        }
        return null;
    }


    /**
     * Builds the layer UI that dims everything except the highlight and blocks user input while a
     * tutorial runs.
     */
    private static LayerUI<Container> getLayerUI() {
        LayerUI<Container> layerUI = new LayerUI<Container>() {

            // After normal painting, fills the whole layer minus buttonRect with 50% dark grey.
            // Drawing on a copy of the graphics keeps the composite from leaking into other
            // painting.
            public void paint(Graphics g, JComponent c) {
                super.paint(g, c);
                if (!tutorialMode) {
                    return;
                }
                Graphics2D g2 = (Graphics2D) g.create();
                int w = c.getWidth();
                int h = c.getHeight();
                Area shape = new Area(new Rectangle(0, 0, w, h));
                if (buttonRect != null) {
                    shape.subtract(new Area(buttonRect));
                }
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                g2.setPaint(Color.DARK_GRAY);
                g2.fill(shape);
                g2.dispose();
            }

            // While a tutorial runs, every mouse event in the layer, including those over the
            // highlighted hole, is consumed and cut off by InterruptEventRuntimeException unless
            // click transparency is on.
            protected void processMouseEvent(MouseEvent e, JLayer<? extends Container> l) {
                if (tutorialMode && !isClickTransparency()) {
                    deny(e);
                    return;
                }
            }

            private void deny(MouseEvent e) {
                e.consume();
                throw new InterruptEventRuntimeException();
            }

            // Focus gain and loss are stopped the same way, so user actions cannot move focus
            // among the components under the overlay.
            protected void processFocusEvent(FocusEvent e, JLayer<? extends Container> l) {
                if (!tutorialMode) {
                    return;
                }
                if (isClickTransparency()) {
                    return;
                }
                if (e.getID() == FocusEvent.FOCUS_GAINED || e.getID() == FocusEvent.FOCUS_LOST) {
                    throw new InterruptEventRuntimeException();
                }
            }

        };
        return layerUI;
    }

    private static Point getPointOnWindow(Component component, Point p) {
        JRootPane rootPane = getMainWindow().getRootPane();
        return SwingUtilities.convertPoint(component, p, rootPane);
    }

    private static void simulateClick(Component component) {
        RobotWrapper.mouseClick(component);
    }

    /**
     * Cancels runners that are still running, clears the cached text resources and drops the
     * popup, browser and panel so the next tutorial creates them again.
     */
    private static void releaseResources() {
        for (Object o : releaseOnExit) {
            if (o instanceof MockRunner) {
            } else if (o instanceof TestRunner) {
                TestRunner testRunner = (TestRunner) o;
                if (testRunner.isRunning()) {
                    testRunner.cancel("");
                }
            }
        }
        TextResourcesController.clear();
        frame = null;
        browserComponent = null;
        panel = null;
    }


    /**
     * Created on first use; releaseResources resets it.
     */
    private static WebViewBasedBrowserComponent getBrowserComponent() {
        if (browserComponent == null) {
            browserComponent = WebViewBasedBrowserComponentFactory.createBrowserComponent(false);
        }
        return browserComponent;
    }

    private static boolean isClickTransparency() {
        return clickTransparency;
    }

    private static void setClickTransparency(boolean value) {
        clickTransparency = value;
    }

    /**
     * Throws RuntimeException until init has stored the window.
     */
    private static JFrame getMainWindow() {
        if (window == null) {
            throw new RuntimeException("OnBoarding must be initialized");
        }
        return window;
    }

    /**
     * Builds the popup on first use: an undecorated dialog holding the browser component in a
     * bordered panel, kept always on top and closed by Escape through exit.
     */
    private static JDialog getPopupWindow() {
        if (frame == null) {
            frame = new JDialog();
            frame.setUndecorated(true);

            final JPanel awtBrowserComponent = (JPanel) getBrowserComponent().getComponent();
            panel = new JPanel(new BorderLayout()) {
                // Paints the pointer white over the black border, using the same region choice as
                // the window shape, so the pointer matches the bubble's body.
                @Override
                public void paintBorder(Graphics g) {
                    super.paintBorder(g);
                    ExPolygon messagePolygon = getMessagePolygon(popupExcludes);
                    g.setColor(Color.WHITE);
                    RectangleWrapper2 rectangleWrapper2 = determineMaximumRectangle2(popupExcludes);
                    if (rectangleWrapper2 != null) {
                        g.fillPolygon(messagePolygon.getTriangle(rectangleWrapper2.side));
                    }
                }

            };

            panel.add(awtBrowserComponent);

            frame.add(panel);
            // This client property turns off the window shadow on look and feels that honour it.
            frame.getRootPane().putClientProperty("Window.shadow", Boolean.FALSE);

            frame.setAlwaysOnTop(true);

            // On macOS and Linux, losing focus brings the popup back to the front. On Linux,
            // always-on-top is switched off and on again around toFront and then set back to its
            // earlier value.
            if (ReadyTools.isMac() || ReadyTools.isLinux()) {
                frame.addWindowFocusListener(new WindowAdapter() {

                    public void windowLostFocus(WindowEvent e) {
                        SwingUtilities.invokeLater(() -> {
                            if (frame != null) {
                                if (ReadyTools.isLinux()) {
                                    boolean isAlwaysOnTop = frame.isAlwaysOnTop();
                                    if (isAlwaysOnTop) {
                                        frame.setAlwaysOnTop(false);
                                    }
                                    try {
                                        frame.setAlwaysOnTop(true);
                                        frame.toFront();
                                        frame.repaint();
                                    } finally {
                                        try {
                                            frame.setAlwaysOnTop(isAlwaysOnTop);
                                        } catch (Exception e1) {
                                        }
                                    }
                                } else {
                                    frame.toFront();
                                }
                            }
                        });
                    }

                });
            }

            UISupport.addOnEscapeAction(frame.getRootPane(), new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    exit();
                }
            });
        }
        return frame;
    }

    public static boolean getOnboardingEnabled() {
        return ONBOARDING_ENABLED;
    }


    /**
     * Bridge exposed to the page's script as CALLBACK. showMessage makes a new one for every
     * message, so buttonClicked covers a single message. Work is queued on the executor rather
     * than run on the caller's thread.
     */
    public static class Callback {

        private final Runnable runnable;
        private boolean buttonClicked = false;

        Callback(Runnable runnable) {
            this.runnable = runnable;
        }

        public void next() {
            buttonClicked = true;
            executorService.execute(runnable);
        }

        public void close() {
            buttonClicked = true;
            executorService.execute(OnBoarding::exit);
        }

        /**
         * A click on the page outside the buttons reopens the step's menu. Once next or close has
         * been pressed it does nothing, since the step is already moving on.
         */
        public void htmlClick() {
            if (!buttonClicked) {
                executorService.execute(OnBoarding::restoreCurrentContextMenu);
            }
        }
    }

    /**
     * Parsed form of a context-menu step's params, "className_x:y_i1,i2,..." with an optional
     * fourth part. For example, "pkg.Tree_1:1_1,2" gives class pkg.Tree, point (1,1) and indexes
     * [1, 2]. An unknown class is logged and leaves clazz null, which showContextMenu treats as
     * nothing to do; fewer than three parts or non-numeric values throw.
     */
    static class ContextMenuParameters {

        public final Point point;
        public final Class clazz;
        public final int[] itemIndexes;
        public final boolean onlyHighlight;

        private ContextMenuParameters(Point point, Class clazz, int[] itemIndexes, boolean onlyHighlight) {
            this.point = point;
            this.clazz = clazz;
            this.itemIndexes = itemIndexes;
            this.onlyHighlight = onlyHighlight;
        }

        public static ContextMenuParameters parse(String params) {
            String[] parameters = params.split("_");

            Class clazz = null;
            try {
                clazz = Class.forName(parameters[0]);
            } catch (ClassNotFoundException e) {
                Logging.logError(e);
            }
            String[] xy = parameters[1].split(":");
            Point point = new Point(Integer.parseInt(xy[0]), Integer.parseInt(xy[1]));

            String[] indexes = parameters[2].split(",");
            int[] items = new int[indexes.length];
            for (int i = 0; i < indexes.length; i++) {
                items[i] = Integer.parseInt(indexes[i]);
            }

            boolean onlyHighlight = false;
            if (parameters.length >= 4 && !parameters[3].isEmpty()) {
                onlyHighlight = ENSURE_SHOWN_ONLY.equals(parameters[3]);
            }

            return new ContextMenuParameters(point, clazz, items, onlyHighlight);
        }

    }

    /**
     * Keeps openedDialogs in step with a dialog's life: opening adds the dialog and closing or
     * hiding removes it, each change followed by a layout update queued on the executor. All other
     * events are ignored.
     */
    static class DialogKeeper implements ComponentListener, WindowListener {

        private final JDialog dialog;

        DialogKeeper(JDialog dialog) {
            this.dialog = dialog;
        }


        public void windowOpened(WindowEvent e) {
            Component component = e.getComponent();
            if (component instanceof JDialog) {
                openedDialogs.add((JDialog) component);
                executorService.execute(() -> {
                    updateRect();
                });
            }
        }

        public void windowClosed(WindowEvent e) {
            openedDialogs.remove(dialog);
            executorService.execute(() -> {
                updateRect();
            });
        }

        public void componentHidden(ComponentEvent e) {
            openedDialogs.remove(dialog);
            executorService.execute(() -> {
                updateRect();
            });
        }

        public void componentResized(ComponentEvent e) {
        }

        public void componentMoved(ComponentEvent e) {
        }

        public void componentShown(ComponentEvent e) {
        }


        public void windowClosing(WindowEvent e) {
        }

        public void windowIconified(WindowEvent e) {
        }

        public void windowDeiconified(WindowEvent e) {
        }

        public void windowActivated(WindowEvent e) {
        }

        public void windowDeactivated(WindowEvent e) {
        }

    }

    /**
     * Bubble outline whose last three vertices form the pointer, in the order getMessagePolygon
     * builds them.
     */
    private static class ExPolygon extends Polygon {

        public ExPolygon(int[] xpoints, int[] ypoints, int npoints) {
            super(xpoints, ypoints, npoints);
        }

        /**
         * Copies the last three vertices and shifts each one pixel toward the bubble's body: up
         * for TOP, down for BOTTOM, left for LEFT and right for RIGHT. A thin black edge of the
         * border therefore stays visible along the white pointer. For example, TOP with d1 175
         * gives (165,289), (175,299) and (185,289).
         */
        public Polygon getTriangle(Side side) {
            int xx[] = new int[3];
            int yy[] = new int[3];

            for (int i = 0; i < 3; i++) {
                xx[i] = xpoints[npoints - i - 1];
                yy[i] = ypoints[npoints - i - 1];
                switch (side) {
                    case TOP:
                        yy[i]--;
                        break;
                    case BOTTOM:
                        yy[i]++;
                        break;
                    case LEFT:
                        xx[i]--;
                        break;
                    case RIGHT:
                        xx[i]++;
                        break;
                }
            }

            Polygon triangle = new Polygon(xx, yy, 3);
            return triangle;
        }
    }

    /**
     * A free region beside the highlight plus the popup's top-left anchor, both in root-pane
     * coordinates.
     */
    private static class RectangleWrapper {
        public final Rectangle rectangle;
        public final Point window;

        public RectangleWrapper(Rectangle rectangle, Point window) {
            this.rectangle = rectangle;
            this.window = window;
        }

    }

    /**
     * Adds k, the fraction along the popup edge where the pointer sits, and side, the side of the
     * highlight on which the region lies.
     */
    private static class RectangleWrapper2 extends RectangleWrapper {

        public final double k;
        public final Side side;

        public RectangleWrapper2(Rectangle rectangle, Point window, double k, Side side) {
            super(rectangle, window);
            this.k = k;
            this.side = side;
        }

        /**
         * Outline of the whole MESSAGE_WIDTH × MESSAGE_HEIGHT popup: four body corners, then the
         * pointer's base, tip and base. For TOP the body fills y 0 to 290 and the tip touches y
         * 300 on the bottom edge. BOTTOM mirrors this at the top, while LEFT and RIGHT put the
         * pointer on the right and left edges, placed by k times the height. For example, TOP with
         * k 0.5 gives a base from x 165 to 185 at y 290 and a tip at (175, 300).
         */
        public ExPolygon getMessagePolygon() {
            if (side == null) {
                return null;
            }
            switch (side) {
                case TOP: {
                    int d1 = (int) (k * MESSAGE_WIDTH);

                    int[] xs = {0, 0, 350,
                            350,
                            d1 + TRIANGLE_BASE_HALF, d1, d1 - TRIANGLE_BASE_HALF};
                    int[] ys = {290, 0, 0,
                            290,
                            290, 300, 290};
                    return new ExPolygon(xs, ys, 7);
                }
                case BOTTOM: {
                    int d1 = (int) (k * MESSAGE_WIDTH);

                    int[] xs = {350, 350, 0,
                            0,
                            d1 - TRIANGLE_BASE_HALF, d1, d1 + TRIANGLE_BASE_HALF};
                    int[] ys = {10, 300, 300,
                            10,
                            10, 0, 10};
                    return new ExPolygon(xs, ys, 7);
                }
                case LEFT: {
                    int d1 = (int) (k * MESSAGE_HEIGHT);

                    int[] xs = {340, 0, 0,
                            340,
                            340, MESSAGE_WIDTH, 340};
                    int[] ys = {300, 300, 0,
                            0,
                            d1 - TRIANGLE_BASE_HALF, d1, d1 + TRIANGLE_BASE_HALF};
                    return new ExPolygon(xs, ys, 7);
                }
                case RIGHT: {
                    int d1 = (int) (k * MESSAGE_HEIGHT);

                    int[] xs = {10, MESSAGE_WIDTH, MESSAGE_WIDTH,
                            10,
                            10, 0, 10};
                    int[] ys = {0, 0, 300,
                            300,
                            d1 + TRIANGLE_BASE_HALF, d1, d1 - TRIANGLE_BASE_HALF};
                    return new ExPolygon(xs, ys, 7);
                }
            }
            return null;
        }

        /**
         * BorderFactory takes top, left, bottom, right in that order, so the extra TRIANGLE_HEIGHT
         * lands on the pointer's edge: a TOP region gets 11 pixels at the bottom, and a RIGHT
         * region gets them at the left.
         */
        public Border getMessageBorder() {
            return BorderFactory.createMatteBorder(side == Side.BOTTOM ? SHADOW_WIDTH + TRIANGLE_HEIGHT : SHADOW_WIDTH,
                    side == Side.RIGHT ? SHADOW_WIDTH + TRIANGLE_HEIGHT : SHADOW_WIDTH,
                    side == Side.TOP ? SHADOW_WIDTH + TRIANGLE_HEIGHT : SHADOW_WIDTH,
                    side == Side.LEFT ? SHADOW_WIDTH + TRIANGLE_HEIGHT : SHADOW_WIDTH, Color.BLACK);
        }

        public Polygon getTriangle() {
            ExPolygon messagePolygon = getMessagePolygon();
            return messagePolygon.getTriangle(side);
        }
    }



}
