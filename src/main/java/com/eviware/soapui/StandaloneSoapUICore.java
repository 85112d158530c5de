package com.eviware.soapui;

import com.eviware.soapui.support.UISupport;
import com.eviware.x.impl.swing.SwingDialogs;
import com.eviware.x.impl.swing.SwingFileDialogs;

import java.io.File;

import javax.swing.UIManager;

/**
 * The core of a program that runs without the desktop window, such as the command-line runner;
 * with the UI enabled, scripts can show Swing dialogs.
 */
public class StandaloneSoapUICore extends DefaultSoapUICore {

    public StandaloneSoapUICore(File settingsFile) {
        super(settingsFile);
    }

    /**
     * Sets the platform's look and Swing dialogs without a parent window.
     */
    public void prepareUI() {
        try {
            // Set before the dialogs below are made, so they take the system look.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            // the default look stays
        }
        // Not run by the constructor: until prepareUI is called, this core sets no Swing dialogs.
        // Null parents, as there is no main window.
        UISupport.setDialogs(new SwingDialogs(null));
        UISupport.setFileDialogs(new SwingFileDialogs(null));
    }
}
