package com.eviware.soapui.impl.actions;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

/**
 * The note on what more the functional tests can do, shown after tests were generated.
 */
public class ProInfoDialog {
    private static final MessageSupport messages = MessageSupport.getMessages(ProInfoDialog.class);

    public void showProInfo() {
        // An instance method, unlike ImportProjectInfoDialog.show. Text and title come from this
        // class's keys.
        UISupport.showInfoMessage(messages.get("ProInfoDialog.Message"), messages.get("ProInfoDialog.Title"));
    }
}
