package com.eviware.soapui.support;

import com.eviware.x.impl.swing.SwingDialogs;

import javax.swing.JFrame;

/**
 * The dialogs of the main window.
 */
public class ProSwingDialogs extends SwingDialogs {

    /**
     * All dialog behaviour comes from SwingDialogs; only the main window is supplied here.
     */
    public ProSwingDialogs(JFrame mainWindow) {
        super(mainWindow);
    }
}
