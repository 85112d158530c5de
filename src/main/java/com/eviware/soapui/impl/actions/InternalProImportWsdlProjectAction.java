/*
 * Imports a project file into the workspace and then shows it. perform gets the file from param or
 * from a file dialog filtered to the project extension. It calls workspace.importProject with the
 * absolute path while the extension class loader state is switched, and always restores that state
 * afterwards. On success it records an analytics event that separates composite from regular
 * projects, then selects the project and shows an info dialog.
 */
package com.eviware.soapui.impl.actions;

import com.eviware.soapui.SoapUIExtensionClassLoader;
import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringList;
import com.eviware.x.impl.swing.SwingFileDialogs;
import com.welvitro.ready.core.module.ModuleType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class InternalProImportWsdlProjectAction extends ImportWsdlProjectAction {

    @Override
    public String getId() {
        return "ImportWsdlProjectAction";
    }

    @Override
    public void perform(Workspace workspace, Object param) {
        File file;
        if (param == null) {
            // The filter maps one description to a single extension; the description also serves
            // as the dialog's default filter.
            String fileDescription = messages.get("ImportWsdlProjectAction.FileFilter.Description.Project");
            String fileExtension = messages.get("ImportWsdlProjectAction.FileFilter.Extension.Project");
            Map<String, StringList> filter = new HashMap<>();
            filter.put(fileDescription, new StringList(fileExtension));
            File defaultDirectory = SwingFileDialogs.getDefaultDirectory();
            File parentFile = defaultDirectory != null ? defaultDirectory : new File(workspace.getPath()).getParentFile();
            file = UISupport.getFileDialogs().openFile(this,
                    messages.get("ImportWsdlProjectAction.prompt.title"), filter,
                    parentFile, fileDescription);
        } else {
            file = new File(param.toString());
        }

        // Null means the file dialog was cancelled.
        if (file == null) {
            return;
        }

        String fileName = file.getAbsolutePath();
        // The state returned here is restored in the finally block, so the class loader is reset
        // on success, on an early return and on an exception alike.
        SoapUIExtensionClassLoader.SoapUIClassLoaderState state = SoapUIExtensionClassLoader.ensure();

        try {
            // The cast requires the workspace to return a WsdlProjectPro; any other type throws,
            // and the catch below shows that as an error.
            WsdlProjectPro importedProject = (WsdlProjectPro) workspace.importProject(fileName);
            // A null result ends the action silently, with no analytics event and no dialog.
            if (importedProject == null) {
                return;
            }
            if (importedProject.isDisabled()) {
                // The message mask is filled with the absolute path, and the project is not
                // selected or tracked.
                UISupport.showErrorMessage(String.format(messages.get("ImportWsdlProjectAction.Error.Mask.InvalidProjectFile"), fileName));
                return;
            }

            trackImport(importedProject.isComposite());

            // From the dashboard module the project is shown in the projects module; from any
            // other module it is shown where the user already is.
            if (StringUtils.sameString(UISupport.getActiveModuleId(), (ModuleType.DASHBOARD.getId()))) {
                UISupport.selectAndShow(importedProject, ModuleType.PROJECTS.getId());
            } else {
                UISupport.selectAndShow(importedProject);
            }
            ImportProjectInfoDialog.show();
        } catch (Exception e) {
            // Any failure during import or display becomes an error dialog instead of propagating.
            UISupport.showErrorMessage(e);
        } finally {
            state.restore();
        }
    }

    /**
     * Composite imports are tagged "Composite" directly; all others go through the overridable
     * trackAction, which subclasses can redefine.
     */
    private void trackImport(boolean importedProjectIsComposite) {
        if (importedProjectIsComposite) {
            Analytics.trackAction(ReadyApiActions.IMPORT_PROJECT, "Type", "Composite");
        } else {
            trackAction();
        }
    }
}
