/*
 * Copies selected REST requests into a destination REST method picked in a dialog. showDialog
 * preselects the target, and CopyDialog's destination panel lists the source requests. okClick
 * checks the license, names new nodes at method level, then clones each request under a generated
 * copy name. MultiRestRequestMoveAction reuses the protected constructor and CopyDialog.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;

import java.awt.Frame;
import java.util.List;

import javax.swing.JPanel;

public class MultiRestRequestCopyAction extends MultiRestRequestBaseAction {
    public static final MessageSupport messages = MessageSupport.getMessages(MultiRestRequestCopyAction.class);

    public MultiRestRequestCopyAction() {
        this(MultiRestRequestCopyAction.class.toString(), messages.get(CAPTION_ID), messages.get(DESCRIPTION_ID));
    }

    public MultiRestRequestCopyAction(String id, String label, String desc) {
        super(id, label, desc);
    }

    @Override
    protected void showDialog(Object target) {
        CopyDialog dialog = new CopyDialog();
        dialog.setDestinationObject(target);
        dialog.setSourceManagerCaption(messages.get(DIALOG_SOURCE_DESCRIPTION_ID));
        dialog.setOkActionName(messages.get(DIALOG_OK_ID));
        dialog.setVisible(true);
    }

    protected class CopyDialog extends BaseRequestDialog {

        CopyDialog() {
            this(UISupport.getMainFrame(), messages.get(CAPTION_ID));
        }

        CopyDialog(Frame owner, String title) {
            super(owner, title);
        }

        @Override
        protected JPanel buildDestinationContent() {
            // The panel is rebuilt on every call and stored in destinationHelper for okClick to
            // use.
            destinationHelper = new MultiRestDestinationPanel(true, false);
            return destinationHelper.createHelperDestinationPanel(getSelectedItemsList());
        }

        @Override
        protected void okClick() {
            if (!checkLicense()) {
                return;
            }

            // generate names if needed, return false if cancel pressed
            WorkspaceImpl destWorkspace = sourceRequests.get(0).getProject().getWorkspace();
            // The workspace comes from the first source request's project, so at least one request
            // must be selected. A false result means naming was cancelled, and the dialog stays
            // open.
            if (!destinationHelper.generateNewNodeNames(MultiRestDestinationPanel.GENERATE_NAME_LEVEL.REST_METHOD_LEVEL, destWorkspace, messages.get(CAPTION_ID))) {
                return;
            }

            // Resolves the method in that workspace that receives the clones.
            RestMethod realTarget = destinationHelper.getRealTargetMethod(destWorkspace);

            for (RestRequest copiedRequest : sourceRequests) {
                // Each clone gets a copy name generated from its source name; the source requests
                // stay where they are.
                realTarget.cloneRequest(copiedRequest, SoapUITools.generateNameForCopyObject(copiedRequest.getName()));
            }

            Analytics.trackAction(ReadyApiActions.MULTI_REST_REQUEST_COPY);
            setVisible(false);
        }

        @Override
        protected String getHelpUrl() {
            return "/projects/organize/index.html";
        }
    }

    /**
     * Supplies the requests to the destination panel; the move subclass uses it too.
     */
    protected List getSelectedItemsList() {
        return sourceRequests;
    }

}
