package com.eviware.soapui.impl.wsdl.panels.project;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.project.OpenProjectAction;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.support.WorkspaceListenerAdapter;
import com.eviware.soapui.model.workspace.WorkspaceListener;
import com.eviware.soapui.ui.support.ModelItemDesktopPanel;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.GridBagLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The tab of a closed project: says that it is closed and offers to open it. The tab closes when
 * the project leaves the workspace, as it does when it is opened again.
 */
public class ProWsdlClosedProjectTabPanel extends ModelItemDesktopPanel<WsdlProject> {
    /**
     * The test is identity, so only this tab's own project closes it; another project with the
     * same name does not.
     */
    private final WorkspaceListener workspaceListener = new WorkspaceListenerAdapter() {
        @Override
        public void projectRemoved(Project project) {
            if (project == getModelItem()) {
                ApplicationEnvironment.getDesktop().closeDesktopPanel(ProWsdlClosedProjectTabPanel.this);
            }
        }
    };

    public ProWsdlClosedProjectTabPanel(WsdlProject project, OpenProjectAction openProjectAction) {
        super(project);
        setLayout(new GridBagLayout());
        JPanel content = new JPanel();
        content.add(new JLabel("Project [" + project.getName() + "] is closed"));
        JButton openButton = new JButton(openProjectAction.getName());
        openButton.setToolTipText(openProjectAction.getDescription());
        // Opens this project with no second argument; the tab closes only through the listener
        // above.
        openButton.addActionListener(e -> openProjectAction.perform(project, null));
        content.add(openButton);
        add(content);
        // A project outside any workspace gets no listener, so nothing closes this tab on its
        // behalf.
        if (project.getWorkspace() != null) {
            project.getWorkspace().addWorkspaceListener(workspaceListener);
        }
    }

    @Override
    protected boolean release() {
        // Mirrors the registration: the listener is removed only when a workspace is there, and
        // the panel always agrees to close.
        if (getModelItem().getWorkspace() != null) {
            getModelItem().getWorkspace().removeWorkspaceListener(workspaceListener);
        }
        return true;
    }
}
