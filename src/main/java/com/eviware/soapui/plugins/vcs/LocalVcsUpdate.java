/*
 * Produces unified-diff text for the uncommitted changes to one project file in a JGit repository.
 * The same path fills both the new-path and old-path slots of the base update. computeFileDiff
 * asks the helper for the file's local changes and formats only the first entry into an in-memory
 * buffer.
 */
package com.eviware.soapui.plugins.vcs;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.welvitro.readyapi.integrations.vcs.git.GitCommandHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.DiffFormatter;
import org.eclipse.jgit.lib.ObjectReader;
import org.eclipse.jgit.lib.Repository;

public class LocalVcsUpdate extends VcsUpdate {

    private final GitCommandHelper gitCommandHelper = new GitCommandHelper();

    public LocalVcsUpdate(WsdlProject project, VcsUpdateType vcsUpdateType, String newPath, Repository repository) {
        super(project, vcsUpdateType, newPath, newPath, repository);
    }

    @Override
    protected String computeFileDiff() throws IOException {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream();
             DiffFormatter formatter = new DiffFormatter(out);
             ObjectReader reader = repository.newObjectReader()) {

            formatter.setRepository(repository);
            // The formatter needs its repository set first so it can read file contents; the
            // helper receives the formatter and reader to build the entry list.
            List<DiffEntry> localFileChanges = gitCommandHelper.getLocalFileChanges(formatter, reader, repository, getRelativePath());
            if (localFileChanges.size() > 0) {
                formatter.format(localFileChanges.get(0));
                return out.toString();
            }
        }
        // Reached when the helper finds no change for this path, so callers get null, not an empty
        // string.
        return null;
    }
}
