package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.SimpleVcsIntegrationRegistry;
import com.eviware.soapui.plugins.vcs.VcsUpdate;
import com.eviware.soapui.support.UISupport;

import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * Discards the chosen local changes of a project and opens it again from its files.
 */
public class VcsDiscardChangesDialog extends AbstractVcsDialog {
    private final JList<VcsUpdate> updateList;

    public VcsDiscardChangesDialog(WsdlProjectPro project, SimpleVcsIntegrationRegistry registry) {
        super("Discard Changes", project, integrationOf(project, registry));
        JTextArea diffArea = createDiffArea();
        updateList = createUpdateList("changes", integration.getLocalRepositoryUpdates(project), diffArea);
        build(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, scroll(updateList, 250, 300), scroll(diffArea, 500, 300)), "Discard");
    }

    @Override
    protected boolean onOk() {
        // An empty choice keeps the dialog open.
        if (updateList.getSelectedValuesList().isEmpty()) {
            UISupport.showErrorMessage("Choose the changes to discard");
            return false;
        }
        // The files are reverted before the reload, so the project is read again from the restored
        // files.
        integration.revert(updateList.getSelectedValuesList());
        reloadProject();
        return true;
    }
}
