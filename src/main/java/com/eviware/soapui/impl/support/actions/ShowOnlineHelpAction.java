package com.eviware.soapui.impl.support.actions;

import com.eviware.soapui.support.UISupport;

import java.awt.Desktop;
import java.awt.event.ActionEvent;
import java.net.URI;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Opens a page of the online documentation in the system browser.
 */
public class ShowOnlineHelpAction extends AbstractAction {
    private final String helpUrl;

    public ShowOnlineHelpAction(String title, String helpUrl) {
        super(title == null ? "Online Help" : title);
        this.helpUrl = helpUrl;
        putValue(Action.SHORT_DESCRIPTION, "Shows the online help of this panel");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        try {
            Desktop.getDesktop().browse(URI.create(UISupport.DOCUMENTATION_ROOT + helpUrl));
        } catch (Exception ex) {
            UISupport.showErrorMessage(ex);
        }
    }
}
