package com.eviware.soapui.ui;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Called by starter pages to open a sample project: the project bundled under /sample-projects is
 * copied beside the workspace file, added to the workspace and shown in the module.
 */
public abstract class AbstractSampleProjectImporter {
    public static final String SAMPLE_PROJECTS = "/sample-projects/";

    /**
     * False when there is no such sample or it cannot be opened; the user is told why.
     */
    protected boolean importSampleProject(String sampleName, String moduleId) {
        try (InputStream in = getClass().getResourceAsStream(SAMPLE_PROJECTS + sampleName)) {
            if (in == null) {
                UISupport.showErrorMessage("There is no sample project " + sampleName);
                return false;
            }
            WorkspaceImpl workspace = (WorkspaceImpl) ApplicationEnvironment.getWorkspace();
            File file = new File(new File(workspace.getPath()).getAbsoluteFile().getParentFile(), new File(sampleName).getName());
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            WsdlProject project = workspace.importProject(file.getPath());
            UISupport.invokeLater(() -> UISupport.selectAndShow(project, moduleId));
            return true;
        } catch (Exception e) {
            UISupport.showErrorMessage("Could not open sample project " + sampleName + ": " + e.getMessage());
            return false;
        }
    }
}
