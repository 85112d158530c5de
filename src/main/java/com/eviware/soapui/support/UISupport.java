package com.eviware.soapui.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.onboarding.EntryRegistry;
import com.eviware.x.dialogs.XDialogs;
import com.eviware.x.dialogs.XFileDialogs;
import com.eviware.x.impl.swing.SwingDialogs;
import com.eviware.x.impl.swing.SwingFileDialogs;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.core.module.ReadyApiModule;
import com.welvitro.ready.util.ReadyTools;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.JTabbedPane;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPopupMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * The program's dialogs and Swing-thread helpers. Messages go through the current dialogs, which
 * a program without a screen replaces.
 */
public class UISupport {
    /**
     * Swing dialogs with no owner until setDialogs replaces them, as a program without a screen
     * can with ConsoleDialogs.
     */
    private static XDialogs dialogs = new SwingDialogs(null);
    private static XFileDialogs fileDialogs = new SwingFileDialogs(null);
    /**
     * A concurrent map, so icons can be created from any thread. Each path is loaded once, and a
     * missing file's placeholder is cached too.
     */
    private static final Map<String, ImageIcon> iconCache = new ConcurrentHashMap<>();
    // the description of the blank placeholder that stands for an icon file that is missing
    private static final String MISSING_ICON = "missing icon";
    /**
     * Set by setMainFrame. While it is null, getMainFrame falls back to the first showing frame.
     */
    private static Frame mainFrame;
    private static ReadyApiDisplayDispatcher displayDispatcher;
    /**
     * Must stay after iconCache, which createImageIcon needs. Declared above it, class loading
     * would fail on a null map.
     */
    public static final ImageIcon OPTIONS_ICON = createImageIcon("/options.png");

    public static XDialogs getDialogs() {
        return dialogs;
    }

    public static void setDialogs(XDialogs dialogs) {
        UISupport.dialogs = dialogs;
    }

    public static XFileDialogs getFileDialogs() {
        return fileDialogs;
    }

    public static void setFileDialogs(XFileDialogs fileDialogs) {
        UISupport.fileDialogs = fileDialogs;
    }

    public static JXToolBar createSmallToolbar() {
        JXToolBar toolbar = new JXToolBar();
        // Not floatable, so the toolbar cannot be dragged out of its panel.
        toolbar.setFloatable(false);
        return toolbar;
    }

    public static JXToolBar createToolbar() {
        // The same toolbar as createSmallToolbar; there is no larger kind.
        return createSmallToolbar();
    }

    /**
     * Ends the table's cell edit, if one is open, keeping the value typed.
     */
    public static void stopCellEditing(javax.swing.JTable table) {
        if (table != null && table.isEditing()) {
            // stopCellEditing keeps the typed value. If the editor refuses the value, the edit
            // stays open.
            table.getCellEditor().stopCellEditing();
        }
    }

    /**
     * A button of a form: the action's name, or its icon alone when it has one.
     */
    public static JButton createFormButton(Action action) {
        JButton button = new JButton(action);
        if (action.getValue(Action.SMALL_ICON) != null) {
            // The text is cleared after the constructor has taken it from the action. An action
            // without an icon keeps its name.
            button.setText(null);
        }
        EntryRegistry.registerAction(action, button);
        return button;
    }

