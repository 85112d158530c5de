package com.eviware.soapui.plugins.vcs;

import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.actions.ShowProjectVcsHistoryAction;
import com.eviware.soapui.plugins.vcs.actions.ShowRemoteChangesAction;
import com.eviware.soapui.plugins.vcs.actions.SwitchBranchAction;
import com.eviware.soapui.plugins.vcs.actions.UpdateProjectFromRemoteVcsRepoAction;
import com.eviware.soapui.plugins.vcs.actions.VcsCommitAction;
import com.eviware.soapui.plugins.vcs.actions.VcsDiscardAction;
import com.eviware.soapui.plugins.vcs.actions.VcsInitRepositoryMenuAction;
import com.eviware.soapui.plugins.vcs.actions.VcsPushAction;
import com.eviware.soapui.plugins.vcs.actions.VcsTagAction;
import com.eviware.soapui.plugins.vcs.dialogs.RemoteChangesDialog;
import com.eviware.soapui.plugins.vcs.dialogs.RepositorySelectionDialog;
import com.eviware.soapui.plugins.vcs.dialogs.VcsBranchSelectionDialog;
import com.eviware.soapui.plugins.vcs.dialogs.VcsCommitChangesDialog;
import com.eviware.soapui.plugins.vcs.dialogs.VcsDiscardChangesDialog;
import com.eviware.soapui.plugins.vcs.dialogs.VcsHistoryDialog;
import com.eviware.soapui.plugins.vcs.dialogs.VcsTagDialog;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.SoapUIActionGroup;
import com.eviware.soapui.support.action.SoapUIActionMapping;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.action.swing.ActionList;
import com.eviware.soapui.support.action.swing.ActionSupport;
import com.welvitro.ready.apis.actions.ApisModuleActionListBuilder;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.Registries;
import com.welvitro.ready.license.RecordingDialogs;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.eclipse.jgit.api.Git;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The Git menu's jobs on a project of a workspace, with a bare repository on this machine as the
 * remote; the dialogs open under the display and the test answers them.
 */
