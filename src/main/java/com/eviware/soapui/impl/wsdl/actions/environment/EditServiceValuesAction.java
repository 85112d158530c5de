/*
 * Opens a dialog for editing one environment service's endpoint settings: the URL, the auth
 * profile, WS-Security values that only SOAP services get, and proxy values. setSelectedService
 * must be called before the action fires, because actionPerformed, buildDialog and every field
 * helper read the stored service. While the dialog is built and shown, the service's own
 * environment overrides the project's active environment. populateFields loads the fields from the
 * endpoint config and OK writes them back, except the auth profile, which the combo writes as soon
 * as it changes and Cancel puts back.
 */
package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.config.AuthEntryTypeConfig;
import com.eviware.soapui.config.EndpointConfig;
import com.eviware.soapui.config.EnvironmentEndpointConfig;
import com.eviware.soapui.config.ServiceConfig.Type;
import com.eviware.soapui.environmentspec.EnvironmentSpecController;
import com.eviware.soapui.impl.AuthRepository.AuthProfileHolder;
import com.eviware.soapui.impl.AuthRepository.AuthRepository;
import com.eviware.soapui.impl.support.actions.ShowOnlineHelpAction;
import com.eviware.soapui.impl.support.http.HttpRequestTestStep;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.actions.project.SimpleDialog;
import com.eviware.soapui.impl.wsdl.support.wss.DefaultWssContainer;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.EndpointImpl;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.environment.Service;
import com.eviware.soapui.model.environment.ServiceImpl;
import com.eviware.soapui.model.environment.UnknownServiceTypeException;
import com.eviware.soapui.model.iface.Request;
import com.eviware.soapui.ready.actions.AuthManagerAction;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.components.JXToolBar;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.editor.inspectors.auth.AuthProfileComboBox;
import com.eviware.soapui.support.editor.inspectors.auth.AuthProfileComboBoxItem;
import com.jgoodies.forms.builder.ButtonBarBuilder;
import com.welvitro.ready.ui.style.GlobalStyles;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class EditServiceValuesAction extends AbstractAction {
    private static final MessageSupport messages = MessageSupport.getMessages(EditServiceValuesAction.class);
    private SimpleDialog dialog;
    private Service service;

    private SimpleForm form;

    private JTextField serviceNameField;
    private JTextField endpointField;
    private AuthProfileComboBox authProfileCombo;
    private JComboBox wssTypeCombo;
    private JTextField wssTimeToLiveField;
    private JComboBox outgoingWssCombo;
    private JComboBox incomingWssCombo;
    private JTextField proxyHostField;
    private JTextField proxyPortField;
    private JTextField proxyUserNameField;
    private JPasswordField proxyPasswordField;

    private JXTable endpointTable;
    /**
     * Table row to select again after OK, so the edited service stays selected once the table
     * model has been refreshed.
     */
    private int selectedRow;
    private String helpUrl;
    /**
     * Holds the combo only while setSelectedAuthProfile changes the selection from code, so the
     * combo listener can tell those changes from user picks and skip them.
     */
    private Object updatingAuthProfile;
    /**
     * Profile the endpoint had when the fields were loaded; Cancel restores it because combo
     * changes are written to the config at once.
     */
    private String originalAuthProfile;

    /**
     * The action starts disabled, so it does nothing until it is enabled and given a service
     * through setSelectedService.
     */
    public EditServiceValuesAction(JXTable endpointTable, String helpUrl) {

        putValue(Action.SMALL_ICON, UISupport.createImageIcon("/edit_service_endpoint.png"));
        putValue(Action.SHORT_DESCRIPTION, messages.get("EditServiceValuesAction.Action.Description"));
        setEnabled(false);

        this.endpointTable = endpointTable;
        this.helpUrl = helpUrl;
    }

    /**
     * The override lasts while the dialog is built and shown, so lookups of the active
     * environment, such as the one in setAuthProfileRecursively, see this service's environment.
     * The finally block resets it even if building throws. A project that is not a WsdlProjectPro
     * makes the cast fail.
     */
    public void actionPerformed(ActionEvent event) {
        trackEditAction();

        Environment environment = service.getEnvironment();
        EnvironmentSpecController environmentSpecController = ((WsdlProjectPro) environment.getProject())
                .getEnvironmentSpecController();
        environmentSpecController.overrideActiveEnvironment(environment.getId());
        try {
            buildDialog();

            dialog.pack();
            dialog.setVisible(true);
        } finally {
            environmentSpecController.reset();
        }
    }

    /**
     * Only SOAP and REST types are tracked; any other type records nothing here and later makes
     * buildWssFields throw.
     */
    private void trackEditAction() {
        Type.Enum type = service.getType();
        if (type.equals(Type.SOAP)) {
            Analytics.trackAction(ReadyApiActions.EDIT_SOAP_ENVIRONMENT_ENDPOINT);
        } else if (type.equals(Type.REST)) {
            Analytics.trackAction(ReadyApiActions.EDIT_REST_ENVIRONMENT_ENDPOINT);
        }
    }

    /**
     * A null service makes actionPerformed fail in trackEditAction.
     */
    public void setSelectedService(Service service, int selectedRow) {
        this.service = service;
        this.selectedRow = selectedRow;
    }

    protected Component buildHelpButton(String helpUrl) {
        JXToolBar toolbar = UISupport.createToolbar();
        toolbar.addGlue();
        toolbar.addFixed(UISupport.createToolbarButton(new ShowOnlineHelpAction(helpUrl)));
        return toolbar;
    }

    /**
     * The anonymous dialog builds the form in buildContent, and the order of appends there is the
     * order on screen. populateFields runs last because it needs every field to exist, including
     * the SOAP-only ones. OK delegates to applyChanges; Cancel restores the auth profile before
     * the default cancel handling.
     */
    public void buildDialog() {
        dialog = new SimpleDialog(messages.get("EditServiceValuesAction.DialogCaption"),
                messages.get("EditServiceValuesAction.DialogDescription"), null, true) {
            @Override
            protected Component buildContent() {
                form = new SimpleForm();

                // Whatever buildHelpButton returns must be a JComponent, or this cast fails.
                form.addComponent((JComponent) buildHelpButton(helpUrl));
                serviceNameField = form.appendTextField(messages.get("EditServiceValuesAction.ServiceName.LabelText"),
                        messages.get("EditServiceValuesAction.ServiceName.LabelText"));
                // The name is read-only here; getServiceName reads it back so the auth manager can
                // preselect this service.
                serviceNameField.setEnabled(false);
                endpointField = form.appendTextField(messages.get("EditServiceValuesAction.Endpoint.LabelText"),
                        messages.get("EditServiceValuesAction.Endpoint.LabelText"));
                // Appends the auth profile row for every service and the WSS rows for SOAP only;
                // it needs form to exist already.
                buildWssFields();
                proxyHostField = form.appendTextField(messages.get("EditServiceValuesAction.ProxyHost.LabelText"),
                        messages.get("EditServiceValuesAction.ProxyHost.LabelText"));
                proxyPortField = form.appendTextField(messages.get("EditServiceValuesAction.ProxyPort.LabelText"),
                        messages.get("EditServiceValuesAction.ProxyPort.LabelText"));
                proxyUserNameField = form.appendTextField(messages.get("EditServiceValuesAction.ProxyUserName.LabelText"),
                        messages.get("EditServiceValuesAction.ProxyUserName.LabelText"));
                proxyPasswordField = form.appendPasswordField(messages.get("EditServiceValuesAction.ProxyPassword.LabelText"),
                        messages.get("EditServiceValuesAction.ProxyPassword.LabelText"));
                form.addSpace(10);
                form.append(buildProxyNotePanel());
                form.addSpace(10);

                populateFields();

                return form.getPanel();
            }

            @Override
            protected boolean handleOk() {
                return applyChanges();
            }

            @Override
            protected boolean handleCancel() {
                restoreAuthProfile();
                return super.handleCancel();
            }
        };

        dialog.setSize(new Dimension(650, 650));
    }

    /**
     * The compound border paints a 5-pixel right strip in the default panel color outside a line
     * border, around a single note label on the warning background.
     */
    private JPanel buildProxyNotePanel() {
        JPanel panel = new JPanel(new MigLayout("", "5[grow, fill]5", "5[grow, fill]5"));
        panel.setBackground(GlobalStyles.warningPanelBackgroundColor());
        panel.setBorder(BorderFactory
                .createCompoundBorder(BorderFactory.createMatteBorder(0, 0, 0, 5, GlobalStyles.defaultPanelBackgroundColor()),
                        BorderFactory.createLineBorder(GlobalStyles.defaultBorderColor())));

        panel.add(new JLabel(messages.get("EditServiceValuesAction.Proxy.Note.LabelText")));
        return panel;
    }

    /**
     * Any type other than SOAP or REST throws UnknownServiceTypeException and stops the dialog
     * from being built. For SOAP, the outgoing and incoming combos list the names from the
     * project's WSS container, and the "None" entry of the type combo is saved as null by
     * saveWssSettings.
     */
    private void buildWssFields() {
        WsdlProject project = (WsdlProject) service.getEnvironment().getProject();
        boolean isSoapService = false;
        Type.Enum type = service.getType();
        if (type.equals(Type.SOAP)) {
            isSoapService = true;
        } else if (!type.equals(Type.REST)) {
            throw new UnknownServiceTypeException(type);
        }
        buildAuthProfileRow(project, isSoapService);
        if (isSoapService) {
            wssTypeCombo = form.appendComboBox(messages.get("EditServiceValuesAction.WSSType.LabelText"),
                    new String[]{"None", "PasswordText", "PasswordDigest"},
                    messages.get("EditServiceValuesAction.WSSType.LabelText"));
            wssTimeToLiveField = form.appendTextField(messages.get("EditServiceValuesAction.WSSTimeToLive.LabelText"),
                    messages.get("EditServiceValuesAction.WSSTimeToLive.LabelText"));

            DefaultWssContainer wssContainer = project.getWssContainer();
            outgoingWssCombo = form.appendComboBox(messages.get("EditServiceValuesAction.OutgoingWSS.LabelText"),
                    wssContainer.getOutgoingWssNames(),
                    messages.get("EditServiceValuesAction.OutgoingWSS.LabelText"));
            incomingWssCombo = form.appendComboBox(messages.get("EditServiceValuesAction.IncomingWSS.LabelText"),
                    wssContainer.getIncomingWssNames(),
                    messages.get("EditServiceValuesAction.IncomingWSS.LabelText"));
        }
    }

    /**
     * Walks the model tree depth first from parent. A request, or an HTTP request step through its
     * request, gets the profile when its active environment service has this service's name and it
     * holds auth profiles. Children are visited whether or not the parent matched, so starting at
     * the project covers the whole tree.
     */
    private void setAuthProfileRecursively(ModelItem parent, String value) {
        Request request = null;
        if (parent instanceof HttpRequestTestStep) {
            request = ((HttpRequestTestStep) parent).getHttpRequest();
        } else if (parent instanceof Request) {
            request = (Request) parent;
        }

        if (request != null
                && StringUtils.sameString(EnvironmentUtils.getActiveEnvironmentService(request).getName(), service.getName())) {
            if (request instanceof AuthProfileHolder) {
                ((AuthProfileHolder) request).setAuthProfile(value);
            }
        }

        for (ModelItem modelItem : parent.getChildren()) {
            setAuthProfileRecursively(modelItem, value);
        }

    }

    /**
     * Puts the combo and a Configure button side by side under the auth profile label.
     */
    private void buildAuthProfileRow(WsdlProject project, boolean isSoapService) {
        AuthProfileComboBoxItem[] items = getAuthProfileItems(project, isSoapService);
        authProfileCombo = new AuthProfileComboBox(items, project.getAuthRepository(), isSoapService);
        authProfileCombo.setName("authProfilesCombo");
        authProfileCombo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Skips events caused by setSelectedAuthProfile, so reselecting from code neither
                // writes the config nor asks the question again.
                if (updatingAuthProfile == authProfileCombo) {
                    return;
                }

                // The profile is written before OK. getSelectedAuthProfile may itself move the
                // combo off the separator, and the guard above stops that move from entering this
                // listener again.
                EndpointConfig endpointConfig = getEndpointConfig();
                String selectedAuthProfile = getSelectedAuthProfile();
                endpointConfig.setAuthProfile(selectedAuthProfile);
                // Only if the user confirms is the profile pushed to matching requests across the
                // whole project.
                if (UISupport.getDialogs().confirm(
                        messages.get("EditServiceValuesAction.ApplySelectedProfileToDescendants.Question"),
                        messages.get("EditServiceValuesAction.ApplySelectedProfileToDescendants.DialogTitle"))) {
                    WsdlProjectPro project = (WsdlProjectPro) EditServiceValuesAction.this.service.getEnvironment().getProject();
                    setAuthProfileRecursively(project, selectedAuthProfile);
                }
            }
        });

        ButtonBarBuilder builder = new ButtonBarBuilder();
        builder.addFixed(authProfileCombo);
        builder.addRelatedGap();
        // Opens the auth manager on its first tab with the current profile and this service
        // preselected, then loads the endpoint's profile from the config back into the combo
        // through the guarded setter, so no confirmation is shown.
        builder.addFixed(new JButton(new AbstractAction(messages.get("EditServiceValuesAction.ConfigureButton.Caption")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                WsdlProjectPro project = (WsdlProjectPro) EditServiceValuesAction.this.service.getEnvironment().getProject();
                AuthManagerAction.AuthManagerActionParams params = new AuthManagerAction.AuthManagerActionParams();
                params.setProfileNameToSelect(getSelectedAuthProfile());
                params.setHolderNameToSelect(getServiceName());
                params.setTabIdxToOpen(0);
                AuthManagerAction authProfileAction = new AuthManagerAction(project);
                authProfileAction.perform(project, params);
                Analytics.trackAction(ReadyApiActions.OPEN_AUTH_MANAGER_FROM_ENVIRONMENTS);
                EndpointConfig endpointConfig = EditServiceValuesAction.this.service.getEndpoint().getConfig();
                EditServiceValuesAction.this.setSelectedAuthProfile(endpointConfig.getAuthProfile());
                authProfileAction.release();
            }
        }));

        form.append(messages.get("EditServiceValuesAction.AuthProfile.LabelText"), builder.getPanel());
    }

    /**
     * Builds the repository's SOAP- or REST-supported entry names, then a dashed separator, then
     * fixed entries: No Authorization, Inherit From Parent, and built-in Basic, NTLM and
     * SPNEGO/Kerberos. The first argument is the name that getSelectedAuthProfile returns.
     */
    private AuthProfileComboBoxItem[] getAuthProfileItems(WsdlProject project, boolean isSoapService) {
        List<AuthProfileComboBoxItem> items = new ArrayList<AuthProfileComboBoxItem>();

        AuthRepository authRepository = project.getAuthRepository();
        List<String> keys =
                isSoapService ? authRepository.getSoapSupportedEntryNames() : authRepository.getRestSupportedEntryNames();
        for (String name : keys) {
            items.add(new AuthProfileComboBoxItem(name, name));
        }

        items.add(new AuthProfileComboBoxItem("------------------", "------------------"));
        items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.NO_AUTHORIZATION.toString(),
                AuthEntryTypeConfig.NO_AUTHORIZATION.toString()));
        items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.INHERIT_FROM_PARENT.toString(),
                AuthEntryTypeConfig.INHERIT_FROM_PARENT.toString()));
        items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.BASIC.toString(), "Basic (Built-in)"));
        items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.NTLM.toString(), "NTLM (Built-in)"));
        items.add(new AuthProfileComboBoxItem(AuthEntryTypeConfig.SPNEGO_KERBEROS.toString(), "SPNEGO/Kerberos (Built-in)"));

        return items.toArray(new AuthProfileComboBoxItem[items.size()]);
    }

    /**
     * Returns the selected item's name, or null when nothing is selected. The separator is not a
     * profile. Example: picking the dashed line returns the No Authorization value and moves the
     * combo to that entry.
     */
    @Nullable
    private String getSelectedAuthProfile() {
        AuthProfileComboBoxItem selectedItem = (AuthProfileComboBoxItem) authProfileCombo.getSelectedItem();

        String selectedAuthProfile = selectedItem != null ? selectedItem.getName() : null;
        if (StringUtils.sameText(selectedAuthProfile, "------------------")) {
            selectedAuthProfile = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();
            setSelectedAuthProfile(selectedAuthProfile);
        }

        return selectedAuthProfile;
    }

    /**
     * A null or empty value selects No Authorization. The try/finally clears the flag even if
     * selecting throws, so later user picks are not ignored.
     */
    private void setSelectedAuthProfile(String selectedAuthProfile) {
        String authProfileToSelect = selectedAuthProfile;
        if (StringUtils.isNullOrEmpty(authProfileToSelect)) {
            authProfileToSelect = AuthEntryTypeConfig.NO_AUTHORIZATION.toString();
        }

        updatingAuthProfile = authProfileCombo;
        try {
            authProfileCombo.setSelectedItem(authProfileToSelect);
        } finally {
            updatingAuthProfile = null;
        }
    }

    private String getServiceName() {
        return serviceNameField.getText();
    }

    /**
     * Works only for EndpointImpl endpoints; any other implementation makes the cast fail.
     */
    private EnvironmentEndpointConfig getEndpointConfig() {
        return ((EndpointImpl) service.getEndpoint()).getConfig();
    }

    /**
     * Records the original profile before selecting it, so Cancel has a value to restore. The SOAP
     * check matches buildWssFields, which creates these fields only for SOAP; for REST they are
     * null.
     */
    private void loadFromConfig(EndpointConfig endpointConfig) {
        originalAuthProfile = endpointConfig.getAuthProfile();
        setSelectedAuthProfile(originalAuthProfile);

        if (Type.SOAP.equals(service.getType())) {
            wssTypeCombo.setSelectedItem(endpointConfig.getWssType());
            wssTimeToLiveField.setText(endpointConfig.getWssTimeToLive());
            outgoingWssCombo.setSelectedItem(endpointConfig.getOutgoingWss());
            incomingWssCombo.setSelectedItem(endpointConfig.getIncomingWss());
        }
    }

    /**
     * Reads the values back by label through the form rather than through the field references. A
     * "None" or null WSS type is stored as null; the other three values are stored as returned.
     */
    private void saveWssSettings(EndpointConfig endpointConfig) {
        if (Type.SOAP.equals(service.getType())) {
            String wssTypeComboItem = form.getComponentValue(messages.get("EditServiceValuesAction.WSSType.LabelText"));
            if (wssTypeComboItem != null && !wssTypeComboItem.equals("None")) {
                endpointConfig.setWssType(wssTypeComboItem);
            } else {
                endpointConfig.setWssType(null);
            }
            endpointConfig
                    .setWssTimeToLive(form.getComponentValue(messages.get("EditServiceValuesAction.WSSTimeToLive.LabelText")));
            endpointConfig.setOutgoingWss(form.getComponentValue(messages.get("EditServiceValuesAction.OutgoingWSS.LabelText")));
            endpointConfig.setIncomingWss(form.getComponentValue(messages.get("EditServiceValuesAction.IncomingWSS.LabelText")));
        }
    }

    /**
     * The endpoint URL is the config's string value; the auth profile and WSS fields are loaded by
     * loadFromConfig.
     */
    private void populateFields() {
        EnvironmentEndpointConfig endpointConfig = getEndpointConfig();
        serviceNameField.setText(service.getName());
        endpointField.setText(endpointConfig.getStringValue());
        loadFromConfig(endpointConfig);
        proxyHostField.setText(endpointConfig.getProxyHost());
        proxyPortField.setText(endpointConfig.getProxyPort());
        proxyUserNameField.setText(endpointConfig.getProxyUsername());
        proxyPasswordField.setText(endpointConfig.getProxyPassword());
    }

    /**
     * Copies the fields back by label; the auth profile is absent because the combo listener has
     * already written it. It then refreshes the table, selects the edited row again and tells
     * ServiceImpl listeners that the endpoint changed. It always returns true, and the proxy port
     * is stored as the text entered.
     */
    private boolean applyChanges() {
        EndpointImpl endpoint = (EndpointImpl) service.getEndpoint();
        EnvironmentEndpointConfig endpointConfig = endpoint.getConfig();
        endpointConfig.setStringValue(form.getComponentValue(messages.get("EditServiceValuesAction.Endpoint.LabelText")));
        saveWssSettings(endpointConfig);
        endpointConfig.setProxyHost(form.getComponentValue(messages.get("EditServiceValuesAction.ProxyHost.LabelText")));
        endpointConfig.setProxyPort(form.getComponentValue(messages.get("EditServiceValuesAction.ProxyPort.LabelText")));
        endpointConfig
                .setProxyUsername(form.getComponentValue(messages.get("EditServiceValuesAction.ProxyUserName.LabelText")));
        endpointConfig
                .setProxyPassword(form.getComponentValue(messages.get("EditServiceValuesAction.ProxyPassword.LabelText")));

        ((AbstractTableModel) endpointTable.getModel()).fireTableDataChanged();

        endpointTable.getSelectionModel().setSelectionInterval(selectedRow, selectedRow);

        if (service instanceof ServiceImpl) {
            ((ServiceImpl) service).fireEndpointDataChanged(endpoint);
        }
        return true;
    }

    /**
     * Reverts only the endpoint config; profiles already pushed to descendant requests by
     * setAuthProfileRecursively stay as they were set.
     */
    private void restoreAuthProfile() {
        EndpointImpl endpoint = (EndpointImpl) service.getEndpoint();
        EnvironmentEndpointConfig endpointConfig = endpoint.getConfig();
        endpointConfig.setAuthProfile(originalAuthProfile);
    }
}
