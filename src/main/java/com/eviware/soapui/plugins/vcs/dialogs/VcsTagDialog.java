package com.eviware.soapui.plugins.vcs.dialogs;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.plugins.vcs.SimpleVcsIntegrationRegistry;
import com.eviware.soapui.support.UISupport;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The tags of a project's repository, and a new tag on its last version.
 */
public class VcsTagDialog extends AbstractVcsDialog {
    private final DefaultListModel<String> tags = new DefaultListModel<>();
    private final JTextField tagNameField = new JTextField(20);

    public VcsTagDialog(WsdlProjectPro project, SimpleVcsIntegrationRegistry registry) {
        super("Tags", project, integrationOf(project, registry));
        JList<String> tagList = new JList<>(tags);
        tagList.setName("tags");
        tagNameField.setName("tagName");
        JButton createButton = new JButton("Create Tag");
        createButton.addActionListener(e -> createTag());
        JPanel newTag = new JPanel(new BorderLayout(4, 4));
        newTag.add(tagNameField, BorderLayout.CENTER);
        newTag.add(createButton, BorderLayout.EAST);
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.add(scroll(tagList, 300, 200), BorderLayout.CENTER);
        content.add(newTag, BorderLayout.SOUTH);
        refreshTags();
        // No action button, only Close; tags are made with Create Tag.
        build(content, null);
    }

    /**
     * The name is trimmed, so " v1 " becomes "v1"; a blank name is refused.
     */
    private void createTag() {
        String name = tagNameField.getText().trim();
        if (name.isEmpty()) {
            UISupport.showErrorMessage("Give a name for the tag");
            return;
        }
        integration.createTag(project, name);
        // The field is cleared and the list is read again only after createTag returned.
        tagNameField.setText("");
        refreshTags();
    }

    private void refreshTags() {
        tags.clear();
        // The list is rebuilt from the integration each time, not patched.
        integration.getAvailableTags(project).forEach(tags::addElement);
    }
}
