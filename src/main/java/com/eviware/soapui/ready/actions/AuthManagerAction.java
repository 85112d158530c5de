package com.eviware.soapui.ready.actions;

import com.eviware.soapui.config.OAuth2FlowConfig;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.rest.OAuth2AzureProfile;
import com.eviware.soapui.impl.rest.OAuth2Profile;
import com.eviware.soapui.impl.rest.actions.oauth.GetOAuth2AccessTokenAction;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.support.DocumentListenerAdapter;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.CommonJScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Objects;
import java.util.function.Consumer;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;

import net.miginfocom.swing.MigLayout;

/**
 * The auth manager of a project: its authorization profiles, to which a basic or an OAuth 2 (also
 * Azure) profile can be added; the fields of an OAuth 2 profile are edited here and its token got.
 */
public class AuthManagerAction {
    private final WsdlProjectPro project;
    private SimpleDialog dialog;

    public AuthManagerAction(WsdlProjectPro project) {
        this.project = project;
    }

    /**
     * Shows the profiles, the one of the params selected, until the dialog is closed; an OAuth 2
     * profile selected shows its fields to edit and the button that gets its token.
     */
    public void perform(final WsdlProjectPro project, final AuthManagerActionParams params) {
        final AuthRepository repository = project.getAuthRepository();
        final DefaultListModel<String> names = new DefaultListModel<>();
        // Only REST-supported entries are listed. Names added in this dialog join the same model,
        // which is also what the duplicate check reads.
        repository.getRestSupportedEntryNames().forEach(names::addElement);
        final JList<String> list = new JList<>(names);
        list.setFixedCellWidth(160);
        final JPanel editor = new JPanel(new BorderLayout());
        list.addListSelectionListener(e -> {
            // The editor is cleared on every selection and refilled only when an OAuth 2 profile
            // is returned; for any other entry it stays empty.
            OAuth2Profile profile = repository.getOAuth2Profile(list.getSelectedValue());
            editor.removeAll();
            if (profile != null) {
                editor.add(buildOAuth2Editor(profile), BorderLayout.NORTH);
            }
            // Before the dialog is shown the editor has no window, so nothing is packed. Later the
            // window is fitted to the new editor.
            if (SwingUtilities.getWindowAncestor(editor) != null) {
                SwingUtilities.getWindowAncestor(editor).pack();
            }
        });
        // Selecting here fires the listener above, so the profile's editor is built before the
        // dialog first appears. A null or unlisted name selects nothing.
        list.setSelectedValue(params.profileNameToSelect, true);
        dialog = new SimpleDialog("Auth Manager", "Authorization profiles of " + project.getName(), null, false) {
            @Override
            protected Component buildContent() {
                JPanel panel = new JPanel(new BorderLayout());
                panel.add(new CommonJScrollPane(list), BorderLayout.WEST);
                panel.add(editor, BorderLayout.CENTER);
                JPanel buttons = new JPanel();
                for (String title : new String[]{"Add Basic Profile", "Add OAuth 2 Profile", "Add OAuth 2 Azure Profile"}) {
                    buttons.add(new JButton(new javax.swing.AbstractAction(title) {
                        public void actionPerformed(java.awt.event.ActionEvent e) {
                            String name = UISupport.prompt("Name of the new profile", title, "");
                            // An empty name, or one already listed, adds nothing.
                            if (StringUtils.hasContent(name) && !names.contains(name)) {
                                // The button title decides the kind: "Basic" makes a basic entry,
                                // "Azure" an Azure OAuth 2 one, and anything else a plain OAuth 2
                                // one.
                                if (title.contains("Basic")) {
                                    repository.addBasicEntry(name, UISupport.prompt("User name", name, ""),
                                            UISupport.prompt("Password", name, ""));
                                } else {
                                    repository.addOAuth2Entry(name, title.contains("Azure"));
                                }
                                // Adding the name and selecting it opens the new profile's editor
                                // at once.
                                names.addElement(name);
                                list.setSelectedValue(name, true);
                            }
                        }
                    }));
                }
                panel.add(buttons, BorderLayout.SOUTH);
                return panel;
            }

            @Override
            protected boolean handleOk() {
                // OK has nothing to save, because every field writes to its profile as it is
                // edited.
                return true;
            }
        };
        dialog.setVisible(true);
    }

