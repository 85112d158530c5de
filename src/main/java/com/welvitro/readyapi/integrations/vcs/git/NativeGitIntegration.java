package com.welvitro.readyapi.integrations.vcs.git;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.plugins.vcs.ActivationStatus;
import com.eviware.soapui.plugins.vcs.CommitResult;
import com.eviware.soapui.plugins.vcs.HistoryEntry;
import com.eviware.soapui.plugins.vcs.ImportProjectFromVcsGui;
import com.eviware.soapui.plugins.vcs.LocalVcsUpdate;
import com.eviware.soapui.plugins.vcs.RemoteVcsUpdate;
import com.eviware.soapui.plugins.vcs.RepositorySelectionGui;
import com.eviware.soapui.plugins.vcs.VcsBranch;
import com.eviware.soapui.plugins.vcs.VcsIntegration;
import com.eviware.soapui.plugins.vcs.VcsIntegrationException;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.plugins.vcs.VcsUpdate.VcsUpdateType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.jgit.api.CheckoutCommand;
import org.eclipse.jgit.api.CreateBranchCommand;
import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.api.ListBranchCommand;
import org.eclipse.jgit.api.MergeResult;
import org.eclipse.jgit.api.ResetCommand;
import org.eclipse.jgit.api.Status;
import org.eclipse.jgit.api.errors.GitAPIException;
import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.DiffFormatter;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.Ref;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.revwalk.RevCommit;
import org.eclipse.jgit.revwalk.RevWalk;
import org.eclipse.jgit.revwalk.filter.RevFilter;
import org.eclipse.jgit.transport.CredentialsProvider;
import org.eclipse.jgit.transport.PushResult;
import org.eclipse.jgit.transport.RemoteRefUpdate;
import org.eclipse.jgit.transport.URIish;
import org.eclipse.jgit.util.io.DisabledOutputStream;

/**
 * Git on jgit. A composite project's folder is the working copy of its repository; its remote is
 * "origin", reached with the credentials given when it was set up.
 */
public class NativeGitIntegration implements VcsIntegration {
    static final String REMOTE = "origin";

    /**
     * Both maps are keyed by absolute folder, so relative and absolute paths of one project share
     * one Git and one credentials entry. Credentials are held only in memory.
     */
    private final Map<File, Git> repositories = new ConcurrentHashMap<>();
    private final Map<File, CredentialsProvider> credentials = new ConcurrentHashMap<>();

    public ActivationStatus activateFor(WsdlProjectPro project) {
        File folder = new File(project.getPath());
        // The project path must be an existing folder; a single project file cannot be activated.
        if (!folder.isDirectory()) {
            return ActivationStatus.FAILED;
        }
        // An existing .git is left as it is; git() opens it when first needed.
        if (!isActivatedFor(folder)) {
            try {
                repositories.put(folder.getAbsoluteFile(), Git.init().setDirectory(folder).call());
            } catch (GitAPIException e) {
                throw new VcsIntegrationException("Could not create a Git repository in " + folder, e);
            }
        }
        return ActivationStatus.SUCCESSFUL;
    }

    public RepositorySelectionGui buildRepositorySelectionGui(WsdlProjectPro project) {
        return new GitRepositorySelectionGui(this);
    }

    /**
     * The program has no screen that downloads a project from a repository.
     */
    public ImportProjectFromVcsGui buildRepositoryDownloadGui(Workspace workspace) {
        return null;
    }

