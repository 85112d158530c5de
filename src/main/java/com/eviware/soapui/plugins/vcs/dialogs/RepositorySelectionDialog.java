package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.RepositorySelectionGui;
import com.eviware.soapui.plugins.vcs.SimpleVcsIntegrationRegistry;
import com.eviware.soapui.plugins.vcs.VcsIntegrationEntry;
import com.eviware.soapui.plugins.vcs.VcsRepositoryInfo;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;
import java.util.Collection;

import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Asks for the remote repository of a project: the integration (any registered one when none is
 * given) and its settings.
 */
public class RepositorySelectionDialog extends AbstractVcsDialog {
    private final JPanel guiPanel = new JPanel(new BorderLayout());
    private RepositorySelectionGui gui;

    public RepositorySelectionDialog(WsdlProjectPro project, Collection<VcsIntegrationEntry> knownVcsIntegrationChoices) {
        // No integration is fixed yet; the user picks one in the combo box.
        super("Remote Repository", project, null);
        // Null choices fall back to the registry's native integrations.
        Collection<VcsIntegrationEntry> choices = knownVcsIntegrationChoices != null ? knownVcsIntegrationChoices
                : SimpleVcsIntegrationRegistry.instance().getNativeVcsIntegrations();
        JComboBox<VcsIntegrationEntry> integrations = new JComboBox<>(choices.toArray(new VcsIntegrationEntry[0]));
        integrations.addActionListener(e -> showGui((VcsIntegrationEntry) integrations.getSelectedItem()));
        // The combo box chooses its first item without firing the listener, so the first panel is
        // shown here by hand. With no choices the entry is null and no panel shows.
        showGui((VcsIntegrationEntry) integrations.getSelectedItem());
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.add(integrations, BorderLayout.NORTH);
        content.add(guiPanel, BorderLayout.CENTER);
        build(content, "OK");
    }

    private void showGui(VcsIntegrationEntry entry) {
        guiPanel.removeAll();
        gui = entry == null ? null : entry.getIntegration().buildRepositorySelectionGui(project);
        if (gui != null) {
            guiPanel.add(gui.getComponent(), BorderLayout.CENTER);
        }
        // Lays the panel out again after the integration's panel was swapped.
        guiPanel.revalidate();
    }

    @Override
    protected boolean onOk() {
        // gui is null when there is no choice or the integration builds no panel; in that case the
        // dialog stays open.
        if (gui == null || !gui.isValidInput()) {
            UISupport.showErrorMessage("Give the address of the repository");
            return false;
        }
        return true;
    }

    public VcsRepositoryInfo getVcsRepositoryInfo() {
        // Reads the panel as it is now. Call this only after OK closed the dialog (isCancelled
        // false), when gui is known to be non-null.
        return new VcsRepositoryInfo(gui.getVcsIntegration(), gui.getRemoteRepositoryId(), gui.getCredentialsProvider());
    }
}
