package com.eviware.soapui.plugins.vcs;

import org.eclipse.jgit.transport.CredentialsProvider;

/**
 * The remote repository that the user chose: the integration, the repository's id (its URL) and
 * the credentials to reach it.
 */
public class VcsRepositoryInfo {
    private final VcsIntegration vcsIntegration;
    private final String repositoryIdentifier;
    private final CredentialsProvider credentialsProvider;

    /**
     * Built by the repository dialog from the chosen integration's panel; the identifier is the
     * repository URL and the provider is a JGit one.
     */
    public VcsRepositoryInfo(VcsIntegration vcsIntegration, String repositoryIdentifier, CredentialsProvider credentialsProvider) {
        this.vcsIntegration = vcsIntegration;
        this.repositoryIdentifier = repositoryIdentifier;
        this.credentialsProvider = credentialsProvider;
    }

    public VcsIntegration getVcsIntegration() {
        return vcsIntegration;
    }

    public String getRepositoryIdentifier() {
        return repositoryIdentifier;
    }

    public CredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }
}