    /**
     * The files that the remote's branch changed since it parted from the local one.
     */
    public Collection<VcsUpdate> getRemoteRepositoryUpdates(File projectFile) {
        Git git = git(projectFile);
        Repository repository = git.getRepository();
        List<VcsUpdate> updates = new ArrayList<>();
        try {
            // The fetch refreshes the remote-tracking branch. Without "origin" it does nothing,
            // and the branch below may not resolve.
            fetch(projectFile);
            // For example "refs/remotes/origin/main". This is null if the branch was never fetched
            // or the remote lacks it; there are then no updates.
            ObjectId remote = repository.resolve(remoteBranch(repository));
            if (remote == null) {
                return updates;
            }
            // This is null in a repository without commits.
            ObjectId head = repository.resolve(Constants.HEAD);
            try (RevWalk walk = new RevWalk(repository);
                 ObjectReader reader = repository.newObjectReader();
                 DiffFormatter formatter = new DiffFormatter(DisabledOutputStream.INSTANCE)) {
                RevCommit remoteCommit = walk.parseCommit(remote);
                RevCommit base = null;
                if (head != null) {
                    // With the MERGE_BASE filter, the walk yields the common ancestor of the two
                    // starts. next() is null when the histories share no commit.
                    walk.setRevFilter(RevFilter.MERGE_BASE);
                    walk.markStart(remoteCommit);
                    walk.markStart(walk.parseCommit(head));
                    base = walk.next();
                }
                // scan() needs the repository to read the trees' objects.
                formatter.setRepository(repository);
                // The diff runs from the merge base to the remote commit, so only the remote's
                // changes show, not the local ones. With no base, every remote file is an
                // addition.
                for (DiffEntry entry : formatter.scan(GitCommandHelper.treeOf(base == null ? null : base.getTree(), reader),
                        GitCommandHelper.treeOf(remoteCommit.getTree(), reader))) {
                    updates.add(new RemoteVcsUpdate(entry, repository));
                }
            }
        } catch (IOException e) {
            throw new VcsIntegrationException("Could not read the remote changes: " + e.getMessage(), e);
        }
        return updates;
    }

    public Collection<VcsUpdate> getLocalRepositoryUpdates(WsdlProjectPro project) {
        Git git = git(new File(project.getPath()));
        List<VcsUpdate> updates = new ArrayList<>();
        try {
            Status status = git.status().call();
            // Untracked and newly staged files both count as ADDED. A path in both sets is listed
            // once.
            addUpdates(updates, project, VcsUpdateType.ADDED, git.getRepository(), status.getUntracked(), status.getAdded());
            // "modified" holds unstaged changes and "changed" staged ones.
            addUpdates(updates, project, VcsUpdateType.MODIFIED, git.getRepository(), status.getModified(), status.getChanged());
            // "missing" holds files gone from disk but still in the index; "removed" holds
            // deletions already staged.
            addUpdates(updates, project, VcsUpdateType.DELETED, git.getRepository(), status.getMissing(), status.getRemoved());
        } catch (GitAPIException e) {
            throw new VcsIntegrationException("Could not read the local changes: " + e.getMessage(), e);
        }
        return updates;
    }

    @SafeVarargs
    private static void addUpdates(List<VcsUpdate> updates, WsdlProjectPro project, VcsUpdateType type, Repository repository, Set<String>... paths) {
        // Insertion order keeps the sets' order while dropping duplicates.
        Set<String> all = new LinkedHashSet<>();
        for (Set<String> set : paths) {
            all.addAll(set);
        }
        for (String path : all) {
            updates.add(new LocalVcsUpdate(project, type, path, repository));
        }
    }

    /**
     * Fetches the remote and merges its branch into the local one; true when that changed the
     * working copy.
     */
    public boolean updateFromRemoteRepository(File projectFile, boolean overwriteLocalChanges) {
        Git git = git(projectFile);
        try {
            fetch(projectFile);
            // The local branch is merged with the same-named branch of "origin".
            ObjectId remote = git.getRepository().resolve(remoteBranch(git.getRepository()));
            if (remote == null) {
                return false;
            }
            // A hard reset drops staged and unstaged changes to tracked files before the merge. It
            // is skipped when there is no commit to reset to.
            if (overwriteLocalChanges && git.getRepository().resolve(Constants.HEAD) != null) {
                git.reset().setMode(ResetCommand.ResetType.HARD).call();
            }
            // The merge can fast-forward or create a merge commit on the current branch.
            MergeResult result = git.merge().include(remote).call();
            // A conflicting or failed merge is thrown, with its status in the message.
            if (!result.getMergeStatus().isSuccessful()) {
                throw new VcsIntegrationException("Could not merge the remote changes: " + result.getMergeStatus());
            }
            // True for fast-forwards and merges; false only when the branch was already up to
            // date.
            return result.getMergeStatus() != MergeResult.MergeStatus.ALREADY_UP_TO_DATE;
        } catch (GitAPIException | IOException e) {
            throw new VcsIntegrationException("Could not update from the remote repository: " + e.getMessage(), e);
        }
    }

