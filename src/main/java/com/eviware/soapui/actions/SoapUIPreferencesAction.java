package com.eviware.soapui.actions;

import com.eviware.soapui.settings.WorkspaceUISettings;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.SimpleReadyApiDisplayDispatcher;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Shows the preferences of the module screens: whether their desktops show one panel at a time or
 * panels in tabs. A change rebuilds the screens.
 */
public class SoapUIPreferencesAction extends AbstractAction {
    private static final SoapUIPreferencesAction instance = new SoapUIPreferencesAction();
    public static final String INTEGRATED_TOOLS = "Integrated Tools";
    private static final String[] WORKSPACE_TYPES = {"Single panel", "Tabbed panels"};

    private SoapUIPreferencesAction() {
        super("Preferences");
    }

    public static SoapUIPreferencesAction getInstance() {
        return instance;
    }

    public void show(String page) {
        actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, page));
    }

    public void actionPerformed(ActionEvent e) {
        String current = ApplicationEnvironment.getSettings().getString(WorkspaceUISettings.WORKSPACE_TYPE, WORKSPACE_TYPES[0]);
        Object choice = JOptionPane.showInputDialog(UISupport.getMainFrame(), "Desktop of the module screens", "Preferences",
                JOptionPane.PLAIN_MESSAGE, null, WORKSPACE_TYPES, current);
        if (choice != null && !choice.equals(current)) {
            ApplicationEnvironment.getSettings().setString(WorkspaceUISettings.WORKSPACE_TYPE, choice.toString());
            if (SimpleReadyApiDisplayDispatcher.getInstance() != null) {
                SimpleReadyApiDisplayDispatcher.getInstance().workspaceSettingsChanged();
            }
        }
    }
}
