package com.eviware.soapui.actions;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ReadyApiPaths;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Shows where the program's preferences are kept; show(page) names the page that the user should
 * look at.
 */
public class SoapUIPreferencesAction extends AbstractAction {
    public static final String INTEGRATED_TOOLS = "Integrated Tools";
    private static final SoapUIPreferencesAction instance = new SoapUIPreferencesAction();

    private SoapUIPreferencesAction() {
        super("Preferences");
    }

    public static SoapUIPreferencesAction getInstance() {
        return instance;
    }

    public void show(String page) {
        actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, page));
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        String page = e == null || e.getActionCommand() == null ? "" : e.getActionCommand() + " ";
        UISupport.showInfoMessage("The " + page + "preferences are kept in "
                + ReadyApiPaths.relativeToReadyApiDataDir(DefaultSoapUICore.SETTINGS_FILE), "Preferences");
    }
}
