/*
 * Moves selected REST methods to another resource by reusing the copy dialog of
 * MultiRestMethodCopyAction and replacing its OK step. Each method is cloned into the target under
 * its original name, and then the source is deleted, so a move is a copy followed by a delete.
 * Captions come from this class's own message bundle. The settings panel is dropped, so the
 * no-deep-copy option never applies.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;

import javax.swing.JPanel;

public class MultiRestMethodMoveAction extends MultiRestMethodCopyAction {
    private static final MessageSupport actionMessages = MessageSupport.getMessages(MultiRestMethodMoveAction.class);

    public MultiRestMethodMoveAction() {
        super(MultiRestMethodMoveAction.class.toString(), actionMessages.get(CAPTION_ID),
                actionMessages.get(DESCRIPTION_ID));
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
        protected JPanel buildSettingPanel() {
            // Null removes the settings section; a move always does a full clone.
            return null;
        }

        @Override
        protected void okClick() {
            if (!checkLicense()) {
                return;
            }

            // The workspace comes from the first source method's project. Cancelling the naming
            // prompt returns early and leaves the dialog open.
            WorkspaceImpl destWorkspace = sourceMethods.get(0).getProject().getWorkspace();
            if (!destinationHelper
                    .generateNewNodeNames(MultiRestDestinationPanel.GENERATE_NAME_LEVEL.REST_RESOURCE_LEVEL, destWorkspace, actionMessages.get(CAPTION_ID))) {
                return;
            }

            RestResource realTarget = destinationHelper.getRealTargetResource(destWorkspace);
            for (RestMethod method : sourceMethods) {
                // The original name is kept, unlike the copy action, which generates a copy name.
                String newMethodName = method.getName();
                realTarget.cloneMethod(method, newMethodName);
                // The delete comes after the clone, so the source still exists while it is copied.
                // The resource is read from the method itself, so each source is removed from
                // where it was.
                RestResource res = method.getResource();
                res.deleteMethod(method);
            }

            Analytics.trackAction(ReadyApiActions.MULTI_REST_METHOD_MOVE);

            setVisible(false);
        }

        @Override
        protected String getHelpUrl() {
            return "/projects/organize/rest.html";
        }

    }

}