    /**
     * The fields of the profile (an Azure one's also its resource and hints), the Get Access Token
     * button and the status of the token.
     */
    private static JComponent buildOAuth2Editor(OAuth2Profile profile) {
        JPanel form = new JPanel(new MigLayout("wrap 2", "[][grow, fill]"));
        // Only these three grants can be chosen here.
        JComboBox<OAuth2FlowConfig.Enum> grant = new JComboBox<>(new OAuth2FlowConfig.Enum[]{OAuth2FlowConfig.AUTHORIZATION_CODE_GRANT,
                OAuth2FlowConfig.IMPLICIT_GRANT, OAuth2FlowConfig.RESOURCE_OWNER_PASSWORD_CREDENTIALS});
        grant.setName("Grant");
        grant.setSelectedItem(profile.getOAuth2Flow());
        // The listener is added after the initial selection, so showing the profile's flow does
        // not write it back.
        grant.addActionListener(e -> profile.setOAuth2Flow((OAuth2FlowConfig.Enum) grant.getSelectedItem()));
        form.add(new JLabel("Grant"));
        form.add(grant);
        addField(form, "Client ID", profile.getClientId(), profile::setClientId);
        addField(form, "Client Secret", profile.getClientSecret(), profile::setClientSecret);
        addField(form, "Authorization URI", profile.getAuthorizationUri(), profile::setAuthorizationUri);
        addField(form, "Access Token URI", profile.getAccessTokenUri(), profile::setAccessTokenUri);
        addField(form, "Redirect URI", profile.getRedirectUri(), profile::setRedirectUri);
        addField(form, "Scope", profile.getScope(), profile::setScope);
        addField(form, "Resource Owner Name", profile.getResourceOwnerName(), profile::setResourceOwnerName);
        addField(form, "Resource Owner Password", profile.getResourceOwnerPassword(), profile::setResourceOwnerPassword);
        if (profile instanceof OAuth2AzureProfile) {
            OAuth2AzureProfile azure = (OAuth2AzureProfile) profile;
            addField(form, "Resource", azure.getResource(), azure::setResource);
            addField(form, "Login Hint", azure.getLoginHint(), azure::setLoginHint);
            addField(form, "Domain Hint", azure.getDomainHint(), azure::setDomainHint);
        }
        GetOAuth2AccessTokenAction getToken = new GetOAuth2AccessTokenAction(profile);
        // A profile with no token status shows "No token".
        JLabel status = new JLabel(Objects.toString(profile.getAccessTokenStatus(), "No token"));
        status.setName("tokenStatus");
        // The change may be reported off the Swing thread, so the label is updated through
        // invokeLater.
        getToken.addPropertyChangeListener(e -> SwingUtilities.invokeLater(() -> status.setText(Objects.toString(profile.getAccessTokenStatus(), "No token"))));
        form.add(new JButton(getToken));
        form.add(status);
        return form;
    }

    private static void addField(JPanel form, String label, String value, Consumer<String> setter) {
        // Labels containing "Secret" or "Password" get masked fields. The text is still read with
        // getText and stored as given.
        JTextField field = label.contains("Secret") || label.contains("Password") ? new JPasswordField(value) : new JTextField(value);
        field.setName(label);
        field.getDocument().addDocumentListener(new DocumentListenerAdapter() {
            public void update(Document document) {
                // Every insertion or removal writes the whole text to the profile, so the profile
                // follows each keystroke.
                setter.accept(field.getText());
            }
        });
        form.add(new JLabel(label));
        form.add(field);
    }

    public void release() {
        // Does nothing if perform has never been called.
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
