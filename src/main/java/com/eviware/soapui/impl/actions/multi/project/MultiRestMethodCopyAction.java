/*
 * Copies a set of selected REST methods into a destination resource chosen in a dialog. showDialog
 * builds a CopyDialog with the target preselected. The dialog's destination panel lists the source
 * methods, and its settings panel offers a no-deep-copy option. On OK, after a license check and
 * any naming of new nodes, each method is either cloned whole or rebuilt as a new method that
 * carries only its parameters' name, value, style and type. MultiRestMethodMoveAction reuses this
 * dialog through the protected constructor and CopyDialog.
 */
package com.eviware.soapui.impl.actions.multi.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUITools;
import com.eviware.soapui.support.UISupport;

import java.awt.Frame;
import java.util.List;

import javax.swing.JPanel;

public class MultiRestMethodCopyAction extends MultiRestMethodBaseAction {
    public static final MessageSupport messages = MessageSupport.getMessages(MultiRestMethodCopyAction.class);

    public MultiRestMethodCopyAction() {
        // The class's toString value serves as the action id; subclasses pass their own id, label
        // and description through the other constructor.
        this(MultiRestMethodCopyAction.class.toString(), messages.get(CAPTION_ID), messages.get(DESCRIPTION_ID));
    }

    public MultiRestMethodCopyAction(String id, String label, String desc) {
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

    protected class CopyDialog extends BaseMethodDialog {

        MultiCopyMoveRestInterfaceSettingsPanel settingsPanel;

        CopyDialog() {
            this(UISupport.getMainFrame(), messages.get(CAPTION_ID));
        }

        CopyDialog(Frame owner, String title) {
            super(owner, title);
        }

        @Override
        protected JPanel buildDestinationContent() {
            // A new destination panel is created on every build and stored in destinationHelper,
            // which okClick later reads.
            destinationHelper = new MultiRestDestinationPanel(false, false);

            return destinationHelper.createHelperDestinationPanel(getSelectedItemsList());
        }

        @Override
        protected JPanel buildSettingPanel() {
            // The settings panel is created once and then reused, so okClick reads the option from
            // the same instance the user edited.
            if (settingsPanel == null) {
                settingsPanel = new MultiCopyMoveRestInterfaceSettingsPanel(true);
            }
            return settingsPanel.getSettingsPanel();
        }

        @Override
        protected void okClick() {
            if (!checkLicense()) {
                return;
            }

            // generate names if needed, return false if cancel pressed
            WorkspaceImpl destWorkspace = sourceMethods.get(0).getProject().getWorkspace();
            // The workspace comes from the first source method's project, so at least one method
            // must be selected. A false result means naming was cancelled, and the dialog stays
            // open.
            if (!destinationHelper
                    .generateNewNodeNames(MultiRestDestinationPanel.GENERATE_NAME_LEVEL.REST_RESOURCE_LEVEL, destWorkspace, messages.get(CAPTION_ID))) {
                return;
            }

            // Resolves the resource in that workspace that receives the copies.
            RestResource realTarget = destinationHelper.getRealTargetResource(destWorkspace);

            boolean doNotUseDeepCopyValue = settingsPanel.isDoNotUseDeepCopyValue();
            // copy action
            for (RestMethod method : sourceMethods) {
                // Every copy gets a generated copy name derived from its source name, in both
                // branches.
                String newMethodName = SoapUITools.generateNameForCopyObject(method.getName());

                if (!doNotUseDeepCopyValue) {
                    // The default path clones the whole method under the new name.
                    realTarget.cloneMethod(method, newMethodName);
                } else {
                    // The name is checked against the target's methods and gets a number
                    // suffix on conflict.
                    RestMethod newMethod = realTarget.addNewMethod(ModelItemNamer.createName(newMethodName,
                            realTarget.getRestMethodList(), ModelItemNamer.NumberSuffixStrategy.SUFFIX_WHEN_CONFLICT_FOUND));
                    // In the shallow path only each parameter's name, value, style and type are
                    // transferred, one by one, by index.
                    int nrOfProperties = method.getPropertyCount();
                    for (int i = 0; i < nrOfProperties; i++) {
                        RestParamProperty originalProperty = method.getPropertyAt(i);
                        RestParamProperty copiedProperty = newMethod.addProperty(originalProperty.getName());
                        copiedProperty.setValue(originalProperty.getValue());
                        copiedProperty.setStyle(originalProperty.getStyle());
                        copiedProperty.setType(originalProperty.getType());
                    }
                }
            }

            // The event is recorded and the dialog closes only after every method has been copied.
            Analytics.trackAction(ReadyApiActions.MULTI_REST_METHOD_COPY);

            setVisible(false);
        }

        @Override
        protected String getHelpUrl() {
            return "/projects/organize/rest.html";
        }
    }

    /**
     * Supplies the source methods to the destination panel; the move subclass inherits this.
     */
    protected List getSelectedItemsList() {
        return sourceMethods;
    }
}
