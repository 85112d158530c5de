package com.eviware.soapui.support.walkthrough;

import java.awt.Component;
import java.awt.Point;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * The slide of a feature, shown under the component that the feature is reached by: its title,
 * its text and a button that marks it checked and closes the slide.
 */
public class FeatureSlide extends JWindow {
    private static final int SLIDE_WIDTH = 300;

    private FeatureSlide(Window owner, WalkthroughFeature feature) {
        super(owner);
        // The "!" fixes the column at 300 pixels wide.
        JPanel content = new JPanel(new MigLayout("wrap, ins 12", "[" + SLIDE_WIDTH + "!]", "[][][]"));
        content.setBorder(BorderFactory.createEtchedBorder());
        // The title and text are placed inside HTML, so any tags in them take effect.
        content.add(new JLabel("<html><b>" + feature.getTitle() + "</b></html>"));
        content.add(new JLabel("<html>" + feature.getDescription() + "</html>"));
        JButton gotIt = new JButton("Got it");
        gotIt.addActionListener(e -> {
            feature.setState(FeatureState.CHECKED);
            dispose();
        });
        content.add(gotIt, "right");
        setContentPane(content);
        pack();
    }

    public static FeatureSlide showFeatureForComponent(WalkthroughFeature feature, Component component) {
        FeatureSlide slide = new FeatureSlide(SwingUtilities.getWindowAncestor(component), feature);
        // getLocationOnScreen fails for a component that is not showing. In that case the slide
        // keeps its default location.
        if (component.isShowing()) {
            Point location = component.getLocationOnScreen();
            slide.setLocation(location.x, location.y + component.getHeight());
        }
        slide.setVisible(true);
        // Marked shown once it is visible. Its Got it button later moves the feature to checked.
        feature.setState(FeatureState.SHOWN);
        return slide;
    }
}
