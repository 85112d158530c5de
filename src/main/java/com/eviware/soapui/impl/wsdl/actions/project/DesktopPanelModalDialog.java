package com.eviware.soapui.impl.wsdl.actions.project;

import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.ui.desktop.DesktopPanel;

import javax.swing.JDialog;

/**
 * Shows a desktop panel in a modal dialog of its own.
 */
public class DesktopPanelModalDialog extends JDialog {
    public DesktopPanelModalDialog(DesktopPanel desktopPanel) {
        // The dialog is modal over the main frame. It is a fixed 800 by 600 and centred on that
        // frame.
        super(UISupport.getMainFrame(), desktopPanel.getTitle(), true);
        getContentPane().add(desktopPanel.getComponent());
        setSize(800, 600);
        setLocationRelativeTo(UISupport.getMainFrame());
    }
}
