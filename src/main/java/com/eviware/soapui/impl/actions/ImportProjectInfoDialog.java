package com.eviware.soapui.impl.actions;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

/**
 * The note shown after a project was imported.
 */
public class ImportProjectInfoDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(ImportProjectInfoDialog.class);

    public static void show() {
        // Text and title come from this class's message keys.
        UISupport.showInfoMessage(messages.get("ImportProjectInfoDialog.Message"), messages.get("ImportProjectInfoDialog.Title"));
    }
}
