package com.eviware.soapui.impl.wsdl.actions.testcase;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Stands where Create Report is when reporting is disabled in the settings: it only says so.
 */
public class CreateDisabledReportAction extends AbstractAction {
    private static final MessageSupport messages = MessageSupport.getMessages(CreateDisabledReportAction.class);

    public CreateDisabledReportAction() {
        // The name matches Create Report, so the user finds this action in the same place.
        super("Create Report");
        putValue(SHORT_DESCRIPTION, "Reporting is disabled in the settings");
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Nothing is created. The user is only told that reporting is off.
        UISupport.showInfoMessage(messages.get("CreateDisabledReportAction.Disabled"));
    }
}
