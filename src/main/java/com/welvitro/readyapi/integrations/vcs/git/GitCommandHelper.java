package com.welvitro.readyapi.integrations.vcs.git;

import com.eviware.soapui.plugins.vcs.VcsUpdate.VcsUpdateType;

import java.io.IOException;
import java.util.List;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.DiffFormatter;
import org.eclipse.jgit.lib.ObjectId;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.Repository;
import org.eclipse.jgit.treewalk.AbstractTreeIterator;
import org.eclipse.jgit.treewalk.CanonicalTreeParser;
import org.eclipse.jgit.treewalk.EmptyTreeIterator;
import org.eclipse.jgit.treewalk.FileTreeIterator;
import org.eclipse.jgit.treewalk.filter.PathFilter;

/**
 * Git operations on jgit that the updates of a project share.
 */
public class GitCommandHelper {

    /**
     * The changes of the file in the working copy against the last commit (against nothing when
     * there is no commit yet).
     */
    public List<DiffEntry> getLocalFileChanges(DiffFormatter formatter, ObjectReader reader, Repository repository, String path) throws IOException {
        // The path filter stays set on the formatter after this call.
        formatter.setPathFilter(PathFilter.create(path));
        // "HEAD^{tree}" resolves to null in a repository without commits. Every file is then
        // compared with an empty tree and shows as added.
        return formatter.scan(treeOf(repository.resolve("HEAD^{tree}"), reader), new FileTreeIterator(repository));
    }

    static AbstractTreeIterator treeOf(ObjectId tree, ObjectReader reader) throws IOException {
        // A null tree stands for no tree at all: no HEAD, or no merge base.
        return tree == null ? new EmptyTreeIterator() : new CanonicalTreeParser(null, reader, tree);
    }

    public static VcsUpdateType convertToVcsUpdateType(DiffEntry.ChangeType changeType) {
        switch (changeType) {
            case ADD:
            // A copy is reported as an added file, because its source stays.
            case COPY:
                return VcsUpdateType.ADDED;
            case DELETE:
                return VcsUpdateType.DELETED;
            case RENAME:
                return VcsUpdateType.MOVED;
            // MODIFY, and any other change type, map to MODIFIED.
            default:
                return VcsUpdateType.MODIFIED;
        }
    }
}
