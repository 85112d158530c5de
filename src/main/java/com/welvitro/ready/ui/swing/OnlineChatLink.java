/*
 * Single Swing panel that shows a chat button icon and opens or closes a chat dialog placed on the
 * main frame's layered pane. init creates the one instance, or on later calls only passes new user
 * info to the dialog. Clicks, event bus handlers and the StatusImageChanger handed to the dialog
 * all change the dialog's bounds, its visibility or the icon. The shared fields chatImageIndex and
 * chatImageStatus pick the icon's row and column, and chatImageStatus also picks the background.
 * firstRun makes sure the main-frame resize and move listeners are added only once, on first use.
 */
package com.welvitro.ready.ui.swing;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.events.chat.OnlineChatChangeSize;
import com.welvitro.ready.events.chat.OnlineChatNotificationMessage;
import com.welvitro.ready.ui.chat.OnlineChatDialog;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

import net.engio.mbassy.listener.Handler;
import net.miginfocom.swing.MigLayout;

public class OnlineChatLink extends JPanel {
	private static final AtomicReference<OnlineChatLink> INSTANCE = new AtomicReference<>(null);
	private static MessageSupport messageSupport = MessageSupport.getMessages(OnlineChatLink.class);

	/**
	 * Rows are picked by chatImageIndex: 0 is online, 10 is more than nine messages, 11 is
	 * offline. Columns are picked by dialog status: 0 is closed, 1 is open.
	 */
	private static final ImageIcon[][] CHAT_BUTTON_IMAGES = {
			{UISupport.createImageIcon("/chat_notification_online.png"), UISupport.createImageIcon("/chat_notification_dark_online.png")},
			{UISupport.createImageIcon("/chat_notification_1.png"), UISupport.createImageIcon("/chat_notification_dark_1.png")},
			{UISupport.createImageIcon("/chat_notification_2.png"), UISupport.createImageIcon("/chat_notification_dark_2.png")},
			{UISupport.createImageIcon("/chat_notification_3.png"), UISupport.createImageIcon("/chat_notification_dark_3.png")},
			{UISupport.createImageIcon("/chat_notification_4.png"), UISupport.createImageIcon("/chat_notification_dark_4.png")},
			{UISupport.createImageIcon("/chat_notification_5.png"), UISupport.createImageIcon("/chat_notification_dark_5.png")},
			{UISupport.createImageIcon("/chat_notification_6.png"), UISupport.createImageIcon("/chat_notification_dark_6.png")},
			{UISupport.createImageIcon("/chat_notification_7.png"), UISupport.createImageIcon("/chat_notification_dark_7.png")},
			{UISupport.createImageIcon("/chat_notification_8.png"), UISupport.createImageIcon("/chat_notification_dark_8.png")},
			{UISupport.createImageIcon("/chat_notification_9.png"), UISupport.createImageIcon("/chat_notification_dark_9.png")},
			{UISupport.createImageIcon("/chat_notification_9+.png"), UISupport.createImageIcon("/chat_notification_dark_9+.png")},
			{UISupport.createImageIcon("/chat_notification_offline.png"), UISupport.createImageIcon("/chat_notification_dark_offline.png")}
	};

	private static final int CHAT_IMAGE_INDEX_ONLINE = 0;
	private static final int CHAT_IMAGE_INDEX_OFFLINE = 11;
	private static final int CHAT_IMAGE_INDEX_MANY_MESSAGES = 10;
	private static final int CHAT_MAX_MESSAGES_COUNT = 9;
	private static final int CHAT_DIALOG_CLOSE = 0;
	private static final int CHAT_DIALOG_OPEN = 1;

	private boolean hover;
	private JPanel mainPanel;
	private JLabel chatImage;

	private OnlineChatDialog chatDialog = null;
	private StatusImageChanger onlineChatStatus = new StatusImageChanger();

	private boolean firstRun = true;

