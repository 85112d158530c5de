/*
 * Watches for user and test activity. Once a floating license has gone unused for its timeout, it
 * shows a modal countdown dialog that releases the license unless the user presses Keep. A
 * single-thread scheduler runs the idle check at a fixed period. Each time the shared event bus
 * reports activity, or process tools or command-line runners are running, every live handler's
 * timeout is re-armed and the bus is marked idle again. When a timeout fires, the dialog is built,
 * an unlock is scheduled dialogLabelDelay seconds later, and a Swing timer counts the label down;
 * handlers join a shared static set on construction and leave it in disposal.
 */
package com.welvitro.ready.license;

import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.event.bus.impl.MBassadorEventBus;
import com.welvitro.ready.util.ScreenHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.Timer;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

public class FloatingTimeoutHandler {
	private static final MessageSupport messages = MessageSupport.getMessages(FloatingTimeoutHandler.class);

	private static final String inactivityLabel = messages.get("FloatingTimeoutHandler.Inactivity.Dialog.Label");

	/**
	 * All delays are in seconds; the default unlock delay is 12 × 60 × 60 = 43200 seconds.
	 */
	private static final long defaultDialogLabelDelay = 30L;
	private static final long defaultIdleCheckDelay = 15 * 60L;
	private static final long idleThresholdSeconds = 60 * 60L;
	private static final int defaultLicenseUnlockDelay = 12 * 60 * 60;

	private static final String dialogLabelDelayKey = "IdleApplicationHandler@dialog_label_delay";
	private static final String idleCheckDelayKey = "IdleApplicationHandler@idle_check_delay";
	private static final String licenseUnlockDelayKey = "IdleApplicationHandler@license_unlock_delay";

	private static final int minIdleDivisor = 4;

	/**
	 * Shared by all handlers: an idle check on any one of them re-arms the timeouts of all.
	 */
	private static final Set<FloatingTimeoutHandler> instances = new HashSet<>();

	private long licenseTimeout;
	private long idleCheckPeriod;
	private long dialogLabelDelay;
	private long remainingCountdown;

	private Timer countdownTimer;
	private JDialog timeoutDialog;

	private ScheduledExecutorService executor;
	private ScheduledFuture idleCheckFuture;
	private ScheduledFuture unlockFuture;

	private LicenseManagerServiceImpl licenseManager;

	public FloatingTimeoutHandler(LicenseManagerServiceImpl licenseManager) {
		this.licenseManager = licenseManager;

		executor = new ScheduledThreadPoolExecutor(1);

		loadSettings();

		startIdleCheck();

		instances.add(this);
	}

	private void loadSettings() {
		Settings settings = ApplicationEnvironment.getSoapUICore().getSettings();

		// Defaults are written to the settings on first use; the unlock delay is only read, with
		// its default as fallback.
		if (!settings.isSet(dialogLabelDelayKey)) {
			settings.setLong(dialogLabelDelayKey, defaultDialogLabelDelay);
		}
		if (!settings.isSet(idleCheckDelayKey)) {
			settings.setLong(idleCheckDelayKey, defaultIdleCheckDelay);
		}

		dialogLabelDelay = settings.getLong(dialogLabelDelayKey, defaultDialogLabelDelay);
		idleCheckPeriod = settings.getLong(idleCheckDelayKey, defaultIdleCheckDelay);

		int licenseTimeout = licenseManager.getLicenseInfo().getLicenseTimeout();

		// -1 means the license carries no timeout of its own
		this.licenseTimeout = licenseTimeout != -1 ? licenseTimeout : settings
				.getLong(licenseUnlockDelayKey, defaultLicenseUnlockDelay);

		// short timeouts need the idle check to run several times per timeout period
		if ((this.licenseTimeout < idleThresholdSeconds) && ((this.licenseTimeout / idleCheckPeriod) < minIdleDivisor)) {
			// Uses integer division. A 600 s timeout with the default 900 s period gives 600 / 900
			// = 0 < 4, so the period becomes 600 / 4 - 1 = 149 s. scheduleAtFixedRate needs a
			// positive period, which here holds for timeouts of at least 8 s.
			idleCheckPeriod = (this.licenseTimeout / minIdleDivisor) - 1;
		}
	}

