/*
 * Holds the application's shared state in static fields: the core, workspace, desktop, navigators,
 * test monitor and auto-save timer, each reached through static getters and setters. Some getters
 * create their value on first use: the core through initDefaultCore, the desktop as a NullDesktop,
 * and the test monitor from the current workspace. Whenever setWorkspace or createWorkspace
 * installs a non-null workspace, the test monitor is initialised with it, so the monitor follows
 * workspace changes. processCommandLineArgs fills in the workspace name and project passwords that
 * createWorkspace uses, so it must run first for them to apply. createWorkspace and agentWorkspace
 * read the core's settings through the field directly, so a core must be set before either is
 * called.
 */
package com.welvitro.ready.core;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionUtils;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.model.workspace.WorkspaceFactory;
import com.eviware.soapui.monitor.MockEngine;
import com.eviware.soapui.monitor.TestMonitor;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.ui.Navigator;
import com.eviware.soapui.ui.desktop.NullDesktop;
import com.eviware.soapui.ui.desktop.SoapUIDesktop;
import com.eviware.x.impl.swing.SwingDialogs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javafx.application.Platform;

import org.apache.commons.cli.CommandLine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ApplicationEnvironment {
    public static final String DEFAULT_DESKTOP = "Default";
    public static final String ERROR_PAGE_CAN_NOT_LOAD = "/web-error-pages/9A522B36-8D93-4649-88C5-4C8A225A7939-can-not-download-page.html";
    public static final String DEFAULT_WORKSPACE_FILE = "default-soapui-workspace.xml";
    public static final String PROPERTY_CHANGE_REST_METHOD_ACTION_NAME = "restMethod";
    /**
     * Built once when the class loads from the home-directory helper. It is not final, so it can
     * be reassigned.
     */
    public static String STARTER_PAGE_ERROR_URL = "file://" + ReadyApiPaths.absolutePath(ReadyApiPaths.relativeToReadyApiHomeDir("starter-page.html"));
    public static final String SOAPUI_VERSION = "6.0.0";

    public static final String CURRENT_SOAPUI_WORKSPACE = "com.eviware.soapui.SoapUI@workspace";

    private static final String LOADUI_AGENT_WORKSPACE_FILE = "agent-locadui-workspace.xml";
    private static final String CURRENT_LOADUI_WORKSPACE = "LoadUIAgent@workspace";
    private static final String BROWSER_DISABLED_SYSTEM_PROPERTY = "soapui.browser.disabled";
    private static final String RUNNING_AS_SERVICE_SYSTEM_PROPERTY = "running.as.service";
    private static final Logger log = LoggerFactory.getLogger(ApplicationEnvironment.class);
    private static final MessageSupport messages = MessageSupport.getMessages(ApplicationEnvironment.class);

    // Disables the internal browser when JavaFX is not available
    static {
        try {
            Platform.setImplicitExit(false);
        } catch (NoClassDefFoundError e) {
            log.warn("Could not find jfxrt.jar. Internal browser will be disabled.");
            System.setProperty(BROWSER_DISABLED_SYSTEM_PROPERTY, Boolean.TRUE.toString());
        }
    }

    public static boolean isRunningAsService() {
        // Boolean.valueOf yields true only for the text "true" in any letter case, so an unset
        // property gives false.
        return Boolean.valueOf(System.getProperty(RUNNING_AS_SERVICE_SYSTEM_PROPERTY));
    }

    /**
     * Maps a navigator's root node name to the first navigator registered under that name.
     */
    private static Map<String, Navigator> modelItemMap = new HashMap<>();

    private static Navigator navigator;
    private static SoapUIDesktop desktop;
    private static Workspace workspace;
    private static String workspaceName;
    private static StringToStringMap projectOptions = new StringToStringMap();
    private static SoapUICore soapUICore;
    /**
     * One shared Timer whose thread runs the auto-save task. getApplicationTimer hands the same
     * timer to other callers.
     */
    private static Timer applicationTimer = new Timer();
    private static AutoSaveTimerTask autoSaveTimerTask;
    private static TestMonitor testMonitor;
    private static long lastAutoSavePrompt = 0;
    private static long autoSaveInterval;

    private static final long MINUTES = 60000;
    /**
     * Slack in milliseconds, so a timer tick that arrives slightly early still counts as a full
     * interval.
     */
    private static final long TIME_ERROR = 500;

    /**
     * Timer task that saves the workspace when the auto-save interval has passed since the last save.
     */
    private static class AutoSaveTimerTask extends TimerTask {
        @Override
        public void run() {
            // Skips the save when the last save was less than one interval ago. With a 5-minute
            // interval (300000 ms), a tick 299600 ms after the last save gives 299600 + 500 =
            // 300100, which is not below 300000, so it saves. A zero lastAutoSavePrompt means no
            // save has happened yet, so the first tick always saves.
            if (lastAutoSavePrompt != 0 && System.currentTimeMillis() - (lastAutoSavePrompt - TIME_ERROR) < autoSaveInterval * MINUTES) {
                return;
            }

            Logging.log(messages.get("ApplicationEnvironment.AutoSave.SavingWorkspace"));
            WorkspaceImpl workspaceImplementation = (WorkspaceImpl) getWorkspace();

            if (null != workspaceImplementation) {
                workspaceImplementation.save(false, true);
            }

            // Recorded even when no workspace was set, so the next check measures from this tick.
            lastAutoSavePrompt = System.currentTimeMillis();
        }
    }

    public static Workspace getWorkspace() {
        return workspace;
    }


    public static SoapUIDesktop getDesktop() {
        // A NullDesktop is created and kept on the first call, so callers never receive null.
        if (desktop == null) {
            desktop = new NullDesktop();
        }
        return desktop;
    }

    public static void setDesktop(SoapUIDesktop desktop) {
        ApplicationEnvironment.desktop = desktop;
    }

    public static Navigator getNavigator() {
        return navigator;
    }

    public static void setNavigator(Navigator navigator) {
        // The current navigator is replaced on every call, but the root-name map keeps only the
        // first navigator for each name.
        ApplicationEnvironment.navigator = navigator;
        setNavigatorToMap(navigator);
    }

    public static void setNavigatorToMap(Navigator navigator) {
        if (navigator != null && navigator.getRootNodeName() != null) {
            String name = navigator.getRootNodeName();
            // the first navigator registered for a root name is kept
            if (!modelItemMap.containsKey(name)) {
                modelItemMap.put(name, navigator);
            }
        }
    }

    public static Navigator getNavigatorByRootName(String rootName) {
        if (modelItemMap.containsKey(rootName)) {
            return modelItemMap.get(rootName);
        }
        return null;
    }

    public static void setWorkspace(Workspace workspace) {
        ApplicationEnvironment.workspace = workspace;
        if (workspace != null) {
            getTestMonitor().init(workspace);
        }
    }

    public static Workspace createWorkspace() throws SoapUIException {
        // A workspace named on the command line takes precedence and is stored as the
        // current-workspace setting, so later starts without the option reopen it.
        if (workspaceName != null) {
            workspace = WorkspaceFactory.getInstance().openWorkspace(workspaceName, projectOptions);
            soapUICore.getSettings().setString(CURRENT_SOAPUI_WORKSPACE, workspaceName);
        } else {
            // Without a named workspace, the path comes from that setting and defaults to
            // default-soapui-workspace.xml in the user's home directory.
            String workspaceFile = soapUICore.getSettings().getString(CURRENT_SOAPUI_WORKSPACE,
                    System.getProperty("user.home") + File.separatorChar + DEFAULT_WORKSPACE_FILE);
            try {
                workspace = WorkspaceFactory.getInstance().openWorkspace(workspaceFile, projectOptions);
            } catch (Exception e) {
                // Dialogs are set up here so the confirmation prompt can appear even if none were
                // installed yet. Declining returns null and leaves the workspace field unchanged,
                // because the failed open never assigned it.
                UISupport.setDialogs(new SwingDialogs(null));
                if (!UISupport.confirm("Failed to open workspace: [" + e.toString()
                        + "], create new one instead?", "Error"))
                    return null;

                // rename workspace
                File backupWorkspaceFile = new File(workspaceFile + ".bak");
                // Any earlier backup is deleted first. The file that failed to open then becomes
                // path.bak, and a workspace is opened again at the original path.
                if (backupWorkspaceFile.exists())
                    backupWorkspaceFile.delete();

                new File(workspaceFile).renameTo(backupWorkspaceFile);
                workspace = WorkspaceFactory.getInstance().openWorkspace(workspaceFile, projectOptions);
            }
        }
        if (workspace != null) {
            getTestMonitor().init(workspace);
        }
        return workspace;
    }

    public static boolean processCommandLineArgs(CommandLine cmd) {
        if (cmd.hasOption('w')) {
            workspaceName = cmd.getOptionValue('w');
        }

        if (cmd.hasOption('p')) {
            // Each -p value is split on colons: the first part is the project name and the second
            // its password. The pair is kept in projectOptions and passed to every workspace
            // opened afterwards.
            for (String projectNamePassword : cmd.getOptionValues('p')) {
                String[] nameAndPassword = projectNamePassword.split(":");
                projectOptions.put(nameAndPassword[0], nameAndPassword[1]);
            }
        }
        // Always returns true.
        return true;
    }

    public static SoapUICore getSoapUICore() {
        if (soapUICore == null) {
            initDefaultCore();
        }
        return soapUICore;
    }

    public static boolean soapUICoreInitialized() {
        if (soapUICore != null) {
            return true;
        }
        return false;
    }

    public static Workspace agentWorkspace() throws SoapUIException {

        // The agent workspace file is deleted before it is opened, so each call starts from a
        // fresh file at that path. Unlike createWorkspace, it does not initialise the test
        // monitor.
        String workspaceFile = soapUICore.getSettings().getString(CURRENT_LOADUI_WORKSPACE,
                System.getProperty("user.home") + File.separatorChar + LOADUI_AGENT_WORKSPACE_FILE);

        new File(workspaceFile).delete();
        workspace = WorkspaceFactory.getInstance().openWorkspace(workspaceFile, projectOptions);

        return workspace;
    }

    public static void setSoapUICore(SoapUICore soapUICore) {
        setSoapUICore(soapUICore, false);
    }

    public static void setSoapUICore(SoapUICore soapUICore, boolean isCommandLine) {
        ApplicationEnvironment.soapUICore = soapUICore;
        // The command-line flag goes to RuntimeEnvironment together with the core. The
        // one-argument overload passes false.
        RuntimeEnvironment.setCommandLine(isCommandLine);
    }

    public static String saveSettings() throws Exception {
        // Returns null, without creating a default core, when no core is set.
        return soapUICore == null ? null : getSoapUICore().saveSettings();
    }

    public static void initDefaultCore() {
        if (soapUICore == null) {
            soapUICore = DefaultSoapUICore.createDefault();
        }
    }

    public static boolean isBrowserDisabled() {
        return Boolean.valueOf(System.getProperty("soapui.browser.disabled"));
    }

    public static Settings getSettings() {
        return getSoapUICore().getSettings();
    }

    public static void importPreferences(File file) throws Exception {
        if (soapUICore != null) {
            soapUICore.importSettings(file);
        }
    }

    /**
     * The interval is in minutes, and 0 (the default) turns auto-save off. Any existing task is
     * cancelled before scheduling, so repeated calls after a settings change leave at most one
     * task.
     */
    public static void initAutoSaveTimer() {
        Settings settings = getSettings();
        autoSaveInterval = settings.getLong(UISettings.AUTO_SAVE_INTERVAL, 0);

        if (autoSaveTimerTask != null) {
            if (autoSaveInterval == 0) {
                Logging.log(messages.get("ApplicationEnvironment.AutoSave.CancelTimer"));
            }
            autoSaveTimerTask.cancel();
            autoSaveTimerTask = null;
        }

        if (autoSaveInterval > 0) {
            autoSaveTimerTask = new AutoSaveTimerTask();
            Logging.log(messages.get("ApplicationEnvironment.AutoSave.SchedulingTimer", autoSaveInterval));
            // The first save runs after one interval and then repeats every interval. For example,
            // 10 minutes gives a delay and period of 600000 ms.
            applicationTimer.schedule(autoSaveTimerTask, autoSaveInterval * MINUTES, autoSaveInterval * MINUTES);
        }
    }

    public static Timer getApplicationTimer() {
        return applicationTimer;
    }


    public static TestMonitor getTestMonitor() {
        if (testMonitor == null) {
            // Created with whatever workspace is current, which may still be null this early.
            // setWorkspace and createWorkspace call init on it once a workspace exists.
            testMonitor = new TestMonitor(getWorkspace());
        }
        return testMonitor;
    }

    public static void setTestMonitor(TestMonitor monitor) {
        testMonitor = monitor;
    }

    public static TestPropertyHolder getGlobalProperties() {
        return PropertyExpansionUtils.getGlobalProperties();
    }


    public static boolean isSelectingMostRecentlyUsedDesktopPanelOnClose() {
        // Defaults to true when the setting is absent.
        return getSettings().getBoolean(UISettings.MRU_PANEL_SELECTOR, true);
    }

    public static void setMockEngine(MockEngine mockEngine){
        getSoapUICore().setMockEngine(mockEngine);
    }

    public static MockEngine getMockEngine() {
        return getSoapUICore().getMockEngine();
    }

}
