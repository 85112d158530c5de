package com.eviware.soapui.support.onboarding;

import com.welvitro.ready.core.Logging;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;

/**
 * Clicks a component with the real mouse, in its middle.
 */
public class RobotWrapper {

    public static void mouseClick(Component component) {
        // A component not on screen has no screen location; getLocationOnScreen would throw.
        if (!component.isShowing()) {
            return;
        }
        try {
            Point location = component.getLocationOnScreen();
            Robot robot = new Robot();
            // A 100 by 30 button at (200, 50) is clicked at (250, 65).
            robot.mouseMove(location.x + component.getWidth() / 2, location.y + component.getHeight() / 2);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
        } catch (AWTException e) {
            Logging.logError(e);
        }
    }
}
