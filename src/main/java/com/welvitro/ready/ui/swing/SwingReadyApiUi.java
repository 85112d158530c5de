/*
 * Runs the desktop application's Swing main window: it builds the window lazily, picks which
 * module to activate at start, reacts to license and intro-screen messages, and shuts down or
 * relaunches the process. Modules passed to setModules are sorted by menu position and handed to
 * ReadyApiUiBuilder when the window is first built, so setModules must run before getMainWindow.
 * The start-up module depends on application settings: explicit starter-page flags, a countdown of
 * remaining starts that each window build lowers, and which modules are licensed. Intro screens
 * are queued with Platform.runLater so that module activation is handled first. Shutdown disposes
 * the window, closes the lifecycle manager under a time limit, may launch a restart command for
 * the current OS, and then exits the JVM.
 */
package com.welvitro.ready.ui.swing;

import com.eviware.loadui.ui.LoadUIUIModule;
import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.ProSwingDialogs;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.onboarding.IntroScreen;
import com.eviware.soapui.support.onboarding.OnBoarding;
import com.eviware.soapui.support.onboarding.ShowIntroScreenMessage;
import com.eviware.soapui.support.preferences.UserPreferences;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.netflix.governator.lifecycle.LifecycleManager;
import com.welvitro.analytics.api.ProductInfo;
import com.welvitro.ready.apis.ApisModule;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.ReadyApiPaths;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.logging.ReadyApiLogger;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.core.module.ReadyApiModule;
import com.welvitro.ready.core.utils.TimeLimitedCodeBlock;
import com.welvitro.ready.dashboard.DashboardServices;
import com.welvitro.ready.functional.FunctionalModule;
import com.welvitro.ready.license.action.LicenseManagerAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.security.SecurityModule;
import com.welvitro.ready.starterpage.StarterPageModule;
import com.welvitro.ready.ui.ModuleLicenseMapper;
import com.welvitro.ready.ui.ModuleLicenseState;
import com.welvitro.ready.ui.ReadyApiUi;
import com.welvitro.ready.ui.actions.file.ExitAction;
import com.welvitro.ready.ui.swinginvoke.SwingInvoke;
import com.welvitro.ready.ui.toolbar.ReadyApiToolbarBuilder;
import com.welvitro.ready.util.ReadyTools;
import com.welvitro.servicev.SvpModule;

import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import net.engio.mbassy.listener.Handler;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;

@Singleton
@ReadyApiEventHandler
public class SwingReadyApiUi implements ReadyApiUi {

	/**
	 * Default for the countdown setting when it is absent. With 5, the first five window builds
	 * read 5, 4, 3, 2 and 1, which are all above zero, so they take the starter-page path; the
	 * sixth reads 0 and does not.
	 */
	private static final long NUMBER_OF_STARTS_TO_SHOW_STARTER_PAGE = 5;

	@ReadyApiLogger
	Logger log;

	/**
	 * Read once in the constructor, then used in the window title and in the shutdown log line.
	 */
	private String readyApiVersion;
	private ReadyApiDisplayDispatcher displayDispatcher;
	private Workspace workspace;
	private final LifecycleManager lifecycleManager;
	private ReadyApiToolbarBuilder readyApiToolbarBuilder;
	private ExitAction exitAction;
	private ModuleLicenseMapper licenseMapper;
	private JFrame mainWindow;
	/**
	 * Null until setModules runs; buildMainWindow passes it to the builder as it is.
	 */
	private List<ReadyApiModule> modules;
	/**
	 * Created only in buildMainWindow, so isViewComponentVisible depends on the window having been
	 * built.
	 */
	private ReadyApiUiBuilder readyApiUiBuilder;

	@Inject
	public SwingReadyApiUi(ProductInfo productInfo, ReadyApiDisplayDispatcher displayDispatcher,
	                       Workspace workspace, LifecycleManager lifecycleManager, ReadyApiToolbarBuilder readyApiToolbarBuilder,
	                       ExitAction exitAction, ModuleLicenseMapper licenseMapper) {
		this.readyApiVersion = productInfo.getVersion();
		this.displayDispatcher = displayDispatcher;
		this.workspace = workspace;
		this.lifecycleManager = lifecycleManager;
		this.readyApiToolbarBuilder = readyApiToolbarBuilder;
		this.exitAction = exitAction;
		this.licenseMapper = licenseMapper;
	}

	@Override
	@SwingInvoke
	public void runReadyApi() {
		log.info("Starting " + ReadyApiCoreModule.READY_API_TITLE +
				" (build " + ReadyApiCoreModule.READY_API_BUILD_NUMBER + ")");
		// The first call builds the window and chooses the active module before it is shown.
		getMainWindow().setVisible(true);
	}

