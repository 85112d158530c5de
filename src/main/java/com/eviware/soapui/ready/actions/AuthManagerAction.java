package com.eviware.soapui.ready.actions;

import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.CommonJScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * The auth manager of a project: its authorization profiles, to which a basic profile can be added.
 */
public class AuthManagerAction {
    private final WsdlProjectPro project;
    private SimpleDialog dialog;

    public AuthManagerAction(WsdlProjectPro project) {
        this.project = project;
    }

    /**
     * Shows the profiles, the one of the params selected, until the dialog is closed.
     */
    public void perform(final WsdlProjectPro project, final AuthManagerActionParams params) {
        final AuthRepository repository = project.getAuthRepository();
        final DefaultListModel<String> names = new DefaultListModel<>();
        repository.getRestSupportedEntryNames().forEach(names::addElement);
        final JList<String> list = new JList<>(names);
        list.setSelectedValue(params.profileNameToSelect, true);
        dialog = new SimpleDialog("Auth Manager", "Authorization profiles of " + project.getName(), null, false) {
            @Override
            protected Component buildContent() {
                JPanel panel = new JPanel(new BorderLayout());
                panel.add(new CommonJScrollPane(list), BorderLayout.CENTER);
                panel.add(new JButton(new javax.swing.AbstractAction("Add Basic Profile") {
                    public void actionPerformed(java.awt.event.ActionEvent e) {
                        String name = UISupport.prompt("Name of the new profile", "Add Basic Profile", "");
                        if (StringUtils.hasContent(name) && !names.contains(name)) {
                            repository.addBasicEntry(name, UISupport.prompt("User name", name, ""),
                                    UISupport.prompt("Password", name, ""));
                            names.addElement(name);
                            list.setSelectedValue(name, true);
                        }
                    }
                }), BorderLayout.SOUTH);
                return panel;
            }

            @Override
            protected boolean handleOk() {
                return true;
            }
        };
        dialog.setVisible(true);
    }

    public void release() {
        if (dialog != null) {
            dialog.dispose();
        }
    }

    /**
     * What the auth manager shows first: a profile, the holder of the profile, a tab.
     */
    public static class AuthManagerActionParams {
        private String profileNameToSelect;
        private String holderNameToSelect;
        private int tabIdxToOpen;

        public void setProfileNameToSelect(String profileNameToSelect) {
            this.profileNameToSelect = profileNameToSelect;
        }

        public void setHolderNameToSelect(String holderNameToSelect) {
            this.holderNameToSelect = holderNameToSelect;
        }

        public void setTabIdxToOpen(int tabIdxToOpen) {
            this.tabIdxToOpen = tabIdxToOpen;
        }
    }
}