public class GitJobsTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every confirmation the actions ask for is answered yes, so no action stops on a question the
     * test cannot see.
     */
    private final RecordingDialogs dialogs = new RecordingDialogs() {
        @Override
        public boolean confirm(String question, String title) {
            return true;
        }
    };
    private WorkspaceImpl workspace;
    private File bare;

    @Before
    public void setUp() throws Exception {
        // The recording dialogs go in before the workspace exists, so messages from creating the
        // project are recorded too.
        UISupport.setDialogs(dialogs);
        workspace = new WorkspaceImpl(new File(folder.getRoot(), "workspace.xml").getPath(), new StringToStringMap());
        ApplicationEnvironment.setWorkspace(workspace);
        workspace.createProject("Git Project", new File(folder.getRoot(), "git-project.xml"));
        bare = folder.newFolder("remote.git");
        // A bare repository on disk acts as the remote; its handle is closed at once so only the
        // actions open it later.
        Git.init().setBare(true).setDirectory(bare).call().close();
    }

    @After
    public void tearDown() {
        // The workspace is static application state and would otherwise reach the next test.
        ApplicationEnvironment.setWorkspace(null);
    }

    private WsdlProjectPro project() {
        // setUp creates exactly one project, so index 0 is always it.
        return (WsdlProjectPro) workspace.getProjectAt(0);
    }

    /**
     * The action as the project's Git submenu holds it.
     */
    @SuppressWarnings("unchecked")
    private static AbstractSoapUIAction<WsdlProjectPro> action(Class<?> type) {
        // The action is taken from the registry group rather than constructed, so a test fails if
        // the action is not registered in the Git menu.
        SoapUIActionGroup group = Registries.getActionRegistry().getActionGroup("GitSubMenuActions");
        for (SoapUIActionMapping mapping : group.getActionMappings()) {
            if (type.isInstance(mapping.getAction())) {
                return (AbstractSoapUIAction<WsdlProjectPro>) mapping.getAction();
            }
        }
        throw new AssertionError(type + " is not in the Git menu");
    }

    /**
     * Performs the action; the dialog that it opens is answered on the Swing thread.
     */
    private <T extends JDialog> void perform(Class<?> actionType, Class<T> dialogType, Consumer<T> answer) throws Exception {
        // The action opens a modal dialog and blocks until it closes, so it runs on its own thread
        // while this thread looks for the dialog.
        Thread thread = new Thread(() -> action(actionType).perform(project(), null));
        thread.start();
        T dialog = null;
        try {
            // Polls up to 200 times, 50 ms apart, so the dialog gets about 10 seconds to appear.
            for (int i = 0; i < 200 && dialog == null; i++) {
                for (Window window : Window.getWindows()) {
                    // isShowing skips dialogs that an earlier call disposed but that
                    // Window.getWindows still lists.
                    if (dialogType.isInstance(window) && window.isShowing()) {
                        dialog = dialogType.cast(window);
                    }
                }
                Thread.sleep(50);
            }
            // The recorded messages are in the failure text, because an action that fails before
            // its dialog usually reports why through them.
            assertNotNull(dialogType.getSimpleName() + " did not open " + dialogs.messages, dialog);
            T shown = dialog;
            SwingUtilities.invokeAndWait(() -> answer.accept(shown));
        } finally {
            // a dialog that a failed answer left open would keep the action's thread blocked
            T left = dialog;
            SwingUtilities.invokeAndWait(() -> {
                if (left != null && left.isShowing()) {
                    left.dispose();
                }
            });
            // A bounded join: a thread that never ends makes the assertion below fail instead of
            // hanging the build.
            thread.join(20000);
        }
        assertFalse(thread.isAlive());
    }

    @SuppressWarnings("unchecked")
    private static <C extends Component> C find(Container root, String name) {
        for (Component component : root.getComponents()) {
            // Matches a component name or a button's text, depth first; the first match wins.
            if (name.equals(component.getName()) || (component instanceof AbstractButton && name.equals(((AbstractButton) component).getText()))) {
                return (C) component;
            }
            if (component instanceof Container) {
                Component found = find((Container) component, name);
                if (found != null) {
                    return (C) found;
                }
            }
        }
        // Null when nothing matches; callers cast and use the result, so a missing component fails
        // as a NullPointerException.
        return null;
    }

    private static void click(JDialog dialog, String text) {
        ((AbstractButton) find(dialog.getContentPane(), text)).doClick();
    }

    private void initAndCommit(String description) throws Exception {
        // Initialising asks only for confirmation, so it runs on this thread.
        action(VcsInitRepositoryMenuAction.class).perform(project(), null);
        // The saved change gives the commit something to include.
        change(description);
        perform(VcsCommitAction.class, VcsCommitChangesDialog.class, dialog -> {
            ((JTextComponent) find(dialog.getContentPane(), "message")).setText("First version");
            click(dialog, "Commit");
        });
    }

    private String mainBranch() {
        // The branch name is read from the integration because Git's default branch name is
        // configurable.
        return SimpleVcsIntegrationRegistry.instance().getVcsIntegrationByProject(project()).getCurrentBranch(project()).getName();
    }

    private void change(String description) throws Exception {
        project().setDescription(description);
        project().save();
    }

    private void pushThroughDialog() throws Exception {
        perform(VcsPushAction.class, RepositorySelectionDialog.class, dialog -> {
            ((JTextComponent) find(dialog.getContentPane(), "url")).setText(bare.toURI().toString());
            click(dialog, "OK");
        });
    }

    /**
     * Another clone of the remote changes the project and pushes, on the branch given.
     */
    private void pushFromOtherClone(String branch, String description) throws Exception {
        // The nanoTime suffix gives each call its own clone directory.
        File clone = new File(folder.getRoot(), "clone-" + System.nanoTime());
        try (Git git = Git.cloneRepository().setURI(bare.toURI().toString()).setDirectory(clone).call()) {
            // A clone checks out the remote's default branch; any other branch is created locally,
            // and the push below creates it on the remote.
            if (!branch.equals(git.getRepository().getBranch())) {
                git.checkout().setCreateBranch(true).setName(branch).call();
            }
            File document = new File(clone, "project.xml");
            // The description is the replacement string of replaceAll, so a '$' or '\' in it would
            // be read as a group reference or escape.
            Files.write(document.toPath(), new String(Files.readAllBytes(document.toPath()), StandardCharsets.UTF_8)
                    .replaceAll("<con:description>[^<]*</con:description>", "<con:description>" + description + "</con:description>")
                    .getBytes(StandardCharsets.UTF_8));
            // setAll stages the modified tracked file, so no separate add is needed.
            git.commit().setAll(true).setMessage("Changed elsewhere").call();
            git.push().setRemote("origin").add(branch).call();
        }
    }

    private ActionList gitSubmenu() {
        // The menu is built as the project's context menu builds it, so the enabled states follow
        // the project's state.
        ActionList menu = new ApisModuleActionListBuilder().buildActionList(project());
        for (int i = 0; i < menu.getActionCount(); i++) {
            if (menu.getActionAt(i) instanceof ActionSupport.ActionListAction && "Git".equals(menu.getActionAt(i).getValue(Action.NAME))) {
                return ((ActionSupport.ActionListAction) menu.getActionAt(i)).getActionList();
            }
        }
        throw new AssertionError("No Git submenu");
    }

    private static Action entry(ActionList list, String name) {
        for (int i = 0; i < list.getActionCount(); i++) {
            if (name.equals(list.getActionAt(i).getValue(Action.NAME))) {
                return list.getActionAt(i);
            }
        }
        throw new AssertionError("No entry " + name);
    }

    @Test
    public void projectContextMenuHasTheGitSubmenu() {
        // Before a repository exists, Commit is disabled.
        assertFalse(entry(gitSubmenu(), "Commit").isEnabled());
        entry(gitSubmenu(), "Initialize Git Repository").actionPerformed(null);
        assertTrue(entry(gitSubmenu(), "Commit").isEnabled());
        assertFalse(entry(gitSubmenu(), "Initialize Git Repository").isEnabled());
    }

    @Test
    public void initCommitAndHistory() throws Exception {
        initAndCommit("one");
        assertTrue(project().isComposite());
        assertTrue(new File(project().getPath(), ".git").isDirectory());
        assertFalse(new File(folder.getRoot(), "git-project.xml").exists());
        // Reading the workspace file again shows that the saved project path follows the project
        // into its repository folder.
        WorkspaceImpl reopened = new WorkspaceImpl(workspace.getPath(), new StringToStringMap());
        assertEquals(project().getPath(), reopened.getProjectAt(0).getPath());
        assertEquals("one", ((WsdlProjectPro) reopened.getProjectAt(0)).getDescription());
        perform(ShowProjectVcsHistoryAction.class, VcsHistoryDialog.class, dialog -> {
            JTable table = find(dialog.getContentPane(), "history");
            assertEquals(1, table.getRowCount());
            // Column 3 of the history table holds the commit message.
            assertEquals("First version", table.getValueAt(0, 3));
            click(dialog, "Close");
        });
    }

    @Test
    public void discardGoesBackToTheCommittedProject() throws Exception {
        initAndCommit("one");
        change("two");
        perform(VcsDiscardAction.class, VcsDiscardChangesDialog.class, dialog -> {
            // The description is the only change since the commit.
            assertEquals(1, ((JList<?>) find(dialog.getContentPane(), "changes")).getModel().getSize());
            click(dialog, "Discard");
        });
        assertEquals("one", project().getDescription());
    }

    @Test
    public void pushThenUpdateFromRemote() throws Exception {
        initAndCommit("one");
        pushThroughDialog();
        assertTrue(dialogs.messages.toString(), dialogs.messages.contains("The changes were pushed to the remote repository"));
        pushFromOtherClone(mainBranch(), "from elsewhere");
        // Updating from the remote opens no dialog.
        action(UpdateProjectFromRemoteVcsRepoAction.class).perform(project(), null);
        assertEquals("from elsewhere", project().getDescription());
    }

    @Test
    public void remoteChangesShowBothDiffs() throws Exception {
        initAndCommit("one");
        pushThroughDialog();
        pushFromOtherClone(mainBranch(), "remote text");
        change("local text");
        perform(ShowRemoteChangesAction.class, RemoteChangesDialog.class, dialog -> {
            JTextComponent diff = find(dialog.getContentPane(), "diff");
            JList<?> remote = find(dialog.getContentPane(), "remoteChanges");
            // Clearing first makes selecting index 0 fire a selection change even if it was
            // already selected, which refreshes the diff.
            remote.clearSelection();
            remote.setSelectedIndex(0);
            assertTrue(remote.getSelectedValue() instanceof RemoteVcsUpdate);
            // "+  " is the diff's added-line mark followed by the element's indentation in
            // project.xml.
            assertTrue(diff.getText(), diff.getText().contains("+  <con:description>remote text"));
            JList<?> local = find(dialog.getContentPane(), "localChanges");
            local.clearSelection();
            local.setSelectedIndex(0);
            assertTrue(local.getSelectedValue() instanceof LocalVcsUpdate);
            assertTrue(diff.getText(), diff.getText().contains("+  <con:description>local text"));
            click(dialog, "Close");
        });
    }

    @Test
    public void switchToAnotherBranchAndBack() throws Exception {
        initAndCommit("one");
        String main = mainBranch();
        pushThroughDialog();
        // The other clone creates the feature branch on the remote, so the branch list must come
        // from there.
        pushFromOtherClone("feature", "on feature");
        perform(SwitchBranchAction.class, VcsBranchSelectionDialog.class, dialog -> {
            JList<VcsBranch> branches = find(dialog.getContentPane(), "branches");
            for (int i = 0; i < branches.getModel().getSize(); i++) {
                if (branches.getModel().getElementAt(i).getName().equals("feature")) {
                    branches.setSelectedIndex(i);
                }
            }
            click(dialog, "Switch");
        });
        assertEquals("on feature", project().getDescription());
        perform(SwitchBranchAction.class, VcsBranchSelectionDialog.class, dialog -> {
            JList<VcsBranch> branches = find(dialog.getContentPane(), "branches");
            for (int i = 0; i < branches.getModel().getSize(); i++) {
                if (branches.getModel().getElementAt(i).getName().equals(main)) {
                    branches.setSelectedIndex(i);
                }
            }
            click(dialog, "Switch");
        });
        assertEquals("one", project().getDescription());
    }

    @Test
    public void tagAndListTags() throws Exception {
        initAndCommit("one");
        perform(VcsTagAction.class, VcsTagDialog.class, dialog -> {
            ((JTextComponent) find(dialog.getContentPane(), "tagName")).setText("v1.0");
            click(dialog, "Create Tag");
            assertEquals("v1.0", ((JList<?>) find(dialog.getContentPane(), "tags")).getModel().getElementAt(0));
            click(dialog, "Close");
        });
    }

    @Test
    public void rejectedPushReportsTheError() throws Exception {
        initAndCommit("one");
        pushThroughDialog();
        // The remote moves on from the pushed commit, so the local commit below is not a
        // fast-forward.
        pushFromOtherClone(mainBranch(), "elsewhere");
        change("here");
        perform(VcsCommitAction.class, VcsCommitChangesDialog.class, dialog -> {
            // the one change is selected and its diff shown
            JTextComponent diff = find(dialog.getContentPane(), "diff");
            assertTrue(diff.getText(), diff.getText().contains("+  <con:description>here"));
            ((JTextComponent) find(dialog.getContentPane(), "message")).setText("Second version");
            click(dialog, "Commit");
        });
        // Cleared so the assertion below sees only the push's messages.
        dialogs.messages.clear();
        // This push opens no repository dialog, because the first push stored the remote.
        action(VcsPushAction.class).perform(project(), null);
        assertTrue(dialogs.messages.toString(), dialogs.messages.stream().anyMatch(message -> message.contains("REJECTED_NONFASTFORWARD")));
    }

    @Test
    public void pushToAnUnreachableRemoteReportsTheCause() throws Exception {
        initAndCommit("one");
        dialogs.messages.clear();
        perform(VcsPushAction.class, RepositorySelectionDialog.class, dialog -> {
            ((JTextComponent) find(dialog.getContentPane(), "url")).setText(new File(folder.getRoot(), "missing.git").toURI().toString());
            click(dialog, "OK");
        });
        // Exactly one message: the failure is reported once.
        assertEquals(1, dialogs.messages.size());
        // The message is the cause, not the exception's class name followed by its text.
        assertFalse(dialogs.messages.get(0), dialogs.messages.get(0).startsWith(VcsIntegrationException.class.getName()));
        assertTrue(dialogs.messages.get(0), dialogs.messages.get(0).contains("missing.git"));
        // A remote that could not be reached is not kept for the project.
        assertFalse(SimpleVcsIntegrationRegistry.instance().getVcsIntegrationByProject(project()).hasRemoteRepository(project()));
    }
}