	public JFrame getMainWindow() {
		if (mainWindow == null) {
			buildMainWindow();
		}
		addStandardPreferencesShortcutOnMac();
		return mainWindow;
	}

	private void buildMainWindow() {
		readyApiUiBuilder = new ReadyApiUiBuilder(modules,
				displayDispatcher, workspace, readyApiToolbarBuilder, licenseMapper);
		mainWindow = readyApiUiBuilder.buildMainWindow(ReadyApiCoreModule.READY_API_NAME + " " + readyApiVersion);

		// Closing the window does not dispose it directly; the listener below hands the close to
		// exitAction, which then decides how the application ends.
		mainWindow.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		mainWindow.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// The exit action is given no event object.
				exitAction.actionPerformed(null);
			}
		});
		mainWindow.setIconImages(UISupport.getFrameIcons());
		// These global UI registrations, and OnBoarding.init, run before any module is activated
		// below.
		UISupport.setMainFrame(mainWindow);
		UISupport.setDialogs(new ProSwingDialogs(mainWindow));
		UISupport.setDisplayDispatcher(displayDispatcher);
		OnBoarding.init(mainWindow, displayDispatcher, OnBoarding.MAIN_TUTORIAL, OnBoarding.LOAD_TUTORIAL);

		Settings applicationSettings = ApplicationEnvironment.getSettings();
		// Passing true consumes one start from the countdown on each window build.
		if (shouldShowStarterPage(applicationSettings, true)) {
			String starterPageModuleToShow = getStarterPageModuleToShow(applicationSettings);
			// Null means no flag is set and none of the three candidate modules is licensed, so
			// the functional module is shown without an intro screen.
			if (starterPageModuleToShow == null) {
				displayDispatcher.activateModuleWithId(FunctionalModule.ID);
			} else {
				displayDispatcher.activateModuleWithId(starterPageModuleToShow);
				// let the event loop process the module activation first
				Platform.runLater(() -> showIntroScreen(applicationSettings));
			}
		} else {
			// Reached when no flag is set and the countdown has run out.
			String moduleId = DashboardServices.isDashboardEnabled() ? StarterPageModule.STARTER_PAGE_MODULE_ID : ApisModule.ID;
			displayDispatcher.activateModuleWithId(moduleId);
		}

	}

	/**
	 * An explicit default from the settings wins. Otherwise the first module in the fixed order
	 * that is LICENSED is returned; for example, if the functional module is unlicensed and the
	 * load module is licensed, the load module's ID is returned.
	 */
	private String getStarterPageModuleToShow(Settings applicationSettings) {
		String defaultModule = getDefaultModule(applicationSettings);

		if (defaultModule != null) {
			return defaultModule;
		}
		{
			for (String moduleId : new String[]{FunctionalModule.ID, LoadUIUIModule.ID, SvpModule.ID}) {
				if (licenseMapper.getLicenseStateForModule(moduleId) == ModuleLicenseState.LICENSED) {
					return moduleId;
				}
			}
		}

		return null;
	}

	/**
	 * Example: a stored countdown of 3 returns true and, when decrement is true, stores 2; a
	 * stored 0 returns false. An explicit default module returns true without touching the
	 * countdown.
	 */
	private boolean shouldShowStarterPage(Settings applicationSettings, boolean decrement) {
		if (getDefaultModule(applicationSettings) != null) {
			return true;
		}

		long startCountdown = applicationSettings.getLong(UISettings.SHOW_STARTER_PAGE_COUNTDOWN, NUMBER_OF_STARTS_TO_SHOW_STARTER_PAGE);
		if (startCountdown > 0) {
			if (decrement) {
				applicationSettings.setLong(UISettings.SHOW_STARTER_PAGE_COUNTDOWN, startCountdown - 1);
			}
			return true;
		}

		return false;
	}

	/**
	 * Flags are checked in a fixed order and the first one set wins; if both the security and
	 * service flags are set, the security module ID is returned.
	 */
	private String getDefaultModule(Settings applicationSettings) {
		if (applicationSettings.getBoolean(UISettings.SHOW_SOAPUI_STARTER_PAGE_ON_LAUNCH, false)) {
			return FunctionalModule.ID;
		}
		if (applicationSettings.getBoolean(UISettings.SHOW_SECURE_STARTER_PAGE_ON_LAUNCH, false)) {
			return SecurityModule.ID;
		}
		if (applicationSettings.getBoolean(UISettings.SHOW_LOADUI_STARTER_PAGE_ON_LAUNCH, false)) {
			return LoadUIUIModule.ID;
		}
		if (applicationSettings.getBoolean(UISettings.SHOW_SERVICEV_STARTER_PAGE_ON_LAUNCH, false)) {
			return SvpModule.ID;
		}
		return null;
	}

	/**
	 * Runs when a license-updated message arrives. It passes false, so the check does not consume
	 * a start.
	 */
	@Handler
	public void licenseUpdated(LicenseUpdatedMessage message) {
		Settings applicationSettings = ApplicationEnvironment.getSettings();
		if (shouldShowStarterPage(applicationSettings, false)) {
			// The activation and the intro screen run on the JavaFX thread.
			Platform.runLater(() -> {
				String starterPageModuleToShow = getStarterPageModuleToShow(applicationSettings);
				displayDispatcher.activateModuleWithId(starterPageModuleToShow);
				if (!LicenseManagerAction.isLicenseManagerOpen()) {
					String licensedModuleName = message.getLicensedModuleName();
					// The intro screen is offered only when the license manager is closed and the
					// updated module matches one of these two enum names. The inner runLater
					// queues it behind the activation.
					if (licensedModuleName.equals(LicensedModule.SoapUIPro.name()) || licensedModuleName.equals(LicensedModule.SoapUING.name())) {
						Platform.runLater(() -> showIntroScreen(applicationSettings));
					}
				}
			});
		}
	}

	@Handler
	public void delayedShowIntroScreen(ShowIntroScreenMessage message) {
		// Queued on the JavaFX thread instead of running directly inside the message handler.
		Platform.runLater(() -> showIntroScreen(ApplicationEnvironment.getSettings()));
	}

	/**
	 * Synchronized so that intro requests queued from several places run one at a time. The flag
	 * is cleared before the dialog opens, so a later request sees it as off and shows nothing.
	 */
	private synchronized void showIntroScreen(Settings applicationSettings) {
		boolean firstRun = new UserPreferences().isFirstReadyApiRun();
		if (shouldShowIntroScreen(applicationSettings, firstRun)) {
			applicationSettings.setBoolean(UISettings.SHOW_INTRO_SCREEN, false);
			// The constructor argument is true only on a first run when the workspace already has
			// at least one project.
			IntroScreen introScreen = new IntroScreen(firstRun && workspace.getProjectCount() > 0);
			// Queued because showAndWait blocks this call; the JavaFX nested event loop then runs
			// the centering while the dialog is open.
			Platform.runLater(() -> UISupport.centerFxDialog(introScreen));
			introScreen.showAndWait();
		}
	}

	/**
	 * All three conditions must hold: the setting is on, the license for the looked-up service is
	 * valid, and either a trial license exists or this is the first run.
	 */
	private boolean shouldShowIntroScreen(Settings applicationSettings, boolean isFirsRun) {
		LicenseManagerService soapUIService = (LicenseManagerService) licenseMapper.getLicenseServices().get(LicensedModule.SoapUIPro.getModernName());
		return applicationSettings.getBoolean(UISettings.SHOW_INTRO_SCREEN) &&
				soapUIService.isLicenseValid() && (LicenseUtil.trialLicenseExists(soapUIService) || isFirsRun);
	}

	private void addStandardPreferencesShortcutOnMac() {
		if (UISupport.isMac()) {
			KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(new KeyEventDispatcher() {
				public boolean dispatchKeyEvent(KeyEvent e) {
					int modifiers = e.getModifiers();
					// Handles the comma key with the Meta modifier.
					if (e.getKeyChar() == ',' && (modifiers == KeyEvent.META_DOWN_MASK || modifiers == KeyEvent.META_MASK)) {
						SoapUIPreferencesAction.getInstance().actionPerformed(
								new ActionEvent(mainWindow, 1, "ShowPreferences"));
					}
					// Returning false lets the key event continue through normal dispatch.
					return false;
				}
			});
		}
	}

	@Inject
	public void setModules(Set<ReadyApiModule> modules) {
		// The injected set has no defined order, so it is copied into a list sorted by ascending
		// menu position.
		List<ReadyApiModule> readyApiModules = new ArrayList<ReadyApiModule>(modules);
		Collections.sort(readyApiModules, new ModuleMenuPositionComparator());
		this.modules = readyApiModules;
	}

	@Override
	public void shutdown(boolean restart) {
		shutdown(restart, null);
	}

	/**
	 * Order matters: the window and lifecycle are closed before any relaunch, and System.exit(0)
	 * runs in every case, even when the relaunch fails or is skipped.
	 */
	@Override
	public void shutdown(boolean restart, String restartParams) {
		mainWindow.dispose();
		shutdownLifecycleManager();

		if (restart) {
			if (launchedFromIntelliJ()) {
				UISupport.showInfoMessage("Launcher not found.\nYou need to restart the application manually.");
			} else {
				relaunchReadyApi(restartParams);
			}
		}

		System.exit(0);
	}

	private boolean launchedFromIntelliJ() {
		// Checks whether the class path contains the idea_rt.jar entry; a missing class path
		// property is treated as an empty string.
		return StringUtils.defaultString(System.getProperty("java.class.path")).contains("idea_rt.jar");
	}

	/**
	 * Builds the launch command as either a single String or a String array, and the exec overload
	 * below is chosen by that runtime type.
	 */
	private void relaunchReadyApi(String restartParams) {
		Path readyApiBinDir = ReadyApiPaths.readyApiHomeDir();
		Object execCommand;
		if (ReadyTools.isMac()) {
			String appFolder = null;
			try {
				// The app folder is four levels above the home directory. If the path is too
				// short, getParent returns null and the exception is swallowed, leaving appFolder
				// null, so the shell script is used.
				appFolder = readyApiBinDir.getParent().getParent().getParent().getParent().toString();
			} catch (Exception e) {
				// ignore
			}
			// An app bundle with no restart parameters shows a message and returns without
			// launching anything.
			if (appFolder != null && appFolder.endsWith(".app")
					&& com.eviware.soapui.support.StringUtils.isNullOrEmpty(restartParams)) {
				UISupport.showInfoMessage("Couldn't restart " + ReadyApiCoreModule.READY_API_NAME
						+ " on exit. You need to restart it manually.");
				return;
			}
			execCommand = readyApiBinDir + "/ready-api.sh";
		} else if (ReadyTools.isWindows()) {

			// The versioned executable is used only when it exists and there are no restart
			// parameters; otherwise the batch file is run through cmd, with parameters appended
			// when they are present.
			String exe = readyApiBinDir + File.separator + "ReadyApi-" + ReadyApiCoreModule.READY_API_VERSION + ".exe";
			if (new File(exe).exists() && com.eviware.soapui.support.StringUtils.isNullOrEmpty(restartParams)) {
				execCommand = new String[]{exe};
			} else if (restartParams == null) {
				execCommand = new String[]{"cmd", "/c ", readyApiBinDir + File.separator + "ready-api.bat"};
			} else {
				execCommand = new String[]{"cmd", "/c", readyApiBinDir + File.separator + "ready-api.bat", restartParams};
			}
		} else {

			// The versioned launcher is used only when it exists and there are no parameters;
			// otherwise the script is used, with parameters joined by a single space.
			String readyApiLink = readyApiBinDir + File.separator + "ReadyApi-" + ReadyApiCoreModule.READY_API_VERSION;
			if (new File(readyApiLink).exists() && com.eviware.soapui.support.StringUtils.isNullOrEmpty(restartParams)) {
				execCommand = readyApiLink;
			} else if (restartParams == null) {
				execCommand = readyApiBinDir + File.separator + "ready-api.sh";
			} else {
				execCommand = readyApiBinDir + File.separator + "ready-api.sh" + " " + restartParams;
			}
		}

		try {
			if (execCommand instanceof String) {
				System.out.println("Restart command: " + execCommand);
				// Runtime.exec(String) splits the command on whitespace, so any parameters become
				// separate arguments.
				Runtime.getRuntime().exec((String) execCommand);
			} else {
				System.out.println("Restart command: " + Arrays.toString((String[]) execCommand));
				Runtime.getRuntime().exec((String[]) execCommand);
			}
		} catch (Throwable e) {
			log.error("Couldn't relaunch " + ReadyApiCoreModule.READY_API_NAME + " before exiting due to error", e);
		}
	}

	private class ModuleMenuPositionComparator implements Comparator<ReadyApiModule> {
		@Override
		public int compare(ReadyApiModule m1, ReadyApiModule m2) {
			// Gives ascending order by menu position; for example, positions 1 and 3 give -2, so
			// the module at 1 comes first.
			return m1.getMenuPosition() - m2.getMenuPosition();
		}
	}

	public boolean isViewComponentVisible(String componentId) {
		return readyApiUiBuilder.isViewComponentVisible(componentId);
	}

	private void shutdownLifecycleManager() {
		log.info("Closing down " + readyApiVersion);
		try {
			// The close is run through TimeLimitedCodeBlock with a three-second limit; anything
			// thrown is logged and shutdown continues.
			TimeLimitedCodeBlock.runWithTimeout(new Runnable() {
				@Override
				public void run() {
					lifecycleManager.close();
				}
			}, 3, TimeUnit.SECONDS);
		} catch (Throwable t) {
			log.error("Shutdown error...", t);
		}
	}
}