    /**
     * The monospaced font of editors.
     */
    public static java.awt.Font getEditorFont() {
        return new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 12);
    }

    public static JButton createToolbarButton(Action action, boolean enabled) {
        JButton button = createToolbarButton(action);
        // Set after construction, and later changes of the action's enabled state update the
        // button again.
        button.setEnabled(enabled);
        return button;
    }

    /**
     * Puts the component inside a border with the title.
     */
    public static JComponent addTitledBorder(JComponent component, String title) {
        component.setBorder(BorderFactory.createTitledBorder(title));
        return component;
    }

    /**
     * A button of a toolbar: the action's icon alone, or its name where it has no icon or its icon
     * file is missing, and its description where it has no name either.
     */
    public static JButton createToolbarButton(Action action) {
        JButton button = new JButton(action);
        // Not focusable, so a click leaves the focus where it was.
        button.setFocusable(false);
        Object icon = action.getValue(Action.SMALL_ICON);
        // The placeholder from createImageIcon is recognised by its description. An icon of any
        // other class always counts as present.
        boolean noIcon = icon == null || icon instanceof ImageIcon && MISSING_ICON.equals(((ImageIcon) icon).getDescription());
        // The text is hidden only when a real icon is shown.
        button.setHideActionText(!noIcon);
        if (noIcon && (button.getText() == null || button.getText().isEmpty())) {
            // Falls back to the tooltip text. The cast fails if SHORT_DESCRIPTION holds anything
            // but a String.
            button.setText((String) action.getValue(Action.SHORT_DESCRIPTION));
        }
        return button;
    }

    /**
     * A label that opens the address in the browser when clicked.
     */
    public static JLabel createLabelLink(String url, String text) {
        JLabel label = new JLabel("<html><a href=\"" + url + "\">" + text + "</a></html>");
        label.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        label.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                try {
                    // Browsing may be unsupported on this desktop. Any failure is shown as an
                    // error dialog, not thrown.
                    Desktop.getDesktop().browse(URI.create(url));
                } catch (Exception ex) {
                    showErrorMessage(ex);
                }
            }
        });
        return label;
    }

    /**
     * The first showing frame of the program, or null while it has none.
     */
    public static Frame getMainFrame() {
        // A frame set through setMainFrame is returned even when it is not showing.
        if (mainFrame != null) {
            return mainFrame;
        }
        // getFrames also lists hidden and disposed frames, hence the isShowing check.
        for (Frame frame : Frame.getFrames()) {
            if (frame.isShowing()) {
                return frame;
            }
        }
        return null;
    }

    public static void showErrorMessage(String message) {
        dialogs.showErrorMessage(message);
    }

    public static void showErrorMessage(Throwable exception) {
        // Only the exception's toString is shown, its class name and message, not the stack trace.
        dialogs.showErrorMessage(exception.toString());
    }

    /**
     * Licence errors may carry HTML links, so they are shown as HTML.
     */
    public static void showLicenseError(String message) {
        // The message is not escaped, so any markup in it is rendered.
        dialogs.showErrorMessage("<html>" + message + "</html>");
    }

    /**
     * The menus fill themselves when opened; the menu bar is repainted so that entries whose state
     * changed show it.
     */
    public static void refreshMenu() {
        Frame frame = getMainFrame();
        // Only a JFrame has a menu bar. Any other frame, or none, makes this do nothing.
        if (frame instanceof javax.swing.JFrame && ((javax.swing.JFrame) frame).getJMenuBar() != null) {
            // The repaint is queued on the event thread, so this method may be called from any
            // thread.
            invokeLater(() -> ((javax.swing.JFrame) frame).getJMenuBar().repaint());
        }
    }

    public static void showInfoMessage(String message) {
        dialogs.showInfoMessage(message);
    }

    public static void showInfoMessage(String message, String title) {
        dialogs.showInfoMessage(message, title);
    }

    public static final String DOCUMENTATION_ROOT = "https://docs.vendor.example/readyapi/docs";

    /**
     * The full address of a help page: a path starting with "/" is taken below the documentation
     * root (the only help site, number 0); any other address is kept.
     */
    public static String modifyUrl(String url, int helpSite) {
        // A path such as "/x.html" is appended to DOCUMENTATION_ROOT, while any other address is
        // returned as given. A null url throws.
        return url.startsWith("/") ? DOCUMENTATION_ROOT + url : url;
    }

    /**
     * Asks for a text; null when the user cancels.
     */
    public static String prompt(String question, String title, String value) {
        return dialogs.prompt(question, title, value);
    }

    /**
     * The font of the look and feel's text fields.
     */
    public static Font getTextFieldFont() {
        // Null when the look and feel defines no such key.
        return javax.swing.UIManager.getFont("TextField.font");
    }

    /**
     * Asks for one of the values; null when the user cancels.
     */
    public static Object prompt(String question, String title, Object[] values, Object initialValue) {
        return dialogs.prompt(question, title, values, initialValue);
    }

    public static boolean confirm(String question, String title) {
        return dialogs.confirm(question, title);
    }

    public static int showOptionButtons(String message, String title, String[] options) {
        return dialogs.showOptionButtons(message, title, options);
    }

    public static void showExtendedInfo(String title, String description, String content, Dimension size) {
        dialogs.showExtendedInfo(title, description, content, size);
    }

    public static void centerDialog(JDialog dialog) {
        // Centres the dialog over its owner, or on the screen when it has none.
        dialog.setLocationRelativeTo(dialog.getOwner());
    }

    /**
     * Centers the dialog and shows it; a modal dialog returns when it closes.
     */
    public static void showDialog(JDialog dialog) {
        centerDialog(dialog);
        // Centring comes first, because a modal dialog blocks here until it closes.
        dialog.setVisible(true);
    }

    public static void invokeLater(Runnable runnable) {
        // Always queued, even on the event thread, so the runnable runs after the current event.
        SwingUtilities.invokeLater(runnable);
    }

    public static void invokeAndWaitIfNotInEDT(Runnable runnable) {
        // On the event thread invokeAndWait would throw, so the runnable runs here directly.
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the method returns. The runnable may still run
            // later.
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
            // The runnable's own exception is rethrown unchecked, wrapped once.
            throw new RuntimeException(e.getCause());
        }
    }

    public static void setHourglassCursor() {
        setMainFrameCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }

    public static void resetCursor() {
        setMainFrameCursor(Cursor.getDefaultCursor());
    }

    private static void setMainFrameCursor(Cursor cursor) {
        Frame mainFrame = getMainFrame();
        // Without a frame the cursor is left unchanged.
        if (mainFrame != null) {
            mainFrame.setCursor(cursor);
        }
    }
    public static void setMainFrame(Frame frame) {
        mainFrame = frame;
    }

    public static void setDisplayDispatcher(ReadyApiDisplayDispatcher dispatcher) {
        displayDispatcher = dispatcher;
    }

    public static boolean isMac() {
        return ReadyTools.isMac();
    }

    public static boolean isLinux() {
        return ReadyTools.isLinux();
    }

    public static ImageIcon createImageIcon(String path) {
        // computeIfAbsent loads each path once. The loader runs while the map holds that key, so
        // it must not call createImageIcon itself.
        return iconCache.computeIfAbsent(path, p -> {
            URL url = UISupport.class.getResource(p);
            // A missing resource gives a transparent 16x16 image marked MISSING_ICON, which
            // createToolbarButton tells apart from a real icon.
            return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB), MISSING_ICON);
        });
    }

    public static List<Image> getFrameIcons() {
        List<Image> images = new ArrayList<>();
        // The size in pixels goes into the file name, as "/ready-api-icon-32.png". A missing file
        // adds a blank placeholder instead of failing.
        for (String size : new String[]{"16", "32", "48", "256"}) {
            images.add(createImageIcon("/ready-api-icon-" + size + ".png").getImage());
        }
        return images;
    }

    /**
     * The split pane is made empty and then given its sides, so its divider is its first
     * component.
     */
    public static JSplitPane createVerticalSplit(Component top, Component bottom) {
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setTopComponent(top);
        splitPane.setBottomComponent(bottom);
        // No border of its own, and the sides are laid out while the divider is dragged, not only
        // when it is let go.
        splitPane.setBorder(null);
        splitPane.setContinuousLayout(true);
        return splitPane;
    }

    public static JSplitPane createHorizontalSplit(Component left, Component right) {
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(left);
        splitPane.setRightComponent(right);
        // The same settings as the vertical split.
        splitPane.setBorder(null);
        splitPane.setContinuousLayout(true);
        return splitPane;
    }

    public static JPanel createTabPanel(JTabbedPane tabs, boolean addBorder) {
        if (addBorder) {
            // Three pixels of empty space on every side of the tabs.
            tabs.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        }
        JPanel panel = new JPanel(new java.awt.BorderLayout());
        panel.add(tabs, java.awt.BorderLayout.CENTER);
        return panel;
    }

    /**
     * The place of the component among the children of the container, or -1 when it is not one.
     */
    public static int getComponentIndex(java.awt.Container container, Component component) {
        for (int index = 0; index < container.getComponentCount(); index++) {
            // Compares identity, not equals.
            if (container.getComponent(index) == component) {
                return index;
            }
        }
        return -1;
    }

    public static void select(ModelItem modelItem) {
        // Selection goes through the event bus, with UISupport as the sender.
        EventBus.getEventBus().post(new ModelItemSelectionMessage(modelItem, UISupport.class));
    }

    public static void forceSelect(ModelItem modelItem) {
        EventBus.getEventBus().post(new ModelItemSelectionMessage(modelItem, UISupport.class,
                ModelItemSelectionMessage.NavigatorSelectionStrategy.FORCE_SELECT));
    }

    public static Object selectAndShow(ModelItem modelItem, String moduleId) {
        // With no dispatcher set, nothing is displayed and the result is null, but the item is
        // still selected.
        Object result = displayDispatcher == null ? null : displayDispatcher.display(modelItem, moduleId);
        // Selection comes after the display and is forced.
        forceSelect(modelItem);
        return result;
    }

    /**
     * The id of the module that the window shows, or null before one is shown.
     */
    /**
     * The module shown, or null when none is.
     */
    public static ReadyApiModule getActiveModule() {
        return displayDispatcher == null ? null : displayDispatcher.getActiveModule();
    }

    /**
     * Null when no dispatcher is set or no module is active, else the id of the active module.
     */
    public static String getActiveModuleId() {
        return displayDispatcher == null || displayDispatcher.getActiveModule() == null ? null
                : displayDispatcher.getActiveModule().getId();
    }

    public static Object selectAndShow(ModelItem modelItem) {
        return selectAndShow(modelItem, null);
    }

    public static DesktopPanel showDesktopPanel(DesktopPanel desktopPanel, String moduleId) {
        // The module is switched first, then the panel is shown. A null module id leaves the
        // current module.
        showDesktopPanel(moduleId);
        return ApplicationEnvironment.getDesktop().showDesktopPanel(desktopPanel);
    }

    /**
     * Switches to the module, on the event thread.
     */
    public static void displayModule(String moduleId) {
        // Off the event thread this waits for the switch; on it, the switch runs at once.
        invokeAndWaitIfNotInEDT(() -> showDesktopPanel(moduleId));
    }

    /**
     * The action runs when Escape is pressed anywhere in the window of the root pane.
     */
    public static void addOnEscapeAction(JRootPane rootPane, Action action) {
        // WHEN_IN_FOCUSED_WINDOW makes the key work wherever the focus is in the window. A second
        // call replaces the action bound to "ESCAPE".
        rootPane.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESCAPE");
        rootPane.getActionMap().put("ESCAPE", action);
    }

    public static void showDesktopPanel(String moduleId) {
        if (displayDispatcher != null && moduleId != null) {
            // Nothing happens without both a dispatcher and a module id.
            displayDispatcher.activateModuleWithId(moduleId);
        }
    }

    public static DesktopPanel showDesktopPanel(ModelItem modelItem) {
        return ApplicationEnvironment.getDesktop().showDesktopPanel(modelItem);
    }

    public static void centerFxDialog(javafx.scene.control.Dialog<?> dialog) {
        // The window has a size only once shown, so centring waits for the shown event.
        dialog.setOnShown(event -> centerFxDialog(dialog.getDialogPane().getScene().getWindow()));
    }

    public static void centerFxDialog(javafx.stage.Window window) {
        // Centred over the main frame when one is set and the window has a width, else on the
        // screen. A 400-wide window over a 1000-wide frame at x=100 gets x=100+(1000-400)/2=400.
        if (mainFrame != null && window.getWidth() > 0) {
            window.setX(mainFrame.getX() + (mainFrame.getWidth() - window.getWidth()) / 2);
            window.setY(mainFrame.getY() + (mainFrame.getHeight() - window.getHeight()) / 2);
        } else {
            window.centerOnScreen();
        }
    }

    /**
     * A button in the lower right corner of the scroll pane that shows the whole of its view,
     * scaled down, and scrolls to the place that is clicked in it.
     */
    public static void addPreviewCorner(JScrollPane scrollPane, boolean forceScrollbars) {
        if (forceScrollbars) {
            // Both scroll bars are always shown, because the lower right corner, and so the
            // button, is visible only when both are.
            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
            scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
        }
        JButton corner = new JButton();
        corner.setToolTipText("Preview");
        corner.addActionListener(e -> {
            Component view = scrollPane.getViewport().getView();
            // An empty or not yet laid out view gives no preview, so no zero-size image is ever
            // made.
            if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
                return;
            }
            // The longer side is scaled to at most 300 pixels and never enlarged. A 1200x600 view
            // gives a scale of 0.25 and a 300x150 preview.
            double scale = Math.min(1.0, 300.0 / Math.max(view.getWidth(), view.getHeight()));
            BufferedImage image = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
            // The whole view is painted into the image, not only its visible part.
            view.paint(image.getGraphics());
            JLabel preview = new JLabel(new ImageIcon(image.getScaledInstance((int) (view.getWidth() * scale),
                    (int) (view.getHeight() * scale), Image.SCALE_SMOOTH)));
            JPopupMenu popup = new JPopupMenu();
            popup.add(preview);
            preview.addMouseListener(new MouseAdapter() {
                @Override
                public void mouseClicked(MouseEvent me) {
                    popup.setVisible(false);
                    // The click is scaled back to view coordinates. At 0.25, a click at (50, 20)
                    // moves the view to (200, 80).
                    scrollPane.getViewport().setViewPosition(new java.awt.Point((int) (me.getX() / scale), (int) (me.getY() / scale)));
                }
            });
            // Negative offsets put the popup above and to the left of the corner button.
            popup.show(corner, -popup.getPreferredSize().width, -popup.getPreferredSize().height);
        });
        scrollPane.setCorner(JScrollPane.LOWER_RIGHT_CORNER, corner);
    }

    /**
     * The component (a scroll pane or a footer) above the help link.
     */
    public static JPanel createPanelWithLearnAboutLink(JComponent scrollPane, JLabel helpLink) {
        JPanel panel = new JPanel(new java.awt.BorderLayout());
        panel.add(scrollPane, java.awt.BorderLayout.CENTER);
        panel.add(helpLink, java.awt.BorderLayout.SOUTH);
        return panel;
    }
}
