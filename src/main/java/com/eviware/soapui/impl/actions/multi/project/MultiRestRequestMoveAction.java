/*
 * Moves selected REST requests to another REST method by reusing MultiRestRequestCopyAction's
 * dialog and replacing only its OK step. Each request is cloned into the target under its own name
 * and then removed from its former method. Captions come from this class's message bundle, while
 * the destination layout and naming work as in the copy dialog.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

public class MultiRestRequestMoveAction extends MultiRestRequestCopyAction {
    private static final MessageSupport actionMessages = MessageSupport.getMessages(MultiRestRequestMoveAction.class);

    public MultiRestRequestMoveAction() {
        super(MultiRestRequestMoveAction.class.toString(), actionMessages.get(CAPTION_ID), actionMessages.get(DESCRIPTION_ID));
    }

    @Override
    protected void showDialog(Object target) {
        MoveDialog dialog = new MoveDialog();
        dialog.setDestinationObject(target);
        dialog.setSourceManagerCaption(actionMessages.get(DIALOG_SOURCE_DESCRIPTION_ID));
        dialog.setOkActionName(actionMessages.get(DIALOG_OK_ID));
        dialog.setVisible(true);
    }

    private class MoveDialog extends CopyDialog {

        public MoveDialog() {
            super(UISupport.getMainFrame(), actionMessages.get(CAPTION_ID));
        }

        @Override
        protected void okClick() {
            if (!checkLicense()) {
                return;
            }

            WorkspaceImpl destWorkspace = sourceRequests.get(0).getProject().getWorkspace();
            // A false result means the naming prompt was cancelled; the dialog remains open and
            // nothing moves.
            if (!destinationHelper.generateNewNodeNames(MultiRestDestinationPanel.GENERATE_NAME_LEVEL.REST_METHOD_LEVEL, destWorkspace, actionMessages.get(CAPTION_ID))) {
                return;
            }

            RestMethod realTarget = destinationHelper.getRealTargetMethod(destWorkspace);
            for (RestRequest copiedRequest : sourceRequests) {
                // The original name is kept instead of a generated copy name.
                realTarget.cloneRequest(copiedRequest, copiedRequest.getName());
                // Removal comes after cloning, so the source is intact while it is copied. Its
                // method is read from the request, so sources under several methods are each
                // removed where they were.
                copiedRequest.getRestMethod().removeRequest(copiedRequest);
            }

            Analytics.trackAction(ReadyApiActions.MULTI_REST_REQUEST_MOVE);

            setVisible(false);
        }

        @Override
        protected String getHelpUrl() {
            return "/projects/organize/index.html";
        }

    }

}
