/*
 * Builds the "create project from an API description" panel of a new-project dialog, and creates a
 * workspace project from the import method the user picks. The constructor asks the factory
 * registry for every ImportMethodFactory and keeps one ImportMethod from each. getPanel lays out a
 * chooser (radio buttons for up to seven methods, a combo box beyond that) beside a CardLayout
 * that holds one card per method, keyed by the method's label. The WSDL, WADL and Swagger/OpenAPI
 * labels get form cards whose fields createProject later reads; any other method gets a card with
 * an Import button that runs the method's own action and closes the dialog. The selectedMethod
 * field is shared by the chooser listeners, createProject, storeState and the "armed" property,
 * and getPanel must run before loadState or createProject because they read widgets built there.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.impl.WorkspaceImpl;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.actions.ImportMethod;
import com.eviware.soapui.impl.actions.ImportMethodFactory;
import com.eviware.soapui.impl.actions.ProInfoDialog;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.actions.service.GenerateRestTestSuiteAction;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.support.AbstractInterface;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.support.definition.support.ReadyApiXmlException;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.iface.GenerateWsdlTestSuiteAction;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.model.project.SaveStatus;
import com.eviware.soapui.support.CancelException;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.ui.style.GlobalStyles;
import com.welvitro.servicev.GenerateMockServiceAction;
import com.welvitro.swagger.SwaggerUtils;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

public class DefaultProjectCreatorView extends ProjectCreatorView {

    private static final MessageSupport messageSupport = MessageSupport.getMessages(DefaultProjectCreatorView.class);
    /**
     * Settings keys are the simple class name plus an "@" suffix, for example
     * "DefaultProjectCreatorView@descriptionType"; storeState writes them and loadState reads them
     * back.
     */
    private static final String DESCRIPTION_TYPE_SETTING = DefaultProjectCreatorView.class.getSimpleName() + "@descriptionType";
    private static final String WSDL_CREATE_REQUESTS_SETTING = DefaultProjectCreatorView.class.getSimpleName() + "@wsdlCreateRequests";
    private static final String WSDL_CREATE_TEST_CASES_SETTING = DefaultProjectCreatorView.class.getSimpleName() + "@wsdlCreateTestCases";
    private static final String WSDL_CREATE_VIRT_SETTING = DefaultProjectCreatorView.class.getSimpleName() + "@wsdlCreateVirt";
    private static final String WSDL_RELATIVE_FILE_PATHS_SETTING = DefaultProjectCreatorView.class.getSimpleName() + "@wsdlRelativePaths";
    private static final String WADL_CREATE_TEST_CASES_SETTING = DefaultProjectCreatorView.class.getSimpleName() + "@wadlCreateTestCases";
    /**
     * Base names handed to ModelItemNamer, which makes the suggested project name unique among the
     * workspace projects. The Swagger card reuses the REST default.
     */
    private static final String WSDL_PROJECT_DEFAULT_NAME = "SOAP Project";
    private static final String WADL_PROJECT_DEFAULT_NAME = "REST Project";
    /**
     * These three labels are compared with exact equals against ImportMethod.getLabel() to pick
     * the card builder, the create path and the armed state. A method whose label differs, even
     * only in case, falls through to the common card and its own import action.
     */
    private static final String WADL_IMPORT_METHOD_LABEL = "WADL definition (REST)";
    private static final String WSDL_IMPORT_METHOD_LABEL = "WSDL definition (SOAP)";
    private static final String SWAGGER_IMPORT_METHOD_LABEL = "Swagger/OpenAPI Definition (REST)";
    /**
     * Serves both as the file-filter description and as the suffix test in
     * createProjectByImportingWADL, where the URI is upper-cased first, so "file:/defs/api.wadl"
     * becomes ".../API.WADL" and passes.
     */
    private static final String WADL_EXTENSION = "WADL";
    private static final String WSDL_EXTENSION = "WSDL file";
    private static final String SWAGGER_IMPORT_FILE_FILTER = "Swagger/OAS";


    //  Project Description CardPanel
    private CardLayout descriptionCardsLayout;
    private JPanel descriptionCardsPanel;
    /**
     * With seven methods the chooser is radio buttons; with eight it is a combo box.
     * setDescriptionItem applies the same threshold, so it uses whichever widget was built.
     */
    private static final int MAX_DESCRIPTIONS_COUNT_FOR_RADIO_VIEW = 7;
    /**
     * Only one of these two chooser widgets is created per getPanel call; the other stays null.
     */
    private ButtonGroup descriptionRadioGroup;
    private JComboBox<ImportMethod> descriptionComboBox;

    /**
     * These fields are check boxes despite their names. The WSDL and WADL card builders create
     * them, and createProject, storeState and loadState read them.
     */
    private JCheckBox soapUriGenerateTestCaseRadioButton;
    private JCheckBox soapUriUseRelativePathRadioButton;
    private JCheckBox soapUriCreateRequestRadioButton;
    private JCheckBox restUriGenerateTestCaseRadioButton;
    private JCheckBox soapUriGenerateVirtRadioButton;

    private JFileField soapUriTextField;
    private JTextFieldExt descriptionProjectNamePanelSoapUriTextField;
    private JFileField swaggerUriTextField;
    private JTextFieldExt swaggerDefaultMediaType;
    private JTextFieldExt descriptionProjectNamePanelSwaggerUriTextField;
    private JFileField restUriTextField;
    private JTextFieldExt descriptionProjectNamePanelRestUriTextField;
    /**
     * Run through closeDialog on the event thread after a common-card import; this class does not
     * close the dialog itself.
     */
    private Runnable onClose;
    /**
     * Fixed at construction in registry order; this order decides the card added first, the
     * default selection and the button order.
     */
    private List<ImportMethod> importMethods;
    /**
     * Set to the first method when the chooser is built and replaced by the chooser listeners;
     * every later dispatch reads it.
     */
    private ImportMethod selectedMethod;

    /**
     * Passes a null model to the full constructor.
     */
    public DefaultProjectCreatorView(WorkspaceImpl workspace,  Runnable onClose) {
        this(workspace, null, onClose);
    }

    public DefaultProjectCreatorView(WorkspaceImpl workspace, @Nullable Object model, Runnable onClose) {
        super(workspace, model);
        this.onClose = onClose;
        this.importMethods = getAllImportMethods();
    }

    /**
     * Makes one new ImportMethod per registered factory, in the registry's order. If no factories
     * are registered the list is empty, and no method is ever selected.
     */
    private List<ImportMethod> getAllImportMethods() {
        List<ImportMethodFactory> importMethodFactories = ApplicationEnvironment.getSoapUICore().getFactoryRegistry().getFactories(ImportMethodFactory.class);
        List<ImportMethod> result = new ArrayList<>();
        for (ImportMethodFactory importMethodFactory : importMethodFactories) {
            result.add(importMethodFactory.createNewImportMethod());
        }
        return result;
    }

    /**
     * Calling getChoicePanel also creates descriptionCardsPanel and fills it with cards as a side
     * effect, so it must run before that panel is added to the result below.
     */
    public JPanel getPanel() {
        JPanel result = new JPanel(new MigLayout("wrap", "8[grow, fill]8", "4[]0[grow, fill]4"));
        result.setBorder(BorderFactory.createEmptyBorder());
        JPanel leftPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "4[grow, fill]4[]0"));
        JLabel descriptionTypeInfo = new JLabel(messageSupport.get("NewProjectDialog.Item.Description.MainLabel"));
        descriptionTypeInfo.setFont(GlobalStyles.titleFont());
        JPanel descriptionChoicePanel = getChoicePanel();
        leftPanel.add(descriptionTypeInfo);
        CommonJScrollPane scrollPane = new CommonJScrollPane(descriptionChoicePanel);
        scrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setBorder(BorderFactory.createEmptyBorder());
        // The "top" constraint keeps the chooser at the top of its cell, so it does not sit
        // centred when it is short.
        leftPanel.add(scrollPane, "top");
        result.add(leftPanel);
        result.add(descriptionCardsPanel);
        return result;
    }

    /**
     * Switches to the more compact combo box once the method count passes the radio threshold.
     */
    private JPanel getChoicePanel() {
        if (getDescriptionsCount() > MAX_DESCRIPTIONS_COUNT_FOR_RADIO_VIEW) {
            return makeDescriptionListPanel();
        } else {
            return makeDescriptionRadioPanel();
        }
    }

    private int getDescriptionsCount() {
        return importMethods.size();
    }

    /**
     * The first method's button is selected before its listener is attached, so no event fires.
     * For that reason selectedMethod is set directly instead. CardLayout shows the first card
     * added by default, which keeps the visible card matched to that first selection.
     */
    private JPanel makeDescriptionRadioPanel() {
        JPanel result = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));
        descriptionRadioGroup = new ButtonGroup();
        descriptionCardsLayout = new CardLayout();
        descriptionCardsPanel = new JPanel(descriptionCardsLayout);
        boolean firstDescription = true;
        for (final ImportMethod importMethod : importMethods) {
            JPanel pnl = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "4[]0"));
            JRadioButton button = new JRadioButton(importMethod.getLabel());
            if (firstDescription) {
                selectedMethod = importMethod;
                button.setSelected(true);
                firstDescription = false;
            }
            // Each listener holds its own importMethod. Only SELECTED events are handled, so the
            // DESELECTED event that the ButtonGroup sends to the previous button does not switch
            // the card a second time.
            button.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        selectedMethod = importMethod;
                        showSelectedDescriptionPanel();
                    }
                }
            });
            pnl.add(button);
            descriptionRadioGroup.add(button);
            result.add(pnl);
            // The card name is the method label, and showSelectedDescriptionPanel and
            // setDescriptionItem look it up by that label.
            descriptionCardsPanel.add(makeDescriptionPanel(importMethod), importMethod.getLabel());
        }
        return result;
    }

    /**
     * setSelectedItem runs while the combo model is still empty. The first addItem into the empty
     * default model then selects that first method, which matches selectedMethod. The listener is
     * attached only after the loop, so filling the box fires nothing here.
     */
    private JPanel makeDescriptionListPanel() {
        JPanel result = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "8[]8"));
        descriptionCardsLayout = new CardLayout();
        descriptionCardsPanel = new JPanel(descriptionCardsLayout);
        boolean firstDescription = true;
        descriptionComboBox = new JComboBox<>();
        for (ImportMethod importMethod : importMethods) {
            if (firstDescription) {
                selectedMethod = importMethod;
                descriptionComboBox.setSelectedItem(importMethod);
                firstDescription = false;
            }
            descriptionComboBox.addItem(importMethod);
            descriptionCardsPanel.add(makeDescriptionPanel(importMethod), importMethod.getLabel());
        }
        descriptionComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Reads the item back from the event source, then switches the card and recomputes
                // the armed state.
                selectedMethod = (ImportMethod) ((JComboBox) e.getSource()).getSelectedItem();
                showSelectedDescriptionPanel();
            }
        });

        result.add(descriptionComboBox);
        return result;
    }

    /**
     * Chooses a card builder by exact label match. Every other method gets the generic
     * Import-button card.
     */
    private JPanel makeDescriptionPanel(ImportMethod importMethod) {
        if (importMethod.getLabel().equals(WSDL_IMPORT_METHOD_LABEL))
            return makeWSDLDescriptionPanel();
        if (importMethod.getLabel().equals(WADL_IMPORT_METHOD_LABEL))
            return makeWADLDescriptionPanel();
        if (importMethod.getLabel().equals(SWAGGER_IMPORT_METHOD_LABEL))
            return makeSwaggerOpenApiDescriptionPanel();
        return makeCommonDescriptionPanel(importMethod);
    }

    /**
     * The WADL card holds a project-name field prefilled with a unique "REST Project" name, a
     * file/URL field limited to *.wadl in the browse dialog, and a test-case option that starts
     * selected.
     */
    private JPanel makeWADLDescriptionPanel() {
        JPanel fieldsPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));
        JLabel fillWadlDataLabel = new JLabel(messageSupport.get("NewProjectDialog.Description.File.WADL.Caption"));
        fillWadlDataLabel.setFont(GlobalStyles.regularFont());

        descriptionProjectNamePanelRestUriTextField = new JTextFieldExt(messageSupport.get("NewProjectDialog.Description.File.WADL.ProjectName"));
        descriptionProjectNamePanelRestUriTextField.setName("Project Name WADL");
        // The unique name is worked out once, when the card is built, so projects added to the
        // workspace later are not taken into account.
        String initialProjectName = createProjectName(WADL_PROJECT_DEFAULT_NAME, getWorkspace().getProjectList());
        descriptionProjectNamePanelRestUriTextField.setText(initialProjectName);

        Map<String, StringList> wadlFileExtensions = new HashMap<>();
        wadlFileExtensions.put(WADL_EXTENSION, new StringList(new String[]{"wadl"}));
        restUriTextField = new JFileField(messageSupport.get("NewProjectDialog.Description.File.WADL.Select.File"),
                messageSupport.get("NewProjectDialog.Description.File.WADL.Select.WADLName"),
                messageSupport.get("NewProjectDialog.Description.File.WADL.SampleURL"),
                wadlFileExtensions);
        restUriTextField.setName("Initial WADL");
        fieldsPanel.add(fillWadlDataLabel);
        fieldsPanel.add(descriptionProjectNamePanelRestUriTextField);
        fieldsPanel.add(restUriTextField);

        JPanel optionsPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "8[]0"));
        restUriGenerateTestCaseRadioButton = new JCheckBox(messageSupport.get("NewProjectDialog.Description.File.WADL.CreateTestCase"));
        restUriGenerateTestCaseRadioButton.setSelected(true);

        optionsPanel.add(restUriGenerateTestCaseRadioButton);
        fieldsPanel.add(optionsPanel);
        fieldsPanel.setBorder(BorderFactory.createEmptyBorder());

        return makeProjectViewPanel(fieldsPanel, "/projects/create/index.html", messageSupport.get("NewProjectDialog.Item.Description.Help"));
    }

    /**
     * Returns the default name, or a variant of it that ModelItemNamer makes unique among the
     * given projects.
     */
    public String createProjectName(String defaultProjectName, List<? extends Project> projectList) {
        return ModelItemNamer.createName(defaultProjectName, projectList);
    }

    /**
     * The caption is looked up in the message bundle using the method's label as the key. The
     * method's own import action then does all the work, with no fields read from this view.
     */
    private JPanel makeCommonDescriptionPanel(final ImportMethod importMethod) {
        JPanel panel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));
        JLabel descriptionLabel = new JLabel(messageSupport.get(importMethod.getLabel()));
        descriptionLabel.setFont(GlobalStyles.regularFont());
        panel.add(descriptionLabel);
        JButton importJButton = new JButton(messageSupport.get("NewProjectDialog.Item.Description.Import"));
        importJButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // The finally block closes the dialog even when the import action throws; the
                    // exception still propagates to the event dispatcher.
                    importMethod.getImportAction().perform(getWorkspace(), null);
                } finally {
                    closeDialog();
                }
            }
        });
        JPanel buttonsPanel = new JPanel(new MigLayout("wrap", "0[]0", "10[]0"));
        buttonsPanel.add(importJButton);
        panel.add(buttonsPanel);
        return makeProjectViewPanel(panel, "/projects/create/index.html", messageSupport.get("NewProjectDialog.Item.Description.Help"));
    }

    /**
     * invokeLater delays the close until the current event has finished being handled, so the
     * dialog is not torn down while the button's own listener is still running.
     */
    private void closeDialog() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                onClose.run();
            }
        });
    }

    /**
     * The WSDL card. The request, test-case and mock-service options start disabled and are
     * enabled by documentUpdated only once the definition field has text. The relative-path option
     * is always enabled and starts unselected.
     */
    private JPanel makeWSDLDescriptionPanel() {
        JPanel contentPane = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));
        JLabel fillWsdlDataLabel = new JLabel(messageSupport.get("NewProjectDialog.Description.File.WSDL.Caption"));
        fillWsdlDataLabel.setFont(GlobalStyles.regularFont());

        descriptionProjectNamePanelSoapUriTextField = new JTextFieldExt(messageSupport.get("NewProjectDialog.Description.File.WSDL.ProjectName"));
        descriptionProjectNamePanelSoapUriTextField.setName("Project Name WSDL");
        String initialProjectName = createProjectName(WSDL_PROJECT_DEFAULT_NAME, getWorkspace().getProjectList());
        descriptionProjectNamePanelSoapUriTextField.setText(initialProjectName);
        Map<String, StringList> wsdlFileExtensions = new HashMap<>();
        wsdlFileExtensions.put(WSDL_EXTENSION, new StringList(new String[]{"wsdl"}));
        soapUriTextField = new JFileField(messageSupport.get("NewProjectDialog.Description.File.WSDL.Select.File"),
                messageSupport.get("NewProjectDialog.Description.File.WSDL.Select.WSDLName"),
                messageSupport.get("NewProjectDialog.Description.File.WSDL.SampleURL"),
                wsdlFileExtensions);
        soapUriTextField.setName("Initial WSDL");
        // Every insert, remove or attribute change in the definition field re-evaluates whether
        // the three dependent options are enabled.
        soapUriTextField.addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent documentEvent) {
                documentUpdated();
            }

            public void removeUpdate(DocumentEvent documentEvent) {
                documentUpdated();
            }

            public void changedUpdate(DocumentEvent documentEvent) {
                documentUpdated();
            }
        });
        contentPane.add(fillWsdlDataLabel);
        contentPane.add(descriptionProjectNamePanelSoapUriTextField);
        contentPane.add(soapUriTextField);

        soapUriCreateRequestRadioButton = new JCheckBox(messageSupport.get("NewProjectDialog.Description.File.WSDL.CreateRequests"));
        soapUriCreateRequestRadioButton.setSelected(true);
        // Only documentUpdated switches these options on. loadState changes their selection but
        // never their enabled state.
        soapUriCreateRequestRadioButton.setEnabled(false);

        soapUriGenerateTestCaseRadioButton = new JCheckBox(messageSupport.get("NewProjectDialog.Description.File.WSDL.CreateTestCase"));
        soapUriGenerateTestCaseRadioButton.setSelected(true);
        soapUriGenerateTestCaseRadioButton.setEnabled(false);

        soapUriGenerateVirtRadioButton = new JCheckBox(messageSupport.get("NewProjectDialog.Description.File.WSDL.CreateVirt"));
        soapUriGenerateVirtRadioButton.setSelected(false);
        soapUriGenerateVirtRadioButton.setEnabled(false);

        soapUriUseRelativePathRadioButton = new JCheckBox(messageSupport.get("NewProjectDialog.Description.File.WSDL.RelativePath"));

        JPanel optionsPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "8[]2[]2[]0"));
        optionsPanel.add(soapUriCreateRequestRadioButton);
        optionsPanel.add(soapUriGenerateTestCaseRadioButton);
        optionsPanel.add(soapUriGenerateVirtRadioButton);
        optionsPanel.add(soapUriUseRelativePathRadioButton);

        contentPane.add(optionsPanel);

        contentPane.setBorder(BorderFactory.createEmptyBorder());

        return makeProjectViewPanel(contentPane, "/projects/create/index.html", messageSupport.get("NewProjectDialog.Item.Description.Help"));
    }

    /**
     * The Swagger/OpenAPI card reuses the WADL project-name caption key and the REST default name.
     * The browse dialog accepts yml, json and yaml files.
     */
    private JPanel makeSwaggerOpenApiDescriptionPanel() {
        JPanel contentPane = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));
        JLabel label = new JLabel(messageSupport.get("NewProjectDialog.Description.File.Swagger.Caption"));
        label.setFont(GlobalStyles.regularFont());

        descriptionProjectNamePanelSwaggerUriTextField = new JTextFieldExt(messageSupport.get("NewProjectDialog.Description.File.WADL.ProjectName"));
        descriptionProjectNamePanelSwaggerUriTextField.setName("Project Name Swagger");
        String initialProjectName = createProjectName(WADL_PROJECT_DEFAULT_NAME, getWorkspace().getProjectList());
        descriptionProjectNamePanelSwaggerUriTextField.setText(initialProjectName);
        Map<String, StringList> importFileExtensions = new HashMap<>();
        importFileExtensions.put(SWAGGER_IMPORT_FILE_FILTER, new StringList(new String[]{"yml", "json", "yaml"}));
        swaggerUriTextField = new JFileField(messageSupport.get("NewProjectDialog.Description.File.Swagger.Select.File"),
                messageSupport.get("NewProjectDialog.Description.File.Swagger.Select.SwaggerName"),
                messageSupport.get("NewProjectDialog.Description.File.Swagger.SampleURL"),
                importFileExtensions);
        swaggerUriTextField.setName("Initial Swagger");
        contentPane.add(label);
        contentPane.add(descriptionProjectNamePanelSwaggerUriTextField);
        contentPane.add(swaggerUriTextField);

        swaggerDefaultMediaType = new JTextFieldExt(messageSupport.get("NewProjectDialog.Description.File.Swagger.MediaType"));
        // This media type is passed unchanged to SwaggerUtils.importSwaggerFromUrl when the
        // project is created.
        swaggerDefaultMediaType.setText("application/json");

        contentPane.add(swaggerDefaultMediaType);
        contentPane.setBorder(BorderFactory.createEmptyBorder());

        return makeProjectViewPanel(contentPane, "/projects/create/index.html", messageSupport.get("NewProjectDialog.Item.Description.Help"));
    }

    /**
     * Wraps a card's content in a line-bordered panel placed above a help link. All four card
     * builders pass the same help page and title.
     */
    private JPanel makeProjectViewPanel(JPanel contentPanel, String helpURL, String helpTitle) {
        JPanel helpPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));
        helpPanel.add(UISupport.createLabelLink(helpURL, helpTitle));
        JPanel mainPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "4[grow, fill]4[]4"));
        JPanel borderPanel = new JPanel(new MigLayout("wrap", "10[grow, fill]10", "4[grow, fill]4"));
        borderPanel.setBorder(BorderFactory.createLineBorder(GlobalStyles.defaultBorderColor()));
        mainPanel.add(borderPanel);
        borderPanel.add(contentPanel);
        mainPanel.add(helpPanel);
        return mainPanel;
    }


    public String getLabel() {
        return messageSupport.get("NewProjectDialog.Menu.DescriptionItemName");
    }

    /**
     * Dispatches on the selected label to one of the three form-based creators, each of which
     * returns its own success flag. For any other method the method's import action runs and true
     * is returned whatever that action does.
     */
    public boolean createProject() {
        if (selectedMethod.getLabel().equals(WSDL_IMPORT_METHOD_LABEL)) {
            return createProjectByImportingWSDL();
        } else if (selectedMethod.getLabel().equals(WADL_IMPORT_METHOD_LABEL)) {
            return createProjectByImportingWADL();
        } else if (selectedMethod.getLabel().equals(SWAGGER_IMPORT_METHOD_LABEL)) {
            return createProjectByImportingSwaggerOpenApi();
        } else {
            selectedMethod.getImportAction().perform(getWorkspace(), null);
            return true;
        }
    }

    /**
     * Persists the chosen label and all five option states. Any exception stops the writes at that
     * point and is discarded, so the settings written before it are kept.
     */
    public void storeState() {
        try {
            ApplicationEnvironment.getSettings().setString(DESCRIPTION_TYPE_SETTING, selectedMethod.getLabel());
            ApplicationEnvironment.getSettings().setBoolean(WSDL_CREATE_TEST_CASES_SETTING, soapUriGenerateTestCaseRadioButton.isSelected());
            ApplicationEnvironment.getSettings().setBoolean(WSDL_CREATE_REQUESTS_SETTING, soapUriCreateRequestRadioButton.isSelected());
            ApplicationEnvironment.getSettings().setBoolean(WSDL_CREATE_VIRT_SETTING, soapUriGenerateVirtRadioButton.isSelected());
            ApplicationEnvironment.getSettings().setBoolean(WSDL_RELATIVE_FILE_PATHS_SETTING, soapUriUseRelativePathRadioButton.isSelected());
            ApplicationEnvironment.getSettings().setBoolean(WADL_CREATE_TEST_CASES_SETTING, restUriGenerateTestCaseRadioButton.isSelected());
        } catch (Exception e) {
        }
    }

    /**
     * Restores the chosen method first, then the options. The fallback values (true, true, false,
     * false, true) are the same as the defaults set by the card builders.
     */
    public void loadState() {
        setDescriptionItem(ApplicationEnvironment.getSettings().getString(DESCRIPTION_TYPE_SETTING, null));
        soapUriGenerateTestCaseRadioButton.setSelected(ApplicationEnvironment.getSettings().getBoolean(WSDL_CREATE_TEST_CASES_SETTING, true));
        soapUriCreateRequestRadioButton.setSelected(ApplicationEnvironment.getSettings().getBoolean(WSDL_CREATE_REQUESTS_SETTING, true));
        soapUriGenerateVirtRadioButton.setSelected(ApplicationEnvironment.getSettings().getBoolean(WSDL_CREATE_VIRT_SETTING, false));
        soapUriUseRelativePathRadioButton.setSelected(ApplicationEnvironment.getSettings().getBoolean(WSDL_RELATIVE_FILE_PATHS_SETTING, false));
        restUriGenerateTestCaseRadioButton.setSelected(ApplicationEnvironment.getSettings().getBoolean(WADL_CREATE_TEST_CASES_SETTING, true));
    }

    /**
     * Flow: check the name, create the project, turn a local path into a file URL, check the
     * extension, import, then optionally generate a test suite. On any failure after the project
     * is created, the project is removed again and false is returned. If the URI is blank the
     * project is kept with no services, and its deepest editor is opened.
     */
    private boolean createProjectByImportingWADL() {
        WsdlProject project = null;
        boolean showOpenEditor = true;
        try {
            String projectName = descriptionProjectNamePanelRestUriTextField.getText();
            // A blank name shows an error before any project exists, so there is nothing to clean
            // up.
            if (projectName.length() == 0) {
                UISupport.showErrorMessage(messageSupport.get("NewProjectDialog.MissingProjectNameError"));
                return false;
            }
            project = (WsdlProject) getWorkspace().createProject(projectName, null);
            if (project != null) {
                UISupport.select(project);
                String wadlURI = restUriTextField.getText().trim();
                boolean generateTestCases = restUriGenerateTestCaseRadioButton.isSelected();
                if (wadlURI.length() > 0) {

                    // An existing local path such as "/defs/api.wadl" becomes
                    // "file:/defs/api.wadl". A text that is not an existing file is left as typed,
                    // so it is treated as a URL.
                    if (new File(wadlURI).exists()) {
                        wadlURI = new File(wadlURI).toURI().toURL().toString();
                    }

                    // This test runs on the converted URI, so a local file must also end in
                    // "wadl", in any letter case. The exception is caught by the outer
                    // ReadyApiXmlException handler, which removes the project.
                    if (!wadlURI.toUpperCase().endsWith(WADL_EXTENSION)) {
                        throw new ReadyApiXmlException(ReadyApiXmlException.ExceptionKind.WADL, messageSupport.get("NewProjectDialog.Incorrect.Wadl.File.Extension.Error"));
                    }
                    try {
                        // importWadl returns null after it has already shown and undone a
                        // non-definition error. In that case suite generation is skipped, but the
                        // project is kept.
                        RestService restService = importWadl(project, wadlURI);
                        if (generateTestCases && restService != null) {
                            GenerateRestTestSuiteAction generateRestTestSuiteAction = new GenerateRestTestSuiteAction();
                            generateRestTestSuiteAction.generateTestSuite(restService, true);
                        }
                    } catch (Throwable e) {
                        // The project is removed for every Throwable, and the error is then shown
                        // according to its type. A cancel shows nothing.
                        getWorkspace().removeProject(project);
                        if(e instanceof CancelException) {
                            showOpenEditor = false;
                        } else if (e instanceof ReadyApiXmlException) {
                            new InvalidDefinitionException(restUriTextField.getText(), (ReadyApiXmlException) e).show();
                        } else if (e instanceof InvalidDefinitionException) {
                            ((InvalidDefinitionException) e).show();
                        } else {
                            UISupport.showErrorMessage(e);
                        }
                        return false;
                    }
                }
                Analytics.trackAction(getReadyApiAction(), "Type", "REST", "CreatedProjectType", "REST", "Source", "WADL");
                // When test cases were requested and a suite exists, the first test case of the
                // first suite is opened. Otherwise the deepest editor is opened.
                if(generateTestCases && project.getTestSuiteList().size() > 0) {
                    UISupport.selectAndShow(project.getTestSuiteAt(0).getTestCaseAt(0), ModuleType.SOAPUI_NG.getId());
                    new ProInfoDialog().showProInfo();
                } else if (showOpenEditor) {
                    showDeepestEditor(project);
                }
            }
            return project != null;
        } catch (ReadyApiXmlException e) {
            getWorkspace().removeProject(project);
            new InvalidDefinitionException(restUriTextField.getText(), e).show();
            return false;
        } catch (InvalidDefinitionException e) {
            e.show();
            return false;
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
            if (project != null) {
                getWorkspace().removeProject(project);
            }
            return false;
        }
    }

    /**
     * Opens the editor of the first leaf found under the project, for example the first method of
     * the first resource of the first service.
     */
    private void showDeepestEditor(WsdlProject project) {
        ModelItem modelItem = findLeafItem(project);
        if (modelItem != null) {
            UISupport.select(modelItem);
            UISupport.showDesktopPanel(modelItem);
        }
    }

    /**
     * Follows child 0 at each level until it reaches an item with no children. A project with no
     * children returns itself.
     */
    private ModelItem findLeafItem(ModelItem modelItem) {
        if (modelItem.getChildren().isEmpty()) {
            return modelItem;
        }
        return findLeafItem(modelItem.getChildren().get(0));
    }

    /**
     * Same name check and create step as the WADL path. An optional relative-path save comes
     * before the import, and importWsdl then handles the generation and opens the editor. Every
     * exception after the project is created removes it; only a cancel does so silently.
     */
    private boolean createProjectByImportingWSDL() {
        WsdlProject project = null;
        try {
            String projectName = descriptionProjectNamePanelSoapUriTextField.getText();
            if (projectName.length() == 0) {
                UISupport.showErrorMessage(messageSupport.get("NewProjectDialog.MissingProjectNameError"));
                return false;
            }
            project = (WsdlProject) getWorkspace().createProject(projectName, null);
            if (project == null) {
                return false;
            }
            UISupport.select(project);
            String wsdlURI = soapUriTextField.getText();
            // For relative paths the project is saved first so that it has a directory. For an
            // absolute file path such as "/defs/svc.wsdl" it is saved into "/defs"; otherwise it
            // goes into the workspace project root.
            if (soapUriUseRelativePathRadioButton.isSelected()) {
                String projectRoot = getWorkspace().getProjectRoot();
                if (PathUtils.isFilePath(wsdlURI) && PathUtils.isAbsolutePath(wsdlURI)) {
                    projectRoot = new File(wsdlURI).getParent();
                }
                // A failed save only shows a message and the import still goes ahead. Only a
                // successful save makes resources resolve against "${projectDir}".
                if (project.save(projectRoot) != SaveStatus.SUCCESS) {
                    UISupport.showErrorMessage(messageSupport.get("NewProjectDialog.Item.Description.WSDLImport.ErrorMessage"));
                } else {
                    project.setResourceRoot("${projectDir}");
                }
            }

            // With a blank URI the project is created empty and true is returned.
            if (wsdlURI.length() > 0) {
                if (new File(wsdlURI).exists()) {
                    wsdlURI = new File(wsdlURI).toURI().toURL().toString();
                }
                importWsdl(project, wsdlURI);
            }
            Analytics.trackAction(getReadyApiAction(), "Type", "SOAP", "CreatedProjectType", "SOAP", "Source", "WSDL");
            return true;
        } catch (InvalidDefinitionException e) {
            e.show();
            if (project != null) {
                getWorkspace().removeProject(project);
            }
            return false;
        } catch (CancelException e) {
            if (project != null) {
                getWorkspace().removeProject(project);
            }
            return false;
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
            if (project != null) {
                getWorkspace().removeProject(project);
            }
            return false;
        }
    }

    /**
     * Same name check and create step, then a Swagger/OpenAPI import from a file URL or a remote
     * URL, using the media type entered. Every exception is shown and removes the project, cancels
     * included.
     */
    private boolean createProjectByImportingSwaggerOpenApi() {
        WsdlProject project = null;
        try {
            String projectName = descriptionProjectNamePanelSwaggerUriTextField.getText();
            if (projectName.length() == 0) {
                UISupport.showErrorMessage(messageSupport.get("NewProjectDialog.MissingProjectNameError"));
                return false;
            }
            project = (WsdlProject) getWorkspace().createProject(projectName, null);
            if (project == null) {
                return false;
            }
            UISupport.select(project);
            String swaggerURI = swaggerUriTextField.getText();
            if (swaggerURI.length() > 0) {
                if (new File(swaggerURI).exists()) {
                    swaggerURI = new File(swaggerURI).toURI().toURL().toString();
                }
                SwaggerUtils.importSwaggerFromUrl(project, swaggerURI, swaggerDefaultMediaType.getText());
            }
            Analytics.trackAction(getReadyApiAction(), "Type", "REST", "CreatedProjectType", "REST", "Source", "Swagger");
            return true;
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
            if (project != null) {
                getWorkspace().removeProject(project);
            }
            return false;
        }
    }

    /**
     * The card name is the method label, so the shown card always matches selectedMethod. The
     * armed state is then recomputed.
     */
    private void showSelectedDescriptionPanel() {
        descriptionCardsLayout.show(descriptionCardsPanel, selectedMethod.getLabel());
        updateOKButtonState();
    }

    /**
     * Adds a new REST interface, named uniquely among the project's interfaces, for example
     * "Service" or "Service 2". It then fills that interface from the WADL. On a definition error
     * or cancel, the interface is removed and the exception is passed on. On any other error, the
     * interface is removed, the error is shown and null is returned.
     */
    private RestService importWadl(WsdlProject project, String wadlURI)
            throws ReadyApiXmlException, CancelException {
        // ModelItemNamer turns the base name "Service" into a name unique among the project's
        // existing interfaces. The interface type "rest" makes the project return a RestService.
        RestService restService = (RestService) project.addNewInterface(ModelItemNamer.createName("Service", project.getInterfaceList()), "rest");
        UISupport.select(restService);
        try {
            WadlImporter importer = new WadlImporter(restService);
            importer.initFromWadl(wadlURI);
        } catch (ReadyApiXmlException | CancelException e) {
            project.removeInterface(restService);
            throw e;
        } catch (Exception e) {
            project.removeInterface(restService);
            UISupport.showErrorMessage(e);
            return null;
        }
        return restService;
    }

    /**
     * The create-requests flag is passed to the WSDL import. A single WSDL can produce several
     * interfaces, and each one gets its own test suite and mock service when those options are
     * selected. The editor is opened once, after all interfaces have been handled.
     */
    private void importWsdl(WsdlProject project, String wsdlURI) throws SoapUIException {
        WsdlInterface[] wsdlInterfaces = WsdlInterfaceFactory.importWsdl(project, wsdlURI, soapUriCreateRequestRadioButton.isSelected());
        for (WsdlInterface wi : wsdlInterfaces) {
            UISupport.select(wi);
            if (soapUriGenerateTestCaseRadioButton.isSelected()) {
                GenerateWsdlTestSuiteAction generateWsdlTestSuiteAction = new GenerateWsdlTestSuiteAction();
                generateWsdlTestSuiteAction.generateTestSuite(wi, true);
            }

            if (soapUriGenerateVirtRadioButton.isSelected()) {
                GenerateMockServiceAction generateMockServiceAction = new GenerateMockServiceAction();
                generateMockServiceAction.generateMockService(wi, true, null);
            }
        }
        selectAndShowEditor(project);
    }

    /**
     * This relies on the first generated suite having at least one test case. Without requested
     * test cases, or when no suite exists, the project itself is selected and shown.
     */
    private void selectAndShowEditor(WsdlProject project) {
        if(soapUriGenerateTestCaseRadioButton.isSelected() && project.getTestSuiteList().size() > 0) {
            UISupport.selectAndShow(project.getTestSuiteAt(0).getTestCaseAt(0), ModuleType.SOAPUI_NG.getId());
            new ProInfoDialog().showProInfo();
        } else {
            UISupport.selectAndShow(project);
        }
    }

    /**
     * The view is armed only for the three form-based methods. The Component boolean
     * firePropertyChange notifies listeners only when the value actually changes, for example from
     * false to true when moving from a generic method to WSDL.
     */
    private void updateOKButtonState() {
        boolean oldArmed = armed;
        String selectedLabel = selectedMethod.getLabel();
        armed = selectedLabel.equals(WADL_IMPORT_METHOD_LABEL) || selectedLabel.equals(WSDL_IMPORT_METHOD_LABEL)
                || selectedLabel.equals(SWAGGER_IMPORT_METHOD_LABEL);
        firePropertyChange("armed", oldArmed, armed);
    }

    /**
     * The three dependent WSDL options are enabled exactly when the definition field is not empty.
     * Clearing the field disables them again but keeps their selection.
     */
    private void documentUpdated() {
        boolean emptyWsdlFile = StringUtils.isNullOrEmpty(soapUriTextField.getText());
        soapUriGenerateTestCaseRadioButton.setEnabled(!emptyWsdlFile);
        soapUriCreateRequestRadioButton.setEnabled(!emptyWsdlFile);
        soapUriGenerateVirtRadioButton.setEnabled(!emptyWsdlFile);
    }

    /**
     * A text field with a Browse button, plus a subdued sample label underneath. The caller's
     * setName replaces the "FileFieldPanel" name given here, while the inner field and button keep
     * their fixed names.
     */
    private class JFileField extends JPanel {

        private static final String basePanelName = "FileFieldPanel";
        private static final String textPanelName = "TextFieldPanel";
        private static final String buttonPanelName = "ButtonFieldPanel";

        private JTextField textField;
        private JButton browseButton;

        public JFileField(final String title, final String fileType, String sampleURI,
                          final Map<String, StringList> extensionsMap) {
            setLayout(new MigLayout("wrap", "0[grow,fill]", "8[]0[]0"));

            setName(basePanelName);

            JPanel upperPanel = new JPanel(new MigLayout("wrap 2", "0[grow,fill]8[]0", "0[]0"));

            textField = new JTextField();
            textField.setName(textPanelName);

            browseButton = new JButton(messageSupport.get("NewProjectDialog.Description.File.WSDL.Select.Browse"));
            browseButton.setName(buttonPanelName);

            browseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // The extension map restricts the dialog's file filter. Choosing a file writes
                    // its canonical path into the field, which also fires the document listeners.
                    File file = UISupport.getFileDialogs().openFile(null, title, extensionsMap, fileType, null);
                    if (file != null) {
                        try {
                            textField.setText(file.getCanonicalPath());
                        } catch (IOException ignore) {
                        }
                    }
                }
            });

            upperPanel.add(textField);
            upperPanel.add(browseButton);

            add(upperPanel);

            JLabel sampleURILabel = new JLabel(sampleURI);
            sampleURILabel.setForeground(GlobalStyles.subtleInformationColor());

            add(sampleURILabel);
        }

        /**
         * The listener is attached to the inner text field's document, so it reports edits whether
         * they are typed or come from Browse.
         */
        public void addDocumentListener(DocumentListener listener) {
            textField.getDocument().addDocumentListener(listener);
        }

        public String getText() {
            return textField.getText();
        }
    }

    /**
     * A text field with its constructor argument shown as a subdued caption underneath. The base
     * panel name set here is also replaced by the caller's setName.
     */
    private class JTextFieldExt extends JPanel {

        private static final String basePanelName = "FileFieldPanel";
        private static final String textPanelName = "TextFieldPanel";

        private JTextField textField;

        public JTextFieldExt(String sampleURI) {
            setLayout(new MigLayout("wrap", "0[grow,fill]", "8[]0[]0"));

            setName(basePanelName);


            textField = new JTextField();
            textField.setName(textPanelName);

            add(textField);
            JLabel sampleURILabel = new JLabel(sampleURI);
            sampleURILabel.setForeground(GlobalStyles.subtleInformationColor());

            add(sampleURILabel);
        }

        public String getText() {
            return textField.getText();
        }

        public void setText(String text) {
            textField.setText(text);
        }
    }

    /**
     * Matches a saved label case-insensitively, so "wsdl definition (soap)" selects "WSDL
     * definition (SOAP)". Selecting the widget fires its listener, which updates selectedMethod
     * and the card. Every path reaches updateOKButtonState. A blank or unknown value leaves the
     * selection unchanged.
     */
    protected void setDescriptionItem(String value) {
        if (StringUtils.hasContent(value)) {
            for (ImportMethod item : importMethods) {
                if (item.getLabel().equalsIgnoreCase(value)) {
                    if (getDescriptionsCount() > MAX_DESCRIPTIONS_COUNT_FOR_RADIO_VIEW) {
                        descriptionComboBox.setSelectedItem(item);
                    } else {
                        // Finds the radio button by its text, which is the method label, and
                        // selects it. The button's item listener then switches the card before the
                        // armed state is refreshed and the method returns.
                        for (Enumeration<AbstractButton> enumeration = descriptionRadioGroup.getElements(); enumeration.hasMoreElements(); ) {
                            JRadioButton jRadioButton = (JRadioButton) enumeration.nextElement();
                            if (item.getLabel().equalsIgnoreCase(jRadioButton.getText())) {
                                jRadioButton.setSelected(true);
                                updateOKButtonState();
                                return;
                            }
                        }
                        break;
                    }
                    break;
                }
            }
        }
        updateOKButtonState();
    }
}
