package com.eviware.soapui.support;

import com.eviware.x.dialogs.XDialogs;
import com.eviware.x.dialogs.XFileDialogs;
import com.eviware.x.impl.swing.SwingDialogs;
import com.eviware.x.impl.swing.SwingFileDialogs;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * The program's dialogs and Swing-thread helpers. Messages go through the current dialogs, which
 * a program without a screen replaces.
 */
public class UISupport {
    private static XDialogs dialogs = new SwingDialogs(null);
    private static XFileDialogs fileDialogs = new SwingFileDialogs(null);

    public static XDialogs getDialogs() {
        return dialogs;
    }

    public static void setDialogs(XDialogs dialogs) {
        UISupport.dialogs = dialogs;
    }

    public static XFileDialogs getFileDialogs() {
        return fileDialogs;
    }

    /**
     * The first showing frame of the program, or null while it has none.
     */
    public static Frame getMainFrame() {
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

    public static void showErrorMessage(Exception exception) {
        dialogs.showErrorMessage(exception.toString());
    }

    /**
     * Licence errors may carry HTML links, so they are shown as HTML.
     */
    public static void showLicenseError(String message) {
        dialogs.showErrorMessage("<html>" + message + "</html>");
    }

    public static void showInfoMessage(String message) {
        dialogs.showInfoMessage(message);
    }

    public static void showInfoMessage(String message, String title) {
        dialogs.showInfoMessage(message, title);
    }

    public static boolean confirm(String question, String title) {
        return dialogs.confirm(question, title);
    }

    public static void showExtendedInfo(String title, String description, String content, Dimension size) {
        dialogs.showExtendedInfo(title, description, content, size);
    }

    public static void centerDialog(JDialog dialog) {
        dialog.setLocationRelativeTo(dialog.getOwner());
    }

    /**
     * Centers the dialog and shows it; a modal dialog returns when it closes.
     */
    public static void showDialog(JDialog dialog) {
        centerDialog(dialog);
        dialog.setVisible(true);
    }

    public static void invokeLater(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    public static void invokeAndWaitIfNotInEDT(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(runnable);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (InvocationTargetException e) {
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
        if (mainFrame != null) {
            mainFrame.setCursor(cursor);
        }
    }
}