	/**
	 * Serves as the column index into CHAT_BUTTON_IMAGES and decides which branch of
	 * makeBackground is used; it is changed only through selectChatImage.
	 */
	private int chatImageStatus = CHAT_DIALOG_CLOSE;
	private int chatImageIndex = CHAT_IMAGE_INDEX_OFFLINE;

	private OnlineChatLink(String userName, String userEmail) {
		super(new MigLayout("", "0[grow, fill]0", "0[grow, center]0"));

		// Registering lets the @Handler methods below receive chat size and notification events.
		EventBus.getEventBus().register(this);
		
		// Draws a 1 px divider on the left edge and adds 24 px of padding on each side.
		setBorder(new CompoundBorder(new MatteBorder(0, 1, 0, 0, GlobalStyles.defaultBorderColor()), new EmptyBorder(0, 24, 0, 24)));
		setBackground(ReadyApiUiBuilder.TRANSPARENT_COLOR);
		setForeground(Color.WHITE);

		build();

		chatDialog = new OnlineChatDialog(userName, userEmail, onlineChatStatus);
		chatDialog.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
				super.componentShown(e);
				// Keeps the current row (online, offline or count) and switches only to the open
				// column; componentHidden switches back to the closed column.
				OnlineChatLink.this.chatImage.setIcon(selectChatImage(chatImageIndex, CHAT_DIALOG_OPEN));
				OnlineChatLink.this.repaint();
			}