    public CommitResult commit(Collection<VcsUpdate> updatesToCommit, String commitMessage) {
        // An empty list is a FAILED result, not an exception.
        if (updatesToCommit.isEmpty()) {
            return new CommitResult(CommitResult.CommitStatus.FAILED, "Nothing to commit");
        }
        // All updates are staged and committed in the repository of the first one.
        Git git = Git.wrap(updatesToCommit.iterator().next().getRepository());
        try {
            for (VcsUpdate update : updatesToCommit) {
                // A deleted path needs rm: add alone does not stage the removal of a missing file.
                if (update.getType() == VcsUpdateType.DELETED) {
                    git.rm().addFilepattern(update.getRelativePath()).call();
                } else {
                    git.add().addFilepattern(update.getRelativePath()).call();
                }
            }
            // The commit takes the whole index, so changes staged earlier outside this list go in
            // too.
            RevCommit commit = git.commit().setMessage(commitMessage).call();
            return new CommitResult(CommitResult.CommitStatus.SUCCESSFUL, "Committed " + commit.getName());
        } catch (GitAPIException e) {
            // Failures come back as a FAILED result, while push failures below are thrown.
            return new CommitResult(CommitResult.CommitStatus.FAILED, e.getMessage());
        }
    }

    /**
     * Pushes the current branch; a refused update fails with the remote's reason.
     */
    public CommitResult pushToRemote(WsdlProjectPro project) {
        File folder = new File(project.getPath());
        try {
            StringBuilder failures = new StringBuilder();
            // With no credentials stored for the folder, the provider is null and jgit's default
            // applies.
            for (PushResult result : git(folder).push().setRemote(REMOTE).setCredentialsProvider(credentials.get(folder.getAbsoluteFile())).call()) {
                for (RemoteRefUpdate update : result.getRemoteUpdates()) {
                    // Any status but OK or UP_TO_DATE, a rejected non-fast-forward for example, is
                    // collected with the remote's message, one line per ref.
                    if (update.getStatus() != RemoteRefUpdate.Status.OK && update.getStatus() != RemoteRefUpdate.Status.UP_TO_DATE) {
                        failures.append(update.getRemoteName()).append(": ").append(update.getStatus())
                                .append(update.getMessage() == null ? "" : " (" + update.getMessage() + ")").append('\n');
                    }
                }
            }
            return failures.length() == 0 ? new CommitResult(CommitResult.CommitStatus.SUCCESSFUL, "Pushed")
                    : new CommitResult(CommitResult.CommitStatus.FAILED, "The remote repository refused the push:\n" + failures);
        } catch (GitAPIException e) {
            throw new VcsIntegrationException("Could not push to the remote repository", e);
        }
    }

    /**
     * Brings each file back to its last committed state; a file that was never committed is
     * deleted.
     */
    public void revert(Collection<VcsUpdate> changes) throws VcsIntegrationException {
        try {
            for (VcsUpdate change : changes) {
                Git git = Git.wrap(change.getRepository());
                if (change.getType() == VcsUpdateType.ADDED) {
                    // Resetting the path unstages a newly added file. The file is then deleted
                    // from disk, where its only copy was.
                    git.reset().addPath(change.getRelativePath()).call();
                    new File(change.getRepository().getWorkTree(), change.getRelativePath()).delete();
                } else {
                    // Checking out from HEAD restores the path in both the index and the working
                    // tree.
                    git.checkout().setStartPoint(Constants.HEAD).addPath(change.getRelativePath()).call();
                }
            }
        } catch (GitAPIException e) {
            throw new VcsIntegrationException("Could not discard the changes: " + e.getMessage(), e);
        }
    }

