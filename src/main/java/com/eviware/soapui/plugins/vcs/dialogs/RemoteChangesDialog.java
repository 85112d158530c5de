package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.SimpleVcsIntegrationRegistry;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

/**
 * The changes of the remote repository not yet in the project, and the project's own changes not
 * yet committed, each file with its diff.
 */
public class RemoteChangesDialog extends AbstractVcsDialog {

    public RemoteChangesDialog(WsdlProjectPro project, SimpleVcsIntegrationRegistry registry) {
        // integrationOf throws before any component exists when the project has no integration.
        super("Remote Changes", project, integrationOf(project, registry));
        JTextArea diffArea = createDiffArea();
        JPanel lists = new JPanel(new GridLayout(2, 1, 4, 4));
        lists.add(titled("Remote changes", scroll(createUpdateList("remoteChanges",
                integration.getRemoteRepositoryUpdates(new File(project.getPath())), diffArea), 250, 150)));
        lists.add(titled("Local changes", scroll(createUpdateList("localChanges",
                integration.getLocalRepositoryUpdates(project), diffArea), 250, 150)));
        // Both lists share one diff area, so it shows the last list that was chosen in; at first
        // that is the local list. A null okText gives Close only.
        build(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, lists, scroll(diffArea, 500, 300)), null);
    }

    private static JScrollPane titled(String title, JScrollPane scrollPane) {
        scrollPane.setBorder(BorderFactory.createTitledBorder(title));
        return scrollPane;
    }
}
