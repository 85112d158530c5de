/*
 * Contract for a java.awt component that collects a remote repository id and credentials, and
 * reports which integration they belong to.
 */
package com.eviware.soapui.plugins.vcs;

import java.awt.Component;

import org.eclipse.jgit.transport.CredentialsProvider;

public interface RepositorySelectionGui {
    public Component getComponent();

    public boolean isValidInput();

    public String getRemoteRepositoryId();

    public CredentialsProvider getCredentialsProvider();

    public VcsIntegration getVcsIntegration();
}
