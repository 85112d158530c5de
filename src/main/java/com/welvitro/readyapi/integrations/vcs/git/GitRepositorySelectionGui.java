package com.welvitro.readyapi.integrations.vcs.git;

import com.eviware.soapui.plugins.vcs.RepositorySelectionGui;
import com.eviware.soapui.plugins.vcs.VcsIntegration;

import java.awt.Component;
import java.awt.GridLayout;
import java.net.URISyntaxException;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.eclipse.jgit.transport.CredentialsProvider;
import org.eclipse.jgit.transport.URIish;
import org.eclipse.jgit.transport.UsernamePasswordCredentialsProvider;

/**
 * The remote repository of a Git project: its URL, and a user name and password where it asks for
 * them.
 */
public class GitRepositorySelectionGui implements RepositorySelectionGui {
    private final VcsIntegration integration;
    /**
     * Two columns with 4-pixel gaps, label then field; the number of rows grows with what is
     * added.
     */
    private final JPanel panel = new JPanel(new GridLayout(0, 2, 4, 4));
    private final JTextField urlField = new JTextField(30);
    private final JTextField userField = new JTextField();
    private final JPasswordField passwordField = new JPasswordField();

    public GitRepositorySelectionGui(VcsIntegration integration) {
        this.integration = integration;
        urlField.setName("url");
        userField.setName("user");
        passwordField.setName("password");
        panel.add(new JLabel("Repository URL"));
        panel.add(urlField);
        panel.add(new JLabel("User name"));
        panel.add(userField);
        panel.add(new JLabel("Password"));
        panel.add(passwordField);
    }

    public Component getComponent() {
        return panel;
    }

    public boolean isValidInput() {
        try {
            // Only the syntax is checked here. Whether the repository can be reached is checked in
            // setupRemoteRepository.
            new URIish(urlField.getText().trim());
            return !urlField.getText().trim().isEmpty();
        } catch (URISyntaxException e) {
            return false;
        }
    }

    public String getRemoteRepositoryId() {
        return urlField.getText().trim();
    }

    /**
     * Null when no user name is given.
     */
    public CredentialsProvider getCredentialsProvider() {
        String user = userField.getText().trim();
        // A blank user name gives no provider, so the remote is contacted without credentials.
        // With a user name, an empty password field gives an empty password.
        return user.isEmpty() ? null : new UsernamePasswordCredentialsProvider(user, passwordField.getPassword());
    }

    public VcsIntegration getVcsIntegration() {
        return integration;
    }
}
