/*
 * Drives parts of a feature walkthrough in the main window. It locates the panel that holds the
 * menu bar and toolbar, finds a toolbar button or menu entry by its text, and asks FeatureSlide to
 * show a feature next to it. It can also move the real mouse pointer with a Robot. Both show
 * methods call getMenuAndToolbarContainer first and do nothing when it returns null, while
 * notAllFeaturesChecked is a separate check over a list of features.
 */
package com.eviware.soapui.support.walkthrough;

import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLayer;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

public class WalkthroughUtils {
    /**
     * Searches every JToolBar in the container and shows the feature for each JButton whose name
     * or text matches toolName by StringUtils.sameText. No match leaves the screen unchanged, and
     * several matching buttons each get their own slide.
     */
    public static void showFeatureInMainToolbar(WalkthroughFeature feature, String toolName) {
        Container menuAndToolbarContainer = getMenuAndToolbarContainer();
        if (menuAndToolbarContainer != null) {
            for (Component menuComponent : menuAndToolbarContainer.getComponents()) {
                if (menuComponent instanceof JToolBar) {
                    JToolBar toolBar = (JToolBar) menuComponent;
                    for (Component toolBarComponent : toolBar.getComponents()) {
                        if (toolBarComponent instanceof JButton) {
                            JButton button = (JButton) toolBarComponent;
                            String buttonName = button.getName();
                            String buttonText = button.getText();
                            if (StringUtils.sameText(buttonName, toolName) || StringUtils.sameText(buttonText, toolName)) {
                                FeatureSlide.showFeatureForComponent(feature, button);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Finds the top-level menu by its exact text, then the entry inside its popup. Only when both
     * exist does it show the feature beside the top-level menu, open that menu with the entry
     * selected and move the pointer onto the entry.
     */
    public static void showFeatureInMainMenu(WalkthroughFeature feature, String menu, String menuItem) {
        Container menuAndToolbarContainer = getMenuAndToolbarContainer();
        if (menuAndToolbarContainer != null) {
            for (Component menuComponent : menuAndToolbarContainer.getComponents()) {
                if (menuComponent instanceof JMenuBar) {
                    JMenuBar menuBar = (JMenuBar) menuComponent;
                    MenuElement mainMenuButton = getMenuItem(menuBar, menu);
                    if (mainMenuButton instanceof JMenu) {
                        JMenu mainMenuItem = (JMenu) mainMenuButton;
                        if (mainMenuItem != null) {
                            MenuElement submenuItem = getMenuItem(mainMenuItem.getPopupMenu(), menuItem);
                            if (submenuItem instanceof AbstractButton) {
                                AbstractButton menuButton = (AbstractButton) submenuItem;
                                FeatureSlide.showFeatureForComponent(feature, mainMenuItem);
                                // The path runs from the popup to the entry, so the menu shows
                                // open with the entry highlighted while the slide is up.
                                MenuSelectionManager.defaultManager()
                                        .setSelectedPath(new MenuElement[]{mainMenuItem.getPopupMenu(), submenuItem});
                                // This converts the item's location to screen coordinates, so the
                                // pointer lands on the item wherever the window sits.
                                Point p = new Point(menuButton.getX(), menuButton.getY());
                                SwingUtilities.convertPointToScreen(p, menuButton.getParent());
                                moveMouse(p.x, p.y);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Follows a fixed layout: the main frame must be a JFrame whose content pane is a JLayer, and
     * the first JPanel among the children of the layer's view is returned. Any other shape yields
     * null.
     */
    public static Container getMenuAndToolbarContainer() {
        Frame frame = UISupport.getMainFrame();
        if (frame instanceof JFrame) {
            Container contentPane = ((JFrame) frame).getRootPane().getContentPane();
            if (contentPane instanceof JLayer) {
                Component contentView = ((JLayer) contentPane).getView();
                if (contentView instanceof Container) {
                    for (Component contentViewComponent : ((Container) contentView).getComponents()) {
                        if (contentViewComponent instanceof JPanel) {
                            return (JPanel) contentViewComponent;
                        }
                    }
                }
            }
        }

        return null;
    }

    /**
     * Checks only direct sub-elements that are buttons and compares their text with equals, so
     * matching is exact and case-sensitive. The first match wins, and null means none matched.
     */
    public static MenuElement getMenuItem(MenuElement menu, String itemText) {
        for (MenuElement menuElement : menu.getSubElements()) {
            if (menuElement instanceof AbstractButton) {
                AbstractButton menuItem = (AbstractButton) menuElement;
                if (menuItem.getText().equals(itemText)) {
                    return menuElement;
                }
            }
        }

        return null;
    }

    /**
     * The cast binds to each dimension before the integer division, so a 1920 by 1080 screen gives
     * (960, 540), and an odd width of 1921 also gives 960.
     */
    public static void moveMouseInScreenCenter() {
        moveMouse((int) Toolkit.getDefaultToolkit().getScreenSize().getWidth() / 2,
                (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2);
    }

    /**
     * Creates a new Robot on each call. If the platform refuses low-level input control, the
     * AWTException is printed and the pointer stays where it is.
     */
    public static void moveMouse(int x, int y) {
        try {
            Robot robot = new Robot();
            robot.mouseMove(x, y);
        } catch (AWTException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true at the first feature whose state is not CHECKED, so an empty list gives false.
     */
    public static boolean notAllFeaturesChecked(List<WalkthroughFeature> features) {
        for (WalkthroughFeature feature : features) {
            if (feature.getState() != FeatureState.CHECKED) {
                return true;
            }
        }

        return false;
    }
}
