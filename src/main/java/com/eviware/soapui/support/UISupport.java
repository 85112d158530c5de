package com.eviware.soapui.support;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ui.desktop.DesktopPanel;
import com.eviware.x.dialogs.XDialogs;
import com.eviware.x.impl.swing.SwingDialogs;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.util.ReadyTools;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Helpers for the Swing user interface: the main frame, the dialogs, icons, and showing and
 * selecting model items through the display dispatcher.
 */
public class UISupport {
    private static final Map<String, ImageIcon> iconCache = new ConcurrentHashMap<>();
    private static Frame mainFrame;
    private static XDialogs dialogs = new SwingDialogs(null);
    private static ReadyApiDisplayDispatcher displayDispatcher;

    public static void setMainFrame(Frame frame) {
        mainFrame = frame;
    }

    public static Frame getMainFrame() {
        return mainFrame;
    }

    public static void setDialogs(XDialogs xDialogs) {
        dialogs = xDialogs;
    }

    public static XDialogs getDialogs() {
        return dialogs;
    }

    public static void setDisplayDispatcher(ReadyApiDisplayDispatcher dispatcher) {
        displayDispatcher = dispatcher;
    }

    public static boolean isMac() {
        return ReadyTools.isMac();
    }

    public static void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    public static boolean confirm(String question, String title) {
        return dialogs.confirm(question, title);
    }

    public static void showInfoMessage(String message) {
        dialogs.showInfoMessage(message);
    }

    public static void showErrorMessage(String message) {
        dialogs.showErrorMessage(message);
    }

    /**
     * The icon at the class path location; a blank icon when there is none.
     */
    public static ImageIcon createImageIcon(String path) {
        return iconCache.computeIfAbsent(path, p -> {
            URL url = UISupport.class.getResource(p);
            return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        });
    }

    public static List<Image> getFrameIcons() {
        List<Image> images = new ArrayList<>();
        for (String size : new String[]{"16", "32", "48", "256"}) {
            images.add(createImageIcon("/ready-api-icon-" + size + ".png").getImage());
        }
        return images;
    }

    public static JSplitPane createVerticalSplit(Component top, Component bottom) {
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, top, bottom);
        splitPane.setBorder(null);
        splitPane.setContinuousLayout(true);
        return splitPane;
    }

    public static JSplitPane createHorizontalSplit(Component left, Component right) {
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, left, right);
        splitPane.setBorder(null);
        splitPane.setContinuousLayout(true);
        return splitPane;
    }

    public static JComponent createTabPanel(JTabbedPane tabs, boolean addBorder) {
        if (addBorder) {
            tabs.setBorder(BorderFactory.createEmptyBorder(3, 3, 3, 3));
        }
        return tabs;
    }

    /**
     * Asks the navigators to select the item, unless it is in the project they already show.
     */
    public static void select(ModelItem modelItem) {
        EventBus.getEventBus().post(new ModelItemSelectionMessage(modelItem, UISupport.class));
    }

    public static void forceSelect(ModelItem modelItem) {
        EventBus.getEventBus().post(new ModelItemSelectionMessage(modelItem, UISupport.class,
                ModelItemSelectionMessage.NavigatorSelectionStrategy.FORCE_SELECT));
    }

    /**
     * Shows the item in the module with the id (or in the module that can show it), and selects it.
     */
    public static Object selectAndShow(ModelItem modelItem, String moduleId) {
        Object result = displayDispatcher == null ? null : displayDispatcher.display(modelItem, moduleId);
        forceSelect(modelItem);
        return result;
    }

    public static Object selectAndShow(ModelItem modelItem) {
        return selectAndShow(modelItem, null);
    }

    /**
     * Activates the module with the id and shows the panel on its desktop.
     */
    public static DesktopPanel showDesktopPanel(DesktopPanel desktopPanel, String moduleId) {
        showDesktopPanel(moduleId);
        return ApplicationEnvironment.getDesktop().showDesktopPanel(desktopPanel);
    }

    public static void showDesktopPanel(String moduleId) {
        if (displayDispatcher != null && moduleId != null) {
            displayDispatcher.activateModuleWithId(moduleId);
        }
    }

    public static DesktopPanel showDesktopPanel(ModelItem modelItem) {
        return ApplicationEnvironment.getDesktop().showDesktopPanel(modelItem);
    }

    /**
     * Places the JavaFX window in the middle of the main frame.
     */
    public static void centerFxDialog(javafx.stage.Window window) {
        if (mainFrame != null && window.getWidth() > 0) {
            window.setX(mainFrame.getX() + (mainFrame.getWidth() - window.getWidth()) / 2);
            window.setY(mainFrame.getY() + (mainFrame.getHeight() - window.getHeight()) / 2);
        } else {
            window.centerOnScreen();
        }
    }
}
