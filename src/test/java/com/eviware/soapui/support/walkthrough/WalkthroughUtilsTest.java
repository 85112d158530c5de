package com.eviware.soapui.support.walkthrough;

import com.eviware.soapui.support.UISupport;

import java.awt.Window;
import java.util.Arrays;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLayer;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Features shown on the main window's toolbar and menu change state from NEW to SHOWN to CHECKED.
 */
public class WalkthroughUtilsTest {

    @Test
    public void featuresAreShownOnTheToolbarAndMenuOfTheMainWindowUntilEachIsChecked() throws Exception {
        JFrame frame = new JFrame();
        WalkthroughFeature runFeature = new WalkthroughFeature("Run", "Runs the selected test");
        WalkthroughFeature newFeature = new WalkthroughFeature("New", "Creates a project");
        List<WalkthroughFeature> features = Arrays.asList(runFeature, newFeature);
        JMenuItem newItem = new JMenuItem("New");
        try {
            SwingUtilities.invokeAndWait(() -> {
                JPanel menuAndToolbar = new JPanel();
                JMenuBar menuBar = new JMenuBar();
                JMenu projectMenu = new JMenu("Project");
                projectMenu.add(newItem);
                menuBar.add(projectMenu);
                menuAndToolbar.add(menuBar);
                JToolBar toolBar = new JToolBar();
                JButton runButton = new JButton("Run");
                runButton.setName("RunButton");
                toolBar.add(runButton);
                menuAndToolbar.add(toolBar);
                JPanel view = new JPanel();
                view.add(menuAndToolbar);
                frame.setContentPane(new JLayer<>(view));
                frame.pack();
                frame.setVisible(true);
                // WalkthroughUtils is given no frame below, so the test's frame is set as the main
                // frame first.
                UISupport.setMainFrame(frame);

                WalkthroughUtils.showFeatureInMainToolbar(runFeature, "run");
            });
            assertEquals(FeatureState.SHOWN, runFeature.getState());
            assertEquals(FeatureState.NEW, newFeature.getState());
            assertTrue(WalkthroughUtils.notAllFeaturesChecked(features));

            SwingUtilities.invokeAndWait(() -> {
                // The feature slide is the frame's first owned window; its "got it" button is
                // component 2 of its content pane.
                Window slide = frame.getOwnedWindows()[0];
                JButton gotIt = (JButton) ((JPanel) ((FeatureSlide) slide).getContentPane()).getComponent(2);
                gotIt.doClick();
                // Shown after the first feature is checked, so the two slides never overlap.
                WalkthroughUtils.showFeatureInMainMenu(newFeature, "Project", "New");
            });
            assertEquals(FeatureState.CHECKED, runFeature.getState());
            assertEquals(FeatureState.SHOWN, newFeature.getState());
            assertEquals(newItem, MenuSelectionManager.defaultManager().getSelectedPath()[1]);

            // Checking the last shown feature is what makes notAllFeaturesChecked false.
            newFeature.setState(FeatureState.CHECKED);
            assertFalse(WalkthroughUtils.notAllFeaturesChecked(features));
        } finally {
            // Runs even when an assertion fails, so later tests find no main frame and no open
            // window.
            UISupport.setMainFrame(null);
            SwingUtilities.invokeAndWait(frame::dispose);
        }
    }
}
