/*
 * Deletes every selected REST request from the method it belongs to, after confirmation in a
 * dialog without a destination part. The dialog is sized 430 by DIALOG_HEIGHT. okClick checks the
 * license, removes each request, records the analytics event and closes the dialog.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import javax.swing.JPanel;

public class MultiRestRequestDeleteAction extends MultiRestRequestBaseAction {
    public static final MessageSupport messages = MessageSupport.getMessages(MultiRestRequestDeleteAction.class);

    private static final int DIALOG_HEIGHT = 200;

    public MultiRestRequestDeleteAction() {
        super(MultiRestRequestDeleteAction.class.toString(), messages.get(CAPTION_ID), messages.get(DESCRIPTION_ID));
    }

    @Override
    protected void showDialog(Object target) {
        DeleteDialog dialog = new DeleteDialog();
        dialog.setSize(430, DIALOG_HEIGHT);
        dialog.setSourceManagerCaption(messages.get(DIALOG_SOURCE_DESCRIPTION_ID));
        dialog.setOkActionName(messages.get(DIALOG_OK_ID));
        dialog.setVisible(true);
    }

    private class DeleteDialog extends BaseRequestDialog {
        DeleteDialog() {
            super(UISupport.getMainFrame(), messages.get(CAPTION_ID));
        }

        @Override
        protected JPanel buildDestinationPanel() {

            // Null leaves out the destination section, since the requests are not sent anywhere.
            return null;
        }

        @Override
        protected void okClick() {
            // A failed check returns with the dialog still open and nothing removed.
            if (!checkLicense()) {
                return;
            }

            for (RestRequest req : sourceRequests) {
                // Each request is removed through its own method, so requests under different
                // methods can be deleted together.
                req.getRestMethod().removeRequest(req);
            }
            Analytics.trackAction(ReadyApiActions.MULTI_REST_REQUEST_DELETE);
            setVisible(false);
        }

        @Override
        protected String getHelpUrl() {
            return "/projects/organize/index.html";
        }
    }

}
