/*
 * Hosts a side panel that loads a remote chat page into an embedded browser and connects that page
 * to the application. The constructor reads a setup script from resources and starts a
 * reachability check on a background daemon thread. Once the page host answers, loadChatView
 * builds the browser on the Swing thread, fills the setup script with an identify call and exposes
 * ChatCallbackController to the page. The page then calls back to report that it is ready, that
 * messages arrived, that its online state changed and that its notification size changed, and to
 * store settings. After the page reports ready, the next check returns without scheduling another,
 * so the checks stop.
 */
package com.welvitro.ready.ui.chat;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponent;
import com.eviware.soapui.support.components.WebViewBasedBrowserComponentFactory;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.events.chat.OnlineChatAvailableMessage;
import com.welvitro.ready.events.chat.OnlineChatChangeSize;
import com.welvitro.ready.ui.swing.OnlineChatLink;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class OnlineChatDialog extends JPanel {

	private static MessageSupport messageSupport = MessageSupport.getMessages(OnlineChatDialog.class);

	private static Logger log = LoggerFactory.getLogger(OnlineChatDialog.class);
	/**
	 * Width in pixels of the chat content; getDefaultWidth adds the border insets to it.
	 */
	private static final int DEFAULT_DRIFT_SIDEBAR_WIDTH = 360;

	private static final Color BORDER_COLOR = Color.decode("#878787");
	private static final Color EXTERNAL_BORDER_COLOR = Color.WHITE;
	private static final int BORDER_THICKNESS = 2;
	private static final String CHAT_URL = "https://chat-host.example/driftchat_2_3_0.htm";
	private static final String BACKUP_BLANK_URL = "";

	/**
	 * The unit is minutes because reconnectChatServer schedules with TimeUnit.MINUTES.
	 */
	private static final int PAUSE_FOR_RELOAD_CHAT_PAGE = 2; // in minutes
	private static final String UNKNOWN_USER_NAME = "unknown-user";
	private static final String UNKNOWN_EMAIL = "";

	private static final String DRIFT_SCRIPT_PATH = "drift_chat_setup.js";
	/**
	 * One daemon thread runs the checks one at a time, and pending checks do not keep the JVM
	 * running.
	 */
	private final ScheduledExecutorService reconnectExecutor = Executors.newSingleThreadScheduledExecutor(r -> {
		Thread thread = new Thread(r, "OnlineChatReconnect");
		thread.setDaemon(true);
		return thread;
	});
	/**
	 * Volatile so that a component replaced on the Swing thread is seen by code running on other
	 * threads.
	 */
	private volatile WebViewBasedBrowserComponent webViewComponent;
	private String userName = UNKNOWN_USER_NAME;
	private String userEmail = UNKNOWN_EMAIL;
	private OnlineChatLink.StatusImageChanger callback;
	private volatile boolean isReady;
	private String driftScript = "";

	public enum InproductChatMode {
		NOTIFICATION,
		CONVERSATION
	}

	/**
	 * Only showNotification and showConversation change this.
	 */
	private InproductChatMode chatMode = InproductChatMode.NOTIFICATION;
	/**
	 * Keeps 300 until the page reports its bounds; the stored value includes the top and bottom
	 * border insets.
	 */
	private int notificationAreaHeight = 300;
	private static final String NOTIFICATION_ID = "NotificationId";

	public OnlineChatDialog(String username, String email, OnlineChatLink.StatusImageChanger callback) {
		// A single cell with no gaps, growing to fill the panel.
		super(new MigLayout("", "0[grow, fill]0", "0[grow, fill]0"));
		try {
			driftScript = IOUtils.toString(getClass().getResourceAsStream(DRIFT_SCRIPT_PATH));
		} catch (IOException e) {
			log.error(messageSupport.get("OnlineChatDialog.Getting.Script.Problem"));
		}
		this.callback = callback;
		initUserInfo(username, email);
		// Passing true gives the first check zero delay.
		reconnectChatServer(true);
		setBackground(EXTERNAL_BORDER_COLOR);
		setBorder(getChatAreaBorder(BORDER_THICKNESS));
		setPreferredSize(new Dimension(getDefaultWidth(), 600));
		// Each time the panel is shown, messages are marked read, but only when a callback was
		// given.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				super.componentShown(e);
				if (callback != null) {
					callback.markMessagesAsRead();
				}
			}
		});
	}

	private Border getChatAreaBorder(int thickness) {
		// The arguments are top, left, bottom, right, so the border draws only on the left and
		// bottom.
		return BorderFactory.createEmptyBorder(0, thickness, thickness, 0);
	}

	public int getDefaultWidth() {
		// Example: a 2-pixel border gives left 2 and right 0, so 360 + 2 + 0 = 362.
		Insets borderInsets = getBorder().getBorderInsets(this);
		return DEFAULT_DRIFT_SIDEBAR_WIDTH + borderInsets.left + borderInsets.right;
	}

	public InproductChatMode getChatMode() {
		return chatMode;
	}

	private void initUserInfo(String username, String userEmail) {
		this.userName = StringUtils.isNullOrEmpty(username) ? UNKNOWN_USER_NAME : username;
		this.userEmail = StringUtils.isNullOrEmpty(userEmail) ? UNKNOWN_EMAIL : userEmail;
	}

	public void applyUserInfo(String username, String userEmail) {
		initUserInfo(username, userEmail);
		// Before the page is ready the values are only stored, and setChatIsReady sends them
		// later.
		if (isReady()) {
			webViewComponent.executeJavaScript(makeIdentifyScript(this.userName, this.userEmail));
		}
	}

	private String getUserId(String email) {
		return email;
	}

	private String getFakeId(String userName) {
		Date now = new Date();
		// This appends the current time in milliseconds, so each call yields a new id.
		return String.format("%s-%d", userName, now.getTime());
	}

	// Escapes a value for use inside a single-quoted JS string literal
	private static String escapeForScript(String value) {
		// Backslashes are doubled first, so the backslashes that escape quotes are not doubled
		// again.
		return value.replace("\\", "\\\\").replace("'", "\\'");
	}

	private String makeIdentifyScript(String userName, String userEmail) {
		// Either placeholder only triggers a warning; the script is still built.
		if (userName.equals(UNKNOWN_USER_NAME) || userEmail.equals(UNKNOWN_EMAIL)) {
			log.warn(String.format(messageSupport.get("OnlineChatDialog.UserId.Info"), userName, userEmail));
		}
		//If there is no email, we send a fake id and name, but if we have an email we use it as id
		if (StringUtils.isNullOrEmpty(userEmail)) {
			return String.format("drift.identify('%s', {name: '%s'});", escapeForScript(getFakeId(userName)), escapeForScript(userName));
		} else {
			return String.format("drift.identify('%s', {name: '%s', email:'%s'});", escapeForScript(getUserId(userEmail)), escapeForScript(userName), escapeForScript(userEmail));
		}
	}

	private void reconnectChatServer(boolean startNow) {
		// periodically validate web page is still relevant
		reconnectExecutor.schedule(this::prepareOnlineChatDialog, startNow ? 0 : PAUSE_FOR_RELOAD_CHAT_PAGE, TimeUnit.MINUTES);
	}

	/**
	 * This only tries to connect; a malformed URL or any IO error counts as unreachable.
	 */
	private boolean isConnectionAvailable() {
		boolean connected = true;
		try {
			final URL url = new URL(CHAT_URL);
			final URLConnection conn = url.openConnection();
			conn.connect();
		} catch (MalformedURLException e) {
			connected = false;
		} catch (IOException e) {
			connected = false;
		}
		return connected;
	}

	private void prepareOnlineChatDialog() {
		//no internet connection -> initialize it later again
		if (!isConnectionAvailable()) {
			// Tries again after the pause instead of building the view.
			reconnectChatServer(false);
			return;
		}
		// The browser is built on the Swing thread, not on the reconnect thread.
		SwingUtilities.invokeLater(this::loadChatView);
	}

	private void loadChatView() {
		// A loaded page that is ready is left alone, and no further check is scheduled.
		if (isReady() && webViewComponent != null) {
			return;
		}
		// A page that loaded but never reported ready is discarded and rebuilt.
		if (webViewComponent != null) {
			remove(webViewComponent.getComponent());
			webViewComponent = null;
		}

		webViewComponent = WebViewBasedBrowserComponentFactory.createBrowserComponent(false, WebViewBasedBrowserComponent.PopupStrategy.EXTERNAL_BROWSER);
		JPanel ui = (JPanel) webViewComponent.getComponent();
		ui.setBackground(BORDER_COLOR);
		ui.setBorder(getChatAreaBorder(BORDER_THICKNESS));
		add(ui);

		String identifyScript = String.format(driftScript, makeIdentifyScript(userName, userEmail));
		// Page scripts reach the controller under the name CHAT_CONTROLLER.
		webViewComponent.addBootstrapJavaScript(identifyScript, "CHAT_CONTROLLER", new ChatCallbackController());
		webViewComponent.navigate(CHAT_URL, BACKUP_BLANK_URL);
		// If the page is still not ready after the pause, the next check rebuilds it.
		reconnectChatServer(false);
	}

	public boolean isReady() {
		return isReady;
	}

	public void setReady(boolean isReady) {
		this.isReady = isReady;
	}

	public int getNotificationAreaHeight() {
		return notificationAreaHeight;
	}

	public void showNotification(String notificationId) {
		EventBus.getEventBus().postAsync(new OnlineChatChangeSize(0, 0));
		// Needs loadChatView to have created the browser component first.
		webViewComponent.executeJavaScript(String.format("showNotification(\"%s\")", notificationId));
		chatMode = InproductChatMode.NOTIFICATION;
		// The notification id goes to analytics under the key NOTIFICATION_ID.
		Analytics.trackAction(ReadyApiActions.SHOW_CHAT_NOTIFICATION, new String[] {NOTIFICATION_ID, notificationId});
	}

	public void showConversation() {
		EventBus.getEventBus().postAsync(new OnlineChatChangeSize(0, 0));
		chatMode = InproductChatMode.CONVERSATION;
		webViewComponent.executeJavaScript("showConversation()");
	}

	public void sendAnalytics(ReadyApiActions readyApiEvent) {
		Analytics.trackAction(readyApiEvent);
	}

	public class ChatCallbackController {

		/**
		 * Sends identify again, so user info applied before readiness reaches the page.
		 */
		public void setChatIsReady() {
			setReady(true);
			EventBus.getEventBus().postAsync(new OnlineChatAvailableMessage());
			webViewComponent.executeJavaScript(makeIdentifyScript(userName, userEmail));
		}

		public void informNewMessage() {
			// Unlike componentShown, these methods do not check callback for null.
			callback.messageReceived();
		}

		public void setOnlineMode(boolean isOnline) {
			if (isOnline) {
				callback.setOnlineMode();
			} else {
				callback.setOfflineMode();
			}
		}

		/**
		 * Records collapse only if the panel was visible, then resets the page to conversation
		 * mode.
		 */
		public void hideDialog() {
			if (isVisible()) {
				sendAnalytics(ReadyApiActions.COLLAPSE_CHAT);
			}
			setVisible(false);
			showConversation();
		}

		public void updateNotificationAreaBounds(int width, int height) {

			Insets borderInsets = getBorder().getBorderInsets(OnlineChatDialog.this);
			// Get height of notification area with border and save it
			OnlineChatDialog.this.notificationAreaHeight = height + borderInsets.top + borderInsets.bottom;
			EventBus.getEventBus().postAsync(new OnlineChatChangeSize(width, height));
		}

		public void closeNotification() {
			showConversation();
			sendAnalytics(ReadyApiActions.EXPAND_CHAT);
		}

		public void dontShowBadResponse(boolean state) {
			// Called from the JS web component
			saveDontShow("bad_response", state);
		}

		public void dontShowErrorInLog(boolean state) {
			// Called from the JS web component
			saveDontShow("error_in_log", state);
		}

		public void sentMessage() {
			sendAnalytics(ReadyApiActions.SEND_MESSAGE_THROUGH_CHAT);
		}

		private void saveDontShow(String key, boolean state) {
			// Example: the key "bad_response" is stored as "UISettings@bad_response".
			ApplicationEnvironment.getSettings()
					.setBoolean(UISettings.class.getSimpleName() + "@" + key, state);
		}

	}

}