			@Override
			public void componentHidden(ComponentEvent e) {
				super.componentHidden(e);
				OnlineChatLink.this.chatImage.setIcon(selectChatImage(chatImageIndex, CHAT_DIALOG_CLOSE));
				OnlineChatLink.this.repaint();
			}
		});
		chatDialog.setVisible(false);
		// The dialog is hidden and is added to the layered pane later, so updateChatBounds must
		// not run before it has a parent.
		addChatToZeroLayer(chatDialog);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);

				// Clicks do nothing until the dialog reports it is ready.
				if (!chatDialog.isReady()) {
					return;
				}

				if (firstRun) {
					prepareChatWindow();
				}

				// Bounds are recomputed before toggling, so the dialog matches the current frame
				// size and chat mode when it appears.
				updateChatBounds(chatDialog);
				chatDialog.showConversation();
				chatDialog.setVisible(!chatDialog.isVisible());

				// The analytics action follows the visibility the dialog has after the toggle.
				if (chatDialog.isVisible()) {
					chatDialog.sendAnalytics(ReadyApiActions.EXPAND_CHAT);
				} else {
					chatDialog.sendAnalytics(ReadyApiActions.COLLAPSE_CHAT);
				}
			}

			@Override
			public void mouseEntered(MouseEvent e) {
				super.mouseEntered(e);
				hover = true;
				OnlineChatLink.this.repaint();
			}

			@Override
			public void mouseExited(MouseEvent e) {
				super.mouseExited(e);
				hover = false;
				OnlineChatLink.this.repaint();
			}
		});
	}

	@Handler
	void onChatChangeSize(OnlineChatChangeSize size) {
		if (firstRun) {
			prepareChatWindow();
		}
		
		updateChatBounds(chatDialog);
	}

	@Handler
	void onChatNotificationMessage(OnlineChatNotificationMessage message) {
		String notificationId = message.getNotificationId();
		// A notification is skipped when the settings hold true under the key "UISettings@" plus
		// its id.
		if (ApplicationEnvironment.getSettings().getBoolean(UISettings.class.getSimpleName() + "@" + notificationId, false)) {
			return;
		}
		if (isChatLinkAvailable()) {
			// A notification never replaces a conversation that is already open.
			if (chatDialog.isVisible() && chatDialog.getChatMode().equals(OnlineChatDialog.InproductChatMode.CONVERSATION)) {
				return;
			}
			chatDialog.showNotification(message.getNotificationId());
			updateChatBounds(chatDialog);
			chatDialog.setVisible(true);
		}
	}

	private boolean isChatLinkAvailable() {
		if (isVisible() && getParent() != null) {
			return true;
		}
		return false;
	}

	private void addChatToZeroLayer(OnlineChatDialog chatDialog) {
		// Runs on the event dispatch thread. While there is no main frame it sleeps 200 ms and
		// queues itself again, repeating until the frame exists; it then adds the dialog at layer
		// 2, index 0.
		SwingUtilities.invokeLater(() -> {
			// Retry until the main frame is available
			if (UISupport.getMainFrame() == null) {
				try {
					Thread.sleep(200);
				} catch (InterruptedException ignore) {
				}
				addChatToZeroLayer(chatDialog);
			} else {
				((JFrame) UISupport.getMainFrame()).getLayeredPane().add(chatDialog, Integer.valueOf(2), 0);
			}
		});
	}

	private void updateChatBounds(OnlineChatDialog chatDialog) {
		// The dialog sits flush with the parent's right edge (parent width minus default width)
		// and just below this panel's height. In conversation mode it takes two thirds of the
		// parent's height, e.g. 900 gives 600; otherwise it takes the notification area height.
		if (chatDialog.getChatMode().equals(OnlineChatDialog.InproductChatMode.CONVERSATION)) {
			chatDialog.setBounds(chatDialog.getParent().getWidth() - chatDialog.getDefaultWidth(), getHeight(), chatDialog.getDefaultWidth(),
					chatDialog.getParent().getHeight() * 2 / 3);
		} else {
			chatDialog.setBounds(chatDialog.getParent().getWidth() - chatDialog.getDefaultWidth(), getHeight(), chatDialog.getDefaultWidth(),
					chatDialog.getNotificationAreaHeight());
		}
		chatDialog.doLayout();
		chatDialog.revalidate();
	}

	private void build() {
		mainPanel = new JPanel(new MigLayout("wrap", "0[grow, center]0", "0[grow]0"));
		mainPanel.setBackground(ReadyApiUiBuilder.TRANSPARENT_COLOR);

		// Always starts from the offline row; this also resets chatImageIndex to offline, so
		// rebuild shows offline until the status changes again.
		chatImage = new JLabel(null, selectChatImage(CHAT_IMAGE_INDEX_OFFLINE, chatImageStatus), SwingConstants.LEFT);
		chatImage.setBackground(ReadyApiUiBuilder.TRANSPARENT_COLOR);
		chatImage.setForeground(Color.WHITE);
		chatImage.setAlignmentX(Component.LEFT_ALIGNMENT);
		mainPanel.add(chatImage);

		add(mainPanel);
	}

	private void prepareChatWindow() {
		// Resizing always updates the bounds, while moving updates them only while the dialog is
		// visible; firstRun is then cleared so the listener is added only once.
		UISupport.getMainFrame().addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				super.componentResized(e);
				if (null != chatDialog) {
					updateChatBounds(chatDialog);
				}
			}

			@Override
			public void componentMoved(ComponentEvent e) {
				super.componentMoved(e);
				if (null != chatDialog && chatDialog.isVisible()) {
					updateChatBounds(chatDialog);
				}
			}
		});
		firstRun = false;
	}

	void rebuild() {
		remove(mainPanel);
		build();
		revalidate();
	}

	@Override
	protected void paintComponent(Graphics g) {
		Graphics2D g2d = (Graphics2D) g;
		// The background is filled before super paints the children; the panel's own background is
		// transparent.
		g2d.setPaint(makeBackground());
		g2d.fillRect(0, 0, getWidth(), getHeight());

		setForeground(hover ? Color.WHITE : new Color(204, 204, 204));

		super.paintComponent(g);
	}

	private Paint makeBackground() {
		// With the dialog closed it is a gradient, or flat grey on hover; with it open it is
		// white, or light grey on hover.
		if (chatImageStatus == CHAT_DIALOG_CLOSE) {
			return hover ? new Color(72, 72, 84) : ReadyApiUiBuilder.verticalGradient(new Color(60, 60, 70), ReadyApiUiBuilder.TOP_BAR_COLOR, this);
		} else {
			return hover ? new Color(225, 225, 225) : Color.WHITE;
		}
	}

	public boolean isChatReady() {
		return chatDialog == null ? false : chatDialog.isReady();
	}

	public void updateUserInfo(String userName, String userEmail) {
		if (null != chatDialog) {
			chatDialog.applyUserInfo(userName, userEmail);
		}
	}

	/**
	 * Also stores both arguments as the current state, which later icon choices reuse.
	 */
	private ImageIcon selectChatImage(int CHAT_IMAGE_INDEX, int CHAT_DIALOG_STATUS) {
		chatImageIndex = CHAT_IMAGE_INDEX;
		chatImageStatus = CHAT_DIALOG_STATUS;
		return CHAT_BUTTON_IMAGES[chatImageIndex][chatImageStatus];
	}

	public class StatusImageChanger {
		/**
		 * While unreadMessagesAmount is non-zero, the mode setters change only isOnline and leave
		 * the icon and tooltip alone.
		 */
		private boolean isOnline = false;
		private int unreadMessagesAmount = 0;

		public void setOfflineMode() {
			if (unreadMessagesAmount == 0) {
				chatImage.setIcon(selectChatImage(CHAT_IMAGE_INDEX_OFFLINE, chatImageStatus));
				setToolTipText(messageSupport.get("StartChatButton.AgentsAreOffline.Tooltip"));
				OnlineChatLink.this.repaint();
			}
			isOnline = false;
		}

		public void setOnlineMode() {
			if (unreadMessagesAmount == 0) {
				chatImage.setIcon(selectChatImage(CHAT_IMAGE_INDEX_ONLINE, chatImageStatus));
				setToolTipText(null);
				OnlineChatLink.this.repaint();
			}
			isOnline = true;
		}

		public void messageReceived() {
			// The count goes back to zero through markMessagesAsRead only when the link is
			// available; otherwise it keeps growing and blocks icon updates.
			unreadMessagesAmount++;
			if (firstRun) {
				prepareChatWindow();
			}
			// The bounds are refreshed only while the dialog is hidden, so an open dialog is not
			// resized on each message.
			if (!chatDialog.isVisible()) {
				updateChatBounds(chatDialog);
			}
			if (!isChatLinkAvailable()) {
				return;
			}
			// A new message opens the dialog only in conversation mode.
			if (chatDialog.getChatMode().equals(OnlineChatDialog.InproductChatMode.CONVERSATION)) {
				chatDialog.setVisible(true);
			}
			markMessagesAsRead();
			OnlineChatLink.this.repaint();
		}

		public void markMessagesAsRead() {
			unreadMessagesAmount = 0;
			// Brings back the online or offline icon for the remembered state, now that the count
			// is zero.
			if (isOnline) {
				setOnlineMode();
			} else {
				setOfflineMode();
			}
		}
	}

	public static void closeChatWindow() {
		// Does nothing when init has not been called yet.
		OnlineChatLink instance = getInstance();
		if (instance != null) {
			OnlineChatDialog chatDialog = instance.getChatDialog();
			if (chatDialog != null) {
				chatDialog.setVisible(false);
			}
		}
	}

	private OnlineChatDialog getChatDialog() {
		return chatDialog;
	}

	public static void init(String userName, String userEmail) {
		// Make sure that use a single instance of online chat link
		synchronized (INSTANCE) {
			if (INSTANCE.get() == null) {
				INSTANCE.set(new OnlineChatLink(userName, userEmail));
			} else {
				INSTANCE.get().updateUserInfo(userName, userEmail);
			}
		}
	}

	public static OnlineChatLink getInstance() {
		return INSTANCE.get();
	}

}