    public Set<String> getAvailableTags(WsdlProjectPro project) throws VcsIntegrationException {
        Set<String> tags = new LinkedHashSet<>();
        try {
            for (Ref ref : git(new File(project.getPath())).tagList().call()) {
                // For example "refs/tags/v1" becomes "v1".
                tags.add(Repository.shortenRefName(ref.getName()));
            }
        } catch (GitAPIException e) {
            throw new VcsIntegrationException("Could not list the tags", e);
        }
        return tags;
    }

    /**
     * Tags the last commit, and publishes the tag where the project has a remote.
     */
    public void createTag(WsdlProjectPro project, String tagName) {
        File folder = new File(project.getPath());
        try {
            git(folder).tag().setName(tagName).call();
            if (hasRemoteRepository(folder)) {
                // Only the new tag is pushed, as "refs/tags/<name>".
                git(folder).push().setRemote(REMOTE).add(Constants.R_TAGS + tagName)
                        .setCredentialsProvider(credentials.get(folder.getAbsoluteFile())).call();
            }
        } catch (GitAPIException e) {
            throw new VcsIntegrationException("Could not create tag " + tagName + ": " + e.getMessage(), e);
        }
    }

    public List<HistoryEntry> getProjectHistory(WsdlProjectPro project) {
        Git git = git(new File(project.getPath()));
        List<HistoryEntry> history = new ArrayList<>();
        try {
            // The log needs a HEAD to start from; a repository without commits has an empty
            // history.
            if (git.getRepository().resolve(Constants.HEAD) != null) {
                for (RevCommit commit : git.log().call()) {
                    history.add(new HistoryEntry(commit.getName(), commit.getAuthorIdent().getName(),
                            commit.getAuthorIdent().getWhen(), commit.getFullMessage()));
                }
            }
        } catch (GitAPIException | IOException e) {
            throw new VcsIntegrationException("Could not read the history: " + e.getMessage(), e);
        }
        return history;
    }

    /**
     * The local branches, then the remote's branches that have no local one.
     */
    public List<VcsBranch> getBranchList(WsdlProjectPro project) {
        File folder = new File(project.getPath());
        Git git = git(folder);
        List<VcsBranch> branches = new ArrayList<>();
        try {
            // The fetch brings the remote-tracking branches up to date before they are listed.
            fetch(folder);
            for (Ref ref : git.branchList().call()) {
                branches.add(new VcsBranch(Repository.shortenRefName(ref.getName()), false));
            }
            String remotePrefix = Constants.R_REMOTES + REMOTE + "/";
            for (Ref ref : git.branchList().setListMode(ListBranchCommand.ListMode.REMOTE).call()) {
                // "refs/remotes/origin/dev" gives "dev". "origin/HEAD" is a symbolic ref, not a
                // branch, so it is skipped.
                String name = ref.getName().substring(remotePrefix.length());
                if (ref.getName().startsWith(remotePrefix) && !Constants.HEAD.equals(name)
                        && branches.stream().noneMatch(branch -> branch.getName().equals(name))) {
                    branches.add(new VcsBranch(name, true));
                }
            }
        } catch (GitAPIException e) {
            throw new VcsIntegrationException("Could not list the branches", e);
        }
        return branches;
    }

    /**
     * Checks the branch out; a remote branch gets a local branch that tracks it.
     */
    public boolean switchBranch(WsdlProjectPro project, VcsBranch branch) {
        CheckoutCommand checkout = git(new File(project.getPath())).checkout().setName(branch.getName());
        if (branch.isRemote()) {
            // A new local branch of the same name starts at "origin/<name>" and tracks it.
            checkout.setCreateBranch(true).setStartPoint(REMOTE + "/" + branch.getName())
                    .setUpstreamMode(CreateBranchCommand.SetupUpstreamMode.TRACK);
        }
        try {
            checkout.call();
            // A result other than OK, conflicts for example, gives false rather than an exception.
            return checkout.getResult().getStatus() == org.eclipse.jgit.api.CheckoutResult.Status.OK;
        } catch (GitAPIException e) {
            throw new VcsIntegrationException("Could not switch to branch " + branch.getName() + ": " + e.getMessage(), e);
        }
    }

