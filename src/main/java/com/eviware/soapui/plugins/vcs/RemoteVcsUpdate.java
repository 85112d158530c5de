/*
 * Wraps one JGit DiffEntry for a remote-side change and turns it into unified-diff text on
 * request. No project is attached, and the change type and both paths come from the entry.
 */
package com.eviware.soapui.plugins.vcs;

import com.welvitro.readyapi.integrations.vcs.git.GitCommandHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.eclipse.jgit.diff.DiffEntry;
import org.eclipse.jgit.diff.DiffFormatter;
import org.eclipse.jgit.lib.Repository;

public class RemoteVcsUpdate extends VcsUpdate {

    private final DiffEntry diffEntry;

    public RemoteVcsUpdate(DiffEntry diffEntry, Repository repository) {
        super(null, GitCommandHelper.convertToVcsUpdateType(diffEntry.getChangeType()), diffEntry.getNewPath(), diffEntry.getOldPath(), repository);
        this.diffEntry = diffEntry;
    }

    @Override
    protected String computeFileDiff() throws IOException {
        try (ByteArrayOutputStream out = new ByteArrayOutputStream();
             DiffFormatter formatter = new DiffFormatter(out)) {

            // The repository must be set before format so the formatter can load the blob contents
            // named by the entry.
            formatter.setRepository(repository);
            formatter.format(diffEntry);
            return out.toString();
        }
    }
}
