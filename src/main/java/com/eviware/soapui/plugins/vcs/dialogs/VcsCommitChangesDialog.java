package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.CommitResult;
import com.eviware.soapui.plugins.vcs.SimpleVcsIntegrationRegistry;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * Commits the chosen local changes of a project with a message.
 */
public class VcsCommitChangesDialog extends AbstractVcsDialog {
    private final JList<VcsUpdate> updateList;
    private final JTextArea messageArea = new JTextArea(4, 60);

    public VcsCommitChangesDialog(WsdlProjectPro project, SimpleVcsIntegrationRegistry registry) {
        super("Commit Changes", project, integrationOf(project, registry));
        JTextArea diffArea = createDiffArea();
        // The list starts with every local change chosen.
        updateList = createUpdateList("changes", integration.getLocalRepositoryUpdates(project), diffArea);
        messageArea.setName("message");
        JPanel message = new JPanel(new BorderLayout());
        message.add(new JLabel("Commit message"), BorderLayout.NORTH);
        message.add(scroll(messageArea, 600, 80), BorderLayout.CENTER);
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scroll(updateList, 250, 300), scroll(diffArea, 500, 300)), BorderLayout.CENTER);
        content.add(message, BorderLayout.SOUTH);
        build(content, "Commit");
    }

    @Override
    protected boolean onOk() {
        // Both at least one change and a non-blank message are required; otherwise the dialog
        // stays open.
        if (updateList.getSelectedValuesList().isEmpty() || messageArea.getText().trim().isEmpty()) {
            UISupport.showErrorMessage("Choose the changes to commit and give a commit message");
            return false;
        }
        // The message is sent trimmed.
        CommitResult result = integration.commit(updateList.getSelectedValuesList(), messageArea.getText().trim());
        if (result.getCommitStatus() != CommitResult.CommitStatus.SUCCESSFUL) {
            UISupport.showErrorMessage(result.getResultMessage());
        }
        // Closes even after a failed commit, once its message was shown; isCancelled is false
        // either way.
        return true;
    }
}
