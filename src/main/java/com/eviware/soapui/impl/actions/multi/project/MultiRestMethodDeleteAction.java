/*
 * Deletes every selected REST method from its own resource after confirmation in a dialog with no
 * destination part. showDialog sizes and labels a DeleteDialog. okClick checks the license,
 * removes each method through its parent resource, records the analytics event and closes the
 * dialog.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import javax.swing.JPanel;

public class MultiRestMethodDeleteAction extends MultiRestMethodBaseAction {
    public static final MessageSupport messages = MessageSupport.getMessages(MultiRestMethodDeleteAction.class);

    private static final int DIALOG_HEIGHT = 200;

    public MultiRestMethodDeleteAction() {
        super(MultiRestMethodDeleteAction.class.toString(), messages.get(CAPTION_ID), messages.get(DESCRIPTION_ID));
    }

    @Override
    protected void showDialog(Object target) {
        DeleteDialog dialog = new DeleteDialog();
        // The width is fixed at 430 and the height comes from DIALOG_HEIGHT, since there is no
        // destination panel to lay out.
        dialog.setSize(430, DIALOG_HEIGHT);
        dialog.setSourceManagerCaption(messages.get(DIALOG_SOURCE_DESCRIPTION_ID));
        dialog.setOkActionName(messages.get(DIALOG_OK_ID));
        dialog.setVisible(true);
    }

    private class DeleteDialog extends BaseMethodDialog {
        DeleteDialog() {
            super(UISupport.getMainFrame(), messages.get(CAPTION_ID));
        }

        @Override
        protected JPanel buildDestinationPanel() {
            // Returning null leaves out the destination section, because the methods are not sent
            // anywhere.
            return null;
        }

        @Override
        protected void okClick() {
            // A failed check returns early with the dialog still open and nothing deleted.
            if (!checkLicense()) {
                return;
            }

            for (RestMethod method : sourceMethods) {
                // Each method is removed from its own resource, so methods from different
                // resources can be deleted together.
                method.getResource().deleteMethod(method);
            }
            Analytics.trackAction(ReadyApiActions.MULTI_REST_METHOD_DELETE);
            setVisible(false);
        }

        @Override
        protected String getHelpUrl() {
            return "/projects/organize/rest.html";
        }
    }

}