    public boolean isActivatedFor(File projectFile) {
        // Only a folder with a .git entry counts as activated.
        return projectFile.isDirectory() && new File(projectFile, Constants.DOT_GIT).exists();
    }

    public String getName() {
        return "Git";
    }

    public String getDescription() {
        return "Git repositories, local or remote";
    }

    /**
     * Makes the repository "origin" of the project, after checking that it can be reached with
     * the credentials.
     */
    public boolean setupRemoteRepository(WsdlProjectPro project, String remoteRepositoryId, CredentialsProvider credentialsProvider) {
        File folder = new File(project.getPath()).getAbsoluteFile();
        try {
            // ls-remote runs first, so an unreachable address or wrong credentials fail before
            // "origin" is changed.
            Git.lsRemoteRepository().setRemote(remoteRepositoryId).setCredentialsProvider(credentialsProvider).call();
            // An existing "origin" gets the new URL; otherwise the remote is added.
            if (hasRemoteRepository(folder)) {
                git(folder).remoteSetUrl().setRemoteName(REMOTE).setRemoteUri(new URIish(remoteRepositoryId)).call();
            } else {
                git(folder).remoteAdd().setName(REMOTE).setUri(new URIish(remoteRepositoryId)).call();
            }
        } catch (GitAPIException | java.net.URISyntaxException e) {
            throw new VcsIntegrationException("Could not reach the repository " + remoteRepositoryId + ": " + e.getMessage(), e);
        }
        // A null provider leaves any earlier credentials of the folder in place.
        if (credentialsProvider != null) {
            credentials.put(folder, credentialsProvider);
        }
        return true;
    }

    public boolean hasRemoteRepository(WsdlProjectPro project) {
        return hasRemoteRepository(new File(project.getPath()));
    }

    public boolean hasRemoteRepository(File projectFile) {
        // The remote exists when the repository config has a [remote "origin"] section.
        return isActivatedFor(projectFile) && git(projectFile).getRepository().getConfig().getSubsections("remote").contains(REMOTE);
    }

    public VcsBranch getCurrentBranch(WsdlProjectPro project) {
        try {
            // This is the short branch name, or the commit id when HEAD is detached.
            return new VcsBranch(git(new File(project.getPath())).getRepository().getBranch(), false);
        } catch (IOException e) {
            throw new VcsIntegrationException("Could not read the current branch", e);
        }
    }

    private void fetch(File projectFile) {
        // Without "origin" there is nothing to fetch, and nothing is done.
        if (hasRemoteRepository(projectFile)) {
            try {
                git(projectFile).fetch().setRemote(REMOTE).setCredentialsProvider(credentials.get(projectFile.getAbsoluteFile())).call();
            } catch (GitAPIException e) {
                throw new VcsIntegrationException("Could not fetch from the remote repository: " + e.getMessage(), e);
            }
        }
    }

    private static String remoteBranch(Repository repository) throws IOException {
        // Branch "main" gives "refs/remotes/origin/main".
        return Constants.R_REMOTES + REMOTE + "/" + repository.getBranch();
    }

    private Git git(File projectFile) {
        File folder = projectFile.getAbsoluteFile();
        // The check comes before the cache, so a folder whose .git has gone is refused even if it
        // was opened earlier.
        if (!isActivatedFor(folder)) {
            throw new VcsIntegrationException(folder + " is not under Git");
        }
        // Each folder is opened once and kept. If opening throws, nothing is cached and a later
        // call tries again.
        return repositories.computeIfAbsent(folder, key -> {
            try {
                return Git.open(key);
            } catch (IOException e) {
                throw new VcsIntegrationException("Could not open the Git repository in " + key, e);
            }
        });
    }
}
