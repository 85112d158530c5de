package com.eviware.soapui.support;

import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.x.dialogs.XDialogs;
import com.eviware.x.dialogs.XFileDialogs;
import com.eviware.x.impl.swing.SwingDialogs;
import com.eviware.x.impl.swing.SwingFileDialogs;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URI;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.awt.Dimension;
import java.awt.Frame;
import java.lang.reflect.InvocationTargetException;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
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

    public static void setFileDialogs(XFileDialogs fileDialogs) {
        UISupport.fileDialogs = fileDialogs;
    }

    public static boolean isMac() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("mac");
    }

    /**
     * The icon of the resource, or a blank one where the resource is missing.
     */
    public static ImageIcon createImageIcon(String path) {
        URL url = UISupport.class.getResource(path);
        return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }

    public static List<Image> getFrameIcons() {
        return Collections.singletonList(createImageIcon("/ready-api-icon.png").getImage());
    }

    public static JXToolBar createSmallToolbar() {
        JXToolBar toolbar = new JXToolBar();
        toolbar.setFloatable(false);
        return toolbar;
    }

    public static JButton createToolbarButton(Action action) {
        JButton button = new JButton(action);
        button.setFocusable(false);
        if (action.getValue(Action.SMALL_ICON) != null) {
            button.setText(null);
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
