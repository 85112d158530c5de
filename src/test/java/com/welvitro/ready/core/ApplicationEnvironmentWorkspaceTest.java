package com.welvitro.ready.core;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.workspace.Workspace;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ApplicationEnvironmentWorkspaceTest {

    @Test
    public void createsTheDefaultWorkspaceInTheHomeFolderAndOpensItsProjectsAgain() throws Exception {
        String home = System.getProperty("user.home");
        // A fresh home folder makes createWorkspace write the default workspace file there, not in
        // the real home. It is restored in the finally block.
        File tempHome = Files.createTempDirectory("readyapi-home").toFile();
        System.setProperty("user.home", tempHome.getPath());
        try {
            ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(tempHome, "settings.properties")));
            WorkspaceImpl workspace = (WorkspaceImpl) ApplicationEnvironment.createWorkspace();
            assertTrue(new File(tempHome, ApplicationEnvironment.DEFAULT_WORKSPACE_FILE).exists());
            WsdlProject project = workspace.createProject("Demo");
            project.addNewRestService("Pets").addNewResource("pets", "/pets");
            // The save writes the workspace and project files that the second createWorkspace
            // reads back.
            workspace.save(false, true);

            Workspace reopened = ApplicationEnvironment.createWorkspace();
            assertEquals(1, reopened.getProjectCount());
            RestService service = (RestService) ((WsdlProject) reopened.getProjectByName("Demo")).getInterfaceList().get(0);
            assertEquals("/pets", service.getResourceList().get(0).getPath());
            // The reopened project belongs to the new workspace, not to the first one.
            assertEquals(reopened, service.getProject().getParent());
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
