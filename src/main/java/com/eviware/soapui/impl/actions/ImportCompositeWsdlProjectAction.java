/*
 * Imports a composite project, which is chosen as a directory rather than a single file, into the
 * workspace after a license check. perform takes the directory path from param, or asks the user
 * to pick a directory when param is null. It then hands the resulting File to a new
 * InternalProImportWsdlProjectAction, which does the import, the error reporting and the selection
 * of the new project.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.impl.swing.SwingFileDialogs;

import java.io.File;

@ActionConfiguration(targetType = Workspace.class)
public class ImportCompositeWsdlProjectAction extends AbstractSoapUIAction<Workspace> {

    public static final String IMPORT_COMPOSITE_PROJECT_ACTION_ID = "ImportCompositeWsdlProjectAction";
    protected static final MessageSupport messages = MessageSupport.getMessages(ImportCompositeWsdlProjectAction.class);

    public ImportCompositeWsdlProjectAction() {
        super(messages.get("ImportCompositeWsdlProjectAction.title"),
                messages.get("ImportCompositeWsdlProjectAction.description"));
    }

    @Override
    public String getId() {
        return IMPORT_COMPOSITE_PROJECT_ACTION_ID;
    }

    @Override
    public void perform(Workspace workspace, Object param) {
        // Without access the user only gets an info message; no directory dialog is opened and
        // nothing is imported.
        if (!LicenseCheckUtils.userHasAccessToSoapUING()) {
            UISupport.showInfoMessage(messages.get("ImportCompositeWsdlProjectAction.dialog.error.license"));
            return;
        }

        File file;
        if (param == null) {
            File defaultDirectory = SwingFileDialogs.getDefaultDirectory();
            // The picker starts in the file dialogs' default directory when one is set, otherwise
            // in the folder that holds the workspace file.
            File parentFile = defaultDirectory != null ? defaultDirectory : new File(workspace.getPath()).getParentFile();
            file = UISupport.getFileDialogs().openDirectory(this,
                    messages.get("ImportCompositeWsdlProjectAction.prompt.title"), parentFile);
        } else {
            // Any non-null param is turned into a path through toString, so a String path or a
            // File both work.
            file = new File(param.toString());
        }

        // Null here means the directory dialog was cancelled, so the import is skipped.
        if (file == null) {
            return;
        }

        InternalProImportWsdlProjectAction importWsdlProjectAction = new InternalProImportWsdlProjectAction();
        importWsdlProjectAction.perform(workspace, file);
    }

}
