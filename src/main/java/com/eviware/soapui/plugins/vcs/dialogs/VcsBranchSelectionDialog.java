package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.SimpleVcsIntegrationRegistry;
import com.eviware.soapui.plugins.vcs.VcsBranch;
import com.eviware.soapui.support.UISupport;

import java.util.List;

import javax.swing.JList;

/**
 * Switches the project to the chosen branch and opens it again from the branch's files.
 */
public class VcsBranchSelectionDialog extends AbstractVcsDialog {
    private final JList<VcsBranch> branchList;
    private final String currentBranch;

    public VcsBranchSelectionDialog(WsdlProjectPro project, SimpleVcsIntegrationRegistry registry) {
        super("Switch Branch", project, integrationOf(project, registry));
        List<VcsBranch> branches = integration.getBranchList(project);
        currentBranch = integration.getCurrentBranch(project).getName();
        branchList = new JList<>(branches.toArray(new VcsBranch[0]));
        branchList.setName("branches");
        // Only the local branch with the current name is chosen, not a remote branch of the same
        // name.
        for (int i = 0; i < branches.size(); i++) {
            if (!branches.get(i).isRemote() && branches.get(i).getName().equals(currentBranch)) {
                branchList.setSelectedIndex(i);
            }
        }
        build(scroll(branchList, 300, 200), "Switch");
    }

    @Override
    protected boolean onOk() {
        VcsBranch branch = branchList.getSelectedValue();
        // With nothing chosen, or with the current local branch chosen, the dialog closes without
        // switching.
        if (branch == null || (!branch.isRemote() && branch.getName().equals(currentBranch))) {
            return true;
        }
        // A failed switch keeps the dialog open; the project is reloaded only after a successful
        // switch, because its files changed.
        if (!integration.switchBranch(project, branch)) {
            UISupport.showErrorMessage("Could not switch to branch " + branch.getName());
            return false;
        }
        reloadProject();
        return true;
    }
}
