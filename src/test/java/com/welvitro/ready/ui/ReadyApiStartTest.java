package com.welvitro.ready.ui;

import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.actions.LoadUIPrefsTest;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.license.RecordingDialogs;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JSpinner;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The desktop program started with {@code -w} and {@code -p}, and its workspace's auto-save.
 */
public class ReadyApiStartTest {
    static String workspacePath;
    static List<String> askedAtStart;
    /**
     * Records the question of every prompt and answers none, so any password request shows up in
     * messages.
     */
    static RecordingDialogs dialogs = new RecordingDialogs() {
        @Override
        public String prompt(String question, String title, String value) {
            messages.add(question);
            return null;
        }
    };

    @BeforeClass
    public static void start() throws Exception {
        File home = ReadyApiMainTest.freshHome();
        workspacePath = new File(home, "work.xml").getPath();
        WorkspaceImpl workspace = new WorkspaceImpl(workspacePath, null);
        workspace.createProject("Plain");
        WsdlProject secret = workspace.createProject("Secret");
        secret.setShadowPassword("open sesame");
        // The project is saved encrypted before the program starts. Start can only open it by
        // using the password from -p.
        secret.setEncryptionMode(WsdlProject.EncryptionMode.ENCRYPTED);
        secret.save();
        // Set before main so that any dialog opened during start lands in the recording.
        UISupport.setDialogs(dialogs);
        // -p takes "project:password"; here the project is Secret and the password is "open
        // sesame".
        ReadyApiMain.main(new String[] {"-w", workspacePath, "-p", "Secret:open sesame"});
        // A copy, because a later test clears dialogs.messages.
        askedAtStart = new ArrayList<>(dialogs.messages);
    }

    @Test
    public void theWorkspaceOfWOpensWithTheEncryptedProjectsPasswordFromP() {
        WorkspaceImpl workspace = (WorkspaceImpl) ApplicationEnvironment.getWorkspace();
        assertEquals(workspacePath, workspace.getPath());
        assertEquals(2, workspace.getProjectCount());
        for (Project project : workspace.getProjectList()) {
            assertTrue(project.getName(), project.isOpen());
        }
        assertTrue(((WsdlProject) workspace.getProjectByName("Secret")).isPropertiesSuccessfullyDecrypted());
        // Empty means start opened Secret without prompting for its password.
        assertEquals(Collections.emptyList(), askedAtStart);
    }

    @Test
    public void aWrongPasswordGivenLeavesTheProjectClosedWithoutAsking() throws Exception {
        // Set and cleared here so the result does not depend on which test ran before.
        UISupport.setDialogs(dialogs);
        dialogs.messages.clear();
        StringToStringMap options = new StringToStringMap();
        options.put("Secret", "wrong");
        // A new WorkspaceImpl reads the file again, with the options mapping a project's name to
        // its password.
        WsdlProject secret = (WsdlProject) new WorkspaceImpl(workspacePath, options).getProjectByName("Secret");
        assertFalse(secret.isOpen());
        assertEquals(WsdlProject.ProjectEncryptionStatus.WRONG_PASSWORD, secret.getEncryptionStatus());
        // The notice is the only message. A prompt would have added its question as well.
        assertEquals(Collections.singletonList("Wrong password for project [Secret]; it stays closed"), dialogs.messages);
    }

    @Test
    public void theAutoSaveIntervalOfThePreferencesSavesAChangedProjectUntilItIsZero() throws Exception {
        WsdlProject plain = (WsdlProject) ApplicationEnvironment.getWorkspace().getProjectByName("Plain");
        LoadUIPrefsTest.onPreferences(() -> SoapUIPreferencesAction.getInstance().show("Desktop"),
                dialog -> VirtEditorInspectorsTest.find(dialog, JSpinner.class).get(0).setValue(1L));
        plain.addNewTestSuite("Saved by the timer");
        String saved = "";
        // Polls the project file once a second for at most 130 s, stopping as soon as the new
        // suite is in it.
        for (int i = 0; i < 130 && !saved.contains("Saved by the timer"); i++) {
            Thread.sleep(1000);
            saved = new String(Files.readAllBytes(new File(plain.getPath()).toPath()), StandardCharsets.UTF_8);
        }
        assertTrue(saved, saved.contains("Saved by the timer"));

        // An interval of 0 turns auto-save off.
        LoadUIPrefsTest.onPreferences(() -> SoapUIPreferencesAction.getInstance().show("Desktop"),
                dialog -> VirtEditorInspectorsTest.find(dialog, JSpinner.class).get(0).setValue(0L));
        // the timer's save task is cancelled
        assertEquals(1, ApplicationEnvironment.getApplicationTimer().purge());
    }
}
