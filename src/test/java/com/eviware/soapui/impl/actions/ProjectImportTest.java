package com.eviware.soapui.impl.actions;

import com.eviware.soapui.DefaultSoapUICore;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.tree.SoapUITreeModel;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Guice;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.LicenseInitializerModule;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.RecordingDialogs;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ProjectImportTest {

    @Test
    public void importsSavedProjectsIntoTheNavigatorAndRefusesAFileThatIsNoProject() throws Exception {
        File folder = Files.createTempDirectory("project-import").toFile();
        // The settings file sits in the temporary folder, so the run writes nothing to the user's
        // own settings.
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        RecordingDialogs dialogs = new RecordingDialogs();
        // The recording dialogs keep each message as text instead of showing it, so messages can
        // be asserted.
        UISupport.setDialogs(dialogs);
        File saved = new File(folder, "saved-project.xml");
        WsdlProject savedProject = new WsdlProject();
        savedProject.setName("Saved");
        savedProject.addNewRestService("Pets").addNewResource("pets", "/pets");
        savedProject.saveIn(saved);
        File second = new File(folder, "second-project.xml");
        // The same project object is saved again under a new name. The second file differs only in
        // its name.
        savedProject.setName("Second");
        savedProject.saveIn(second);

        WorkspaceImpl workspace = new WorkspaceImpl(new File(folder, "workspace.xml").getPath(), null);
        // The tree is made before the imports, so it must pick up projects added later. The
        // getPath checks show it did.
        SoapUITreeModel navigatorTree = new SoapUITreeModel(workspace, null, null);
        new ProImportWsdlProjectAction().perform(workspace, saved.getPath());
        // perform takes both a path string and a File.
        new ProImportWsdlProjectAction().perform(workspace, second);
        assertEquals(2, workspace.getProjectCount());
        WsdlProject imported = (WsdlProject) workspace.getProjectByName("Saved");
        assertNotNull(navigatorTree.getPath(imported.getInterfaceList().get(0)));
        assertNotNull(navigatorTree.getPath(workspace.getProjectByName("Second")));
        // Each of the two imports reports success exactly once.
        assertEquals(2, dialogs.messages.stream().filter(m -> m.equals("The project was imported into the workspace")).count());

        File notAProject = new File(folder, "notes.xml");
        Files.writeString(notAProject.toPath(), "<notes/>");
        // Cleared so that message 0 is the refusal of the file that is no project.
        dialogs.messages.clear();
        new ProImportWsdlProjectAction().perform(workspace, notAProject.getPath());
        assertEquals(2, workspace.getProjectCount());
        assertTrue(dialogs.messages.toString(), dialogs.messages.get(0).equals("The file " + notAProject.getAbsolutePath() + " is no project"));
    }

    @Test
    public void theCompositeImportNeedsALicenceAndFromBehindItsCheckAFolderIsNoProject() throws Exception {
        File folder = Files.createTempDirectory("composite-import").toFile();
        ApplicationEnvironment.setSoapUICore(new DefaultSoapUICore(new File(folder, "settings.properties")));
        RecordingDialogs dialogs = new RecordingDialogs();
        UISupport.setDialogs(dialogs);
        WorkspaceImpl workspace = new WorkspaceImpl(new File(folder, "workspace.xml").getPath(), null);
        File composite = new File(folder, "composite");
        composite.mkdir();

        String home = System.getProperty("user.home");
        // user.home points at the temporary folder while the licence manager is made, so no
        // licence is found there. The expected message depends on that.
        System.setProperty("user.home", folder.getPath());
        try {
            Guice.createInjector(new LicenseInitializerModule()).getInstance(LicenseManagerServiceFactory.class);
            new ImportCompositeWsdlProjectAction().perform(workspace, composite);
        } finally {
            // Restored in finally so later code sees the real home, even when the import throws.
            System.setProperty("user.home", home);
        }
        assertEquals("[Importing a composite project needs a licence]", dialogs.messages.toString());

        dialogs.messages.clear();
        // The internal action is reached without the licence check. A folder must still be refused
        // and leave the workspace empty.
        new InternalProImportWsdlProjectAction().perform(workspace, composite);
        assertEquals(0, workspace.getProjectCount());
        assertEquals("[The file " + composite.getAbsolutePath() + " is no project]", dialogs.messages.toString());
    }
}
