package com.eviware.soapui.plugins.vcs;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import java.io.IOException;

import org.eclipse.jgit.lib.Repository;

/**
 * One changed file of a project's repository, by its path in the repository, with its diff.
 */
public abstract class VcsUpdate {

    public enum VcsUpdateType {
        ADDED, MODIFIED, DELETED, MOVED
    }

    /**
     * Protected so that subclasses can read the repository while they compute the diff.
     */
    protected final Repository repository;
    private final WsdlProject project;
    private final VcsUpdateType type;
    private final String relativePath;
    private final String oldRelativePath;

    protected VcsUpdate(WsdlProject project, VcsUpdateType type, String relativePath, String oldRelativePath, Repository repository) {
        this.project = project;
        this.type = type;
        this.relativePath = relativePath;
        this.oldRelativePath = oldRelativePath;
        this.repository = repository;
    }

    protected abstract String computeFileDiff() throws IOException;

    /**
     * The diff of the file as text, null when the file has no change.
     */
    public String getFileDiff() {
        // Subclasses throw the checked IOException; it is wrapped unchecked with the path, so
        // callers such as the diff list's selection listener need no try.
        try {
            return computeFileDiff();
        } catch (IOException e) {
            throw new VcsIntegrationException("Could not compute the diff of " + relativePath, e);
        }
    }

    public WsdlProject getProject() {
        return project;
    }

    public VcsUpdateType getType() {
        return type;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public String getOldRelativePath() {
        return oldRelativePath;
    }

    public Repository getRepository() {
        return repository;
    }

    @Override
    public String toString() {
        // Gives text such as "MODIFIED project.xml"; the update lists show this text.
        return type + " " + relativePath;
    }
}