	private void startIdleCheck() {
		MBassadorEventBus eventBus = (MBassadorEventBus) EventBus.getEventBus();

		Runnable runnable = () -> {
			// The bus is set idle after each re-arm, so the next check re-arms only if something,
			// such as pressing Keep, has marked the bus busy again meanwhile.
			if (!(eventBus.isIdle()) || hasRunningTasks()) {
				instances.stream().forEach(FloatingTimeoutHandler::scheduleTimeout);

				eventBus.setIdle(true);
			}
		};

		// An initial delay of zero runs the first check right away.
		executor.scheduleAtFixedRate(runnable, 0, idleCheckPeriod, TimeUnit.SECONDS);
	}

	private boolean hasRunningTasks() {
		if (!ApplicationEnvironment.getTestMonitor().hasRunningProcessTools()
				&& !ApplicationEnvironment.getTestMonitor().hasRunningCmdLineRunners()) {
			return false;
		}
		return true;
	}

	private void scheduleTimeout() {
		if (idleCheckFuture != null) {
			// Cancelling the previous schedule pushes the deadline back a full licenseTimeout from
			// now. The first dialog comes then, and again every licenseTimeout while no activity
			// is seen.
			idleCheckFuture.cancel(true);
		}

		idleCheckFuture = executor.scheduleAtFixedRate(this::onScheduledTimeout, licenseTimeout, licenseTimeout, TimeUnit.SECONDS);
	}

	private void onScheduledTimeout() {
		buildTimeoutDialog();
	}

	private void buildTimeoutDialog() {
		timeoutDialog = new JDialog(UISupport.getMainFrame(), ReadyApiCoreModule.READY_API_NAME + " inactivity timeout", true);

		timeoutDialog.setLayout(new MigLayout("wrap", "[grow, center]", "[grow, center]"));

		JLabel label = new JLabel(String.format(inactivityLabel, dialogLabelDelay, licenseManager.getLicenseInfo().getModuleName()));

		timeoutDialog.add(label);

		JButton button = new JButton("Keep");
		button.addActionListener(event -> onKeepPressed());

		unlockFuture = scheduleLicenseUnlock();

		// With the default of 30, ticks show 30 down to 1 and the 31st tick, about 30 s in, closes
		// the dialog, in step with the unlock scheduled above.
		remainingCountdown = dialogLabelDelay;

		countdownTimer = new Timer(1000, event -> updateCountdown(label));
		// Zero initial delay makes the first tick update the label at once.
		countdownTimer.setInitialDelay(0);
		countdownTimer.start();

		timeoutDialog.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		timeoutDialog.add(button);

		timeoutDialog.setAlwaysOnTop(true);
		timeoutDialog.setSize(ScreenHelper.getScaledDimension(650, 250));
		timeoutDialog.setResizable(false);

		UISupport.showDialog(timeoutDialog);
	}

	private ScheduledFuture<?> scheduleLicenseUnlock() {
		return executor.schedule(() -> {
			licenseManager.unlockFloatingLicense();

			// Runs on the executor thread; closeTimeoutDialog defers the dispose to the Swing
			// event thread.
			closeTimeoutDialog();
		}, dialogLabelDelay, TimeUnit.SECONDS);
	}

	private void updateCountdown(JLabel label) {
		if (remainingCountdown == 0) {
			closeTimeoutDialog();
		} else {
			UISupport.invokeLater(
					() -> label.setText(String.format(inactivityLabel, remainingCountdown, licenseManager.getLicenseInfo().getModuleName())));

			remainingCountdown--;
		}
	}

	private void onKeepPressed() {
		closeTimeoutDialog();

		// cancel(false) does not interrupt an unlock already under way. Marking the bus busy makes
		// the next idle check re-arm the timeout.
		unlockFuture.cancel(false);

		((MBassadorEventBus) EventBus.getEventBus()).setIdle(false);
	}

	private void closeTimeoutDialog() {
		countdownTimer.stop();

		UISupport.invokeLater(() -> timeoutDialog.dispose());
	}

	public void disposal() {
		if (executor != null) {
			// Shutting down a ScheduledThreadPoolExecutor with default settings drops its periodic
			// tasks, which ends this handler's idle check.
			executor.shutdown();
			executor = null;
		}
		if (idleCheckFuture != null) {
			idleCheckFuture.cancel(false);
			idleCheckFuture = null;
		}
		if (countdownTimer != null) {
			countdownTimer.stop();
			countdownTimer = null;
		}

		// Removal stops other handlers' idle checks from re-arming this one.
		instances.remove(this);
	}
}
