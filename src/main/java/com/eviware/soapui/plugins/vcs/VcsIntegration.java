package com.eviware.soapui.plugins.vcs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.workspace.Workspace;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.jgit.transport.CredentialsProvider;

public interface VcsIntegration {
    /**
     * Tries to activate the integration
     *
     * @param wsdlProjectPro The Project.
     * @return Whether activation was successful or not.
     * @see com.eviware.soapui.plugins.vcs.ActivationStatus for details about status
     */
    public ActivationStatus activateFor(WsdlProjectPro wsdlProjectPro);

    /**
     * Build user interface for defining remote repository settings.
     *
     * @param project that the settings belong to.
     * @return Ui component(s)
     */
    public RepositorySelectionGui buildRepositorySelectionGui(WsdlProjectPro project);

    /**
     * Build a ui for downloading projects from a vcs-repository
     *
     * @param workspace The workspace
     * @return The ui component/panel
     */
    public ImportProjectFromVcsGui buildRepositoryDownloadGui(Workspace workspace);

    /**
     * Get the available updates in remote repository
     *
     * @param projectFile The project file
     * @return changes in remote vcs
     */
    public Collection<VcsUpdate> getRemoteRepositoryUpdates(File projectFile);

    /**
     * Get changes/updates that are local to the vcs repository
     *
     * @param project The project in question
     * @return The local changes/updates
     */
    public Collection<VcsUpdate> getLocalRepositoryUpdates(WsdlProjectPro project);

    /**
     * Updates project from remote repository
     *
     * @param projectFile           The file to update
     * @param overwriteLocalChanges True whether local changes should be reverted to match remote version.
     * @return True whether the update was successful.
     */
    public boolean updateFromRemoteRepository(File projectFile, boolean overwriteLocalChanges);

    /**
     * Publish updates/changes to the repository. (commit)
     *
     * @param updatesToCommit Set of updates to commit.
     * @param commitMessage   The commit message
     * @return Status codes of commit
     */
    public CommitResult commit(Collection<VcsUpdate> updatesToCommit, String commitMessage);

    /**
     * Publish updates/changes to the remote repository so that pull/update is successful by all remote repository users.
     *
     * @param project The project that is local to the vcs repository
     * @return Status codes of publishing
     */
    public CommitResult pushToRemote(WsdlProjectPro project);

    /**
     * Revert/undo changes to the set of updates.
     *
     * @param changes the set of updates to revert
     */
    public void revert(Collection<VcsUpdate> changes) throws VcsIntegrationException;

    /**
     * Gets the names of all tags published to remote repository
     *
     * @param project The project that is local to the vcs repository
     * @return All tag names
     */
    public Set<String> getAvailableTags(WsdlProjectPro project) throws VcsIntegrationException;

    /**
     * Creates a tag
     *
     * @param project The project that is local to the vcs repository
     * @param tagName The name of the tag
     */
    public void createTag(WsdlProjectPro project, String tagName);

    /**
     * Get project history for local repository
     *
     * @param project The project that is local to the vcs repository
     * @return The list of versions/commits
     */
    public List<HistoryEntry> getProjectHistory(WsdlProjectPro project);

    /**
     * Gets the names of all branches
     *
     * @param project The project that is local to the vcs repository
     * @return All branch names
     */
    public List<VcsBranch> getBranchList(WsdlProjectPro project);

    /**
     * Switch to another branch.
     *
     * @param project      The project that is local to the vcs repository
     * @param localBranchInfo The branch to be checked out
     * @return true if the operation is successful
     */
    public boolean switchBranch(WsdlProjectPro project, VcsBranch localBranchInfo);

    /**
     * Checks whether the given file has been activated for this integration.
     *
     * @param projectFile The file (not null)
     * @return True if the file has been activated, false otherwise.
     */
    public boolean isActivatedFor(File projectFile);

    /**
     * The name of the integration
     *
     * @return The name of the integration
     */
    public String getName();

    /**
     * The description of the integration
     *
     * @return The description of the integration
     */
    public String getDescription();

    /**
     * Links the project to the given remote using the given credentials, and returns whether that
     * worked. The activation flow in VcsUtils calls this only after activateFor succeeds.
     */
    public boolean setupRemoteRepository(WsdlProjectPro activeProject, String remoteRepositoryId, CredentialsProvider credentialsProvider);

    /**
     * The addRemote flow uses this to skip the dialog when a remote already exists.
     */
    public boolean hasRemoteRepository(WsdlProjectPro project);

    public boolean hasRemoteRepository(File projectFile);

    public VcsBranch getCurrentBranch(WsdlProjectPro project);
}
