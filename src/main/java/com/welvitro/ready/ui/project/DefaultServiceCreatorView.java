/*
 * Builds a Swing panel for adding a service to an existing project from a WSDL, WADL or
 * Swagger/OpenAPI definition, and then runs that import. The constructor collects import methods
 * from the factory registry, keeping those whose label matches one of three fixed labels. getPanel
 * builds either radio buttons or a combo box, plus a CardLayout of per-method input panels keyed
 * by that label. A selection change updates selectedMethod, switches the card and refires the
 * armed property. createService dispatches on the selected label to an import routine that reads
 * that card's fields, imports into the project, optionally generates test suites or mock services,
 * and opens an editor. getPanel must run before createService, because the input fields and
 * selectedMethod are only set while the panel is built.
 */
package com.welvitro.ready.ui.project;

import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.actions.ImportMethod;
import com.eviware.soapui.impl.actions.ImportMethodFactory;
import com.eviware.soapui.impl.actions.ProInfoDialog;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.actions.service.GenerateRestTestSuiteAction;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.support.definition.support.ReadyApiXmlException;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.actions.iface.GenerateWsdlTestSuiteAction;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.CancelException;
import com.eviware.soapui.support.CommonJScrollPane;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.ModelItemNamer;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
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
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@SuppressWarnings("serial")
public class DefaultServiceCreatorView extends ServiceCreatorView {
    /**
     * Texts are looked up through the DefaultProjectCreatorView class, so dialog strings use the
     * NewProjectDialog and AddServiceDialog keys of that bundle.
     */
    private final static MessageSupport messages = MessageSupport.getMessages(DefaultProjectCreatorView.class);
    private final static Logger log = LogManager.getLogger(DefaultServiceCreatorView.class);

    /**
     * These three labels drive everything: they filter the registry's factories, name the cards in
     * the CardLayout, pick the input panel to build, and select the import routine in
     * createService.
     */
    private static final String WADL_IMPORT_METHOD_LABEL = "WADL definition (REST)";


    private static final String WSDL_IMPORT_METHOD_LABEL = "WSDL definition (SOAP)";

    private static final String SWAGGER_IMPORT_METHOD_LABEL = "Swagger/OpenAPI Definition (REST)";

    private CardLayout descriptionCardsLayout;
    private JPanel descriptionCardsPanel;

    /**
     * With more than this many import methods the choice is shown as a combo box rather than radio
     * buttons; for example, 3 methods give radio buttons and 8 give a combo box.
     */
    private static final int MAX_DESCRIPTIONS_COUNT_FOR_RADIO_VIEW = 7;

    /**
     * Only one of descriptionRadioGroup and descriptionComboBox is created, depending on the
     * method count.
     */
    private ButtonGroup descriptionRadioGroup;
    private JComboBox<ImportMethod> descriptionComboBox;

    /**
     * The SOAP, REST and Swagger fields below are assigned only when their card is built, so each
     * stays null until getPanel has run with the matching import method present.
     */
    private JFileField soapUriTextField;
    private JCheckBox soapUriGenerateTestCaseRadioButton;
    private JCheckBox soapUriCreateRequestRadioButton;
    private JCheckBox soapUriGenerateVirtRadioButton;

    private JFileField restUriTextField;
    private JCheckBox restUriGenerateTestCaseRadioButton;

    private JFileField swaggerUriTextField;
    private JTextFieldExt swaggerDefaultMediaType;


    private WsdlProject project;
    private List<ImportMethod> importMethods;
    /**
     * Set to the first method while the choice panel is built and replaced on every selection
     * change; createService and updateOKButtonState both read its label.
     */
    private ImportMethod selectedMethod;

    public DefaultServiceCreatorView(WsdlProject project) {
        super();
        this.project = project;
        importMethods = getAllImportMethods();
    }

    /**
     * Each factory is asked for a fresh import method just to read its label. A second instance is
     * then created for the ones kept, so the list keeps the registry's order and holds one entry
     * per matching factory.
     */
    private List<ImportMethod> getAllImportMethods() {
        List<ImportMethodFactory> factories = ApplicationEnvironment.getSoapUICore().getFactoryRegistry().getFactories(ImportMethodFactory.class);
        List<ImportMethod> methods = new ArrayList<>();
        for (ImportMethodFactory factory : factories) {
            String label = factory.createNewImportMethod().getLabel();
            if (label.equals(WSDL_IMPORT_METHOD_LABEL) || label.equals(WADL_IMPORT_METHOD_LABEL) || label.equals(SWAGGER_IMPORT_METHOD_LABEL)) {
                methods.add(factory.createNewImportMethod());
            }
        }
        return methods;
    }

    @Override
    public JPanel getPanel() {
        // The choice panel must be built before descriptionCardsPanel is added below, because
        // building it creates the cards panel and sets selectedMethod.
        JPanel parent = new JPanel(new MigLayout("wrap", "8[grow, fill]8", "4[]0[grow, fill]4"));
        parent.setBorder(BorderFactory.createEmptyBorder());

        JPanel pn = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "4[grow, fill]4[]0"));
        final JLabel label = new JLabel(messages.get("AddServiceDialog.Item.Description.MainLabel"));
        label.setFont(GlobalStyles.titleFont());
        JPanel descriptionList = getChoicePanel();
        pn.add(label);

        CommonJScrollPane serviceList = new CommonJScrollPane(descriptionList);
        serviceList.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        serviceList.setBorder(BorderFactory.createEmptyBorder());
        pn.add(serviceList, "top");
        parent.add(pn);

        parent.add(descriptionCardsPanel);

        // Sets the initial armed state for the pre-selected method; this depends on importMethods
        // being non-empty, since selectedMethod is only set inside the choice-panel loops.
        updateOKButtonState();
        return parent;
    }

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
     * Creates one radio button per method and one card per method, keyed by label. The first
     * button is selected before its listener is attached, so no event fires for it; this is why
     * selectedMethod is assigned directly here.
     */
    private JPanel makeDescriptionRadioPanel() {
        JPanel panel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));

        descriptionRadioGroup = new ButtonGroup();
        descriptionCardsLayout = new CardLayout();
        descriptionCardsPanel = new JPanel(descriptionCardsLayout);
        boolean selected = false;
        for (final ImportMethod importMethod : importMethods) {
            JPanel descriptionPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "4[]0"));
            JRadioButton rb = new JRadioButton(importMethod.getLabel());
            if (!selected) {
                selectedMethod = importMethod;
                rb.setSelected(true);
                selected = true;
            }

            rb.addItemListener(new ItemListener() {
                @Override
                public void itemStateChanged(ItemEvent e) {
                    // Radio buttons also fire DESELECTED for the button losing selection; only the
                    // newly selected one updates the state.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        // Remember selected description
                        selectedMethod = importMethod;
                        showSelectedDescriptionPanel();
                    }
                }
            });

            descriptionPanel.add(rb);
            descriptionRadioGroup.add(rb);
            panel.add(descriptionPanel);
            descriptionCardsPanel.add(makeDescriptionPanel(importMethod), importMethod.getLabel());
        }
        return panel;
    }

    /**
     * Fills a combo box and the matching cards. The action listener is attached only after the
     * loop, so adding items cannot overwrite selectedMethod during population.
     */
    private JPanel makeDescriptionListPanel() {
        JPanel panel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "8[]8"));

        descriptionCardsLayout = new CardLayout();
        descriptionCardsPanel = new JPanel(descriptionCardsLayout);
        boolean selected = false;
        descriptionComboBox = new JComboBox<>();
        for (final ImportMethod importMethod : importMethods) {
            if (!selected) {
                selectedMethod = importMethod;
                // The combo box is still empty when this runs, so the visible selection comes from
                // adding the first item rather than from this call.
                descriptionComboBox.setSelectedItem(importMethod);
                selected = true;
            }

            descriptionComboBox.addItem(importMethod);
            descriptionCardsPanel.add(makeDescriptionPanel(importMethod), importMethod.getLabel());
        }

        descriptionComboBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Remember selected description
                selectedMethod = (ImportMethod) ((JComboBox) e.getSource()).getSelectedItem();
                showSelectedDescriptionPanel();
            }
        });

        panel.add(descriptionComboBox);

        return panel;
    }

    /**
     * Picks the input card by exact label match; any label outside the three constants gets no
     * card and yields null.
     */
    private JPanel makeDescriptionPanel(ImportMethod importMethod) {
        if (importMethod.getLabel().equals(WSDL_IMPORT_METHOD_LABEL)) {
            return makeWSDLDescriptionPanel();
        } else if (importMethod.getLabel().equals(WADL_IMPORT_METHOD_LABEL)) {
            return makeWADLDescriptionPanel();
        } else if (importMethod.getLabel().equals(SWAGGER_IMPORT_METHOD_LABEL)) {
            return makeSwaggerDescriptionPanel();
        }
        return null;
    }

    /**
     * Builds the WADL card: a file or URL field with a browse button and sample text, plus a
     * test-case checkbox that starts checked. No help link is passed.
     */
    private JPanel makeWADLDescriptionPanel() {
        JPanel pn = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));

        JLabel label = new JLabel(messages.get("NewProjectDialog.Description.File.WADL.Caption"));
        label.setFont(GlobalStyles.regularFont());

        restUriTextField = new JFileField(messages.get("NewProjectDialog.Description.File.WADL.Select.File"),
                "wadl", messages.get("NewProjectDialog.Description.File.WADL.Select.WADLName"),
                messages.get("NewProjectDialog.Description.File.WADL.SampleURL"));
        restUriTextField.setName("Initial WADL");
        pn.add(label);
        pn.add(restUriTextField);

        JPanel cbPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "8[]0"));
        restUriGenerateTestCaseRadioButton = new JCheckBox(messages.get("NewProjectDialog.Description.File.WADL.CreateTestCase"));
        restUriGenerateTestCaseRadioButton.setSelected(true);
        cbPanel.add(restUriGenerateTestCaseRadioButton);
        pn.add(cbPanel);

        pn.setBorder(BorderFactory.createEmptyBorder());

        return makeServiceViewPanel(pn, null, null);
    }

    /**
     * Builds the Swagger card: a file or URL field and a media type field. The media type field is
     * prefilled with application/json and passed to the importer as the default.
     */
    private JPanel makeSwaggerDescriptionPanel() {
        JPanel pn = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));

        JLabel label = new JLabel(messages.get("NewProjectDialog.Description.File.Swagger.Caption"));
        label.setFont(GlobalStyles.regularFont());

        swaggerUriTextField = new JFileField(messages.get("NewProjectDialog.Description.File.Swagger.Select.File"),
                "swagger", messages.get("NewProjectDialog.Description.File.Swagger.Select.SwaggerName"),
                messages.get("NewProjectDialog.Description.File.Swagger.SampleURL"));
        swaggerUriTextField.setName("Initial Swagger");
        pn.add(label);
        pn.add(swaggerUriTextField);

        swaggerDefaultMediaType = new JTextFieldExt(messages.get("NewProjectDialog.Description.File.Swagger.MediaType"));
        swaggerDefaultMediaType.setText("application/json");
        pn.add(swaggerDefaultMediaType);

        pn.setBorder(BorderFactory.createEmptyBorder());

        return makeServiceViewPanel(pn, null, null);
    }


    /**
     * Builds the WSDL card. Its three option checkboxes start disabled and are enabled by
     * documentUpdated as soon as the URI field holds text. Create-requests and test-case
     * generation start checked; virtualisation starts unchecked.
     */
    private JPanel makeWSDLDescriptionPanel() {
        JPanel pn = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));

        JLabel label = new JLabel(messages.get("NewProjectDialog.Description.File.WSDL.Caption"));
        label.setFont(GlobalStyles.regularFont());

        soapUriTextField = new JFileField(messages.get("NewProjectDialog.Description.File.WSDL.Select.File"),
                "wsdl", messages.get("NewProjectDialog.Description.File.WSDL.Select.WSDLName"),
                messages.get("NewProjectDialog.Description.File.WSDL.SampleURL"));
        soapUriTextField.setName("Initial WSDL");
        // Every kind of document change re-evaluates whether the URI field is empty.
        soapUriTextField.addDocumentListener(new DocumentListener() {

            @Override
            public void insertUpdate(DocumentEvent e) {
                documentUpdated();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                documentUpdated();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                documentUpdated();
            }
        });

        pn.add(label);
        pn.add(soapUriTextField);

        soapUriCreateRequestRadioButton = new JCheckBox(messages.get("NewProjectDialog.Description.File.WSDL.CreateRequests"));
        soapUriCreateRequestRadioButton.setSelected(true);
        soapUriCreateRequestRadioButton.setEnabled(false);
        soapUriGenerateTestCaseRadioButton = new JCheckBox(messages.get("NewProjectDialog.Description.File.WSDL.CreateTestCase"));
        soapUriGenerateTestCaseRadioButton.setSelected(true);
        soapUriGenerateTestCaseRadioButton.setEnabled(false);
        soapUriGenerateVirtRadioButton = new JCheckBox(messages.get("NewProjectDialog.Description.File.WSDL.CreateVirt"));
        soapUriGenerateVirtRadioButton.setSelected(false);
        soapUriGenerateVirtRadioButton.setEnabled(false);
        JPanel cbPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "8[]2[]2[]2[]0"));
        cbPanel.add(soapUriCreateRequestRadioButton);
        cbPanel.add(soapUriGenerateTestCaseRadioButton);
        cbPanel.add(soapUriGenerateVirtRadioButton);
        pn.add(cbPanel);
        pn.setBorder(BorderFactory.createEmptyBorder());

        return makeServiceViewPanel(pn, null, null);
    }

    /**
     * Wraps a card in a bordered panel. A link row is added under it only when both the link text
     * and the URL have content, so the null arguments used by every card here add no link.
     */
    private JPanel makeServiceViewPanel(JPanel panel, String linkText, String linkURL) {
        JPanel serviceViewPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "4[grow, fill]4[]4"));
        JPanel panelWrapper = new JPanel(new MigLayout("wrap", "10[grow, fill]10", "4[grow, fill]4"));
        panelWrapper.setBorder(BorderFactory.createLineBorder(GlobalStyles.defaultBorderColor()));
        serviceViewPanel.add(panelWrapper);
        panelWrapper.add(panel);
        if (StringUtils.hasContent(linkURL) && StringUtils.hasContent(linkText)) {
            JPanel linkPanel = new JPanel(new MigLayout("wrap", "0[grow, fill]0", "0[]0"));
            linkPanel.add(UISupport.createLabelLink(linkText, linkURL));
            serviceViewPanel.add(linkPanel);
        }
        return serviceViewPanel;
    }

    @Override
    public String getLabel() {
        return messages.get("NewProjectDialog.Menu.DescriptionItemName");
    }

    @Override
    public boolean createService() {
        if (selectedMethod.getLabel().equals(WSDL_IMPORT_METHOD_LABEL)) {
            return createWsdlBasedService();
        } else if (selectedMethod.getLabel().equals(WADL_IMPORT_METHOD_LABEL)) {
            return createServiceByImportingWADL();
        } else if (selectedMethod.getLabel().equals(SWAGGER_IMPORT_METHOD_LABEL)) {
            return createSwaggerBasedService();
        } else {
            return false;
        }
    }

    /**
     * Imports a WADL into a new REST service and can also generate a test suite. With an empty URI
     * no import happens, but the editor is still opened and true is returned.
     */
    private boolean createServiceByImportingWADL() {
        boolean showEditor = true;
        try {
            // Selects the project first, so that it is the current item even if the import fails.
            UISupport.select(project);
            String uri = restUriTextField.getText();
            boolean createTestSuite = restUriGenerateTestCaseRadioButton.isSelected();
            if (StringUtils.hasContent(uri)) {
                File file = new File(uri);
                // A path that exists on disk is turned into a file URL; anything else is passed on
                // unchanged as a URL.
                if (file.exists()) {
                    uri = file.toURI().toURL().toString();
                }
                if (!uri.toUpperCase().endsWith("WADL")) {
                    throw new ReadyApiXmlException(ReadyApiXmlException.ExceptionKind.WADL, messages.get("AddServiceDialog.Import.Wadl.Incorrect.File.Extension.Message"));
                }

                try {
                    RestService restService = importWadl(project, uri);
                    if (restService == null) {
                        return false;
                    }
                    if (createTestSuite) {
                        new GenerateRestTestSuiteAction().generateTestSuite(restService, true);
                    }
                } catch (Throwable t) {
                    // A parse error goes to the invalid-definition handler below; a cancelled
                    // import suppresses the editor below; any other failure is swallowed here,
                    // and the method still reports success.
                    if (t instanceof ReadyApiXmlException) {
                        throw (ReadyApiXmlException) t;
                    }
                    if (t instanceof CancelException) {
                        showEditor = false;
                    }
                }
            }

            // Opens the first test case of the first test suite in the project, which may be a
            // suite that existed before this import. Without a test suite, the deepest editor
            // opens unless the import was cancelled.
            if (createTestSuite && project.getTestSuiteList().size() > 0) {
                UISupport.selectAndShow(project.getTestSuiteAt(0).getTestCaseAt(0), ModuleType.SOAPUI_NG.getId());
                new ProInfoDialog().showProInfo();
            } else if (showEditor) {
                showDeepestEditor(project);
            }

            return true;
        } catch (ReadyApiXmlException e) {
            // The definition error shows the raw text the user typed, not the converted file URL.
            new InvalidDefinitionException(restUriTextField.getText(), e).show();
            return false;
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
            return false;
        }
    }

    /**
     * Opens the editor for the leaf item reached by always following first children from the
     * project.
     */
    private void showDeepestEditor(WsdlProject project) {
        ModelItem item = findLeafItem(project);
        if (item != null) {
            UISupport.select(item);
            UISupport.showDesktopPanel(item);
        }
    }

    /**
     * Recurses through the first child at each level until it reaches an item with no children; a
     * project with no children returns itself.
     */
    private ModelItem findLeafItem(ModelItem modelItem) {
        if (modelItem.getChildren().isEmpty()) {
            return modelItem;
        } else {
            return findLeafItem(modelItem.getChildren().get(0));
        }
    }

    /**
     * Converts an existing local path to a file URL and hands it, together with the default media
     * type, to the Swagger importer. An empty URI imports nothing and still returns true.
     */
    private boolean createSwaggerBasedService() {
        try {
            UISupport.select(project);
            String uri = swaggerUriTextField.getText();
            if (StringUtils.hasContent(uri)) {
                File file = new File(uri);
                if (file.exists()) {
                    uri = file.toURI().toURL().toString();
                }
                SwaggerUtils.importSwaggerFromUrl(project, uri, swaggerDefaultMediaType.getText());
            }

            return true;
        } catch (InvalidDefinitionException e) {
            e.show();
            return false;
        } catch (CancelException e) {
            return false;
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
            return false;
        }
    }


    /**
     * Same path handling as the Swagger import; an empty URI skips the import and returns true
     * without opening any editor.
     */
    private boolean createWsdlBasedService() {
        try {
            UISupport.select(project);
            String uri = soapUriTextField.getText();
            if (StringUtils.hasContent(uri)) {
                File file = new File(uri);
                if (file.exists()) {
                    uri = file.toURI().toURL().toString();
                }
                importWsdl(project, uri);
            }
            return true;
        } catch (InvalidDefinitionException e) {
            e.show();
            return false;
        } catch (CancelException e) {
            return false;
        } catch (Exception e) {
            UISupport.showErrorMessage(e);
            return false;
        }
    }

    /**
     * Switches the card to the one named by the selected label, then recomputes armed.
     */
    private void showSelectedDescriptionPanel() {
        descriptionCardsLayout.show(descriptionCardsPanel, selectedMethod.getLabel());
        updateOKButtonState();
    }


    /**
     * Creates a REST interface with a unique name derived from Service and the existing
     * interfaces, then fills it from the WADL. Any failure removes that interface again so that no
     * empty service is left behind.
     */
    private RestService importWadl(WsdlProject project, String url)
            throws ReadyApiXmlException, CancelException {
        RestService restService = (RestService) project.addNewInterface(
                ModelItemNamer.createName("Service", project.getInterfaceList()), "rest");
        UISupport.select(restService);
        try {
            // Definition errors and cancels are rethrown for the caller to handle. Other failures
            // are shown here and signalled by returning null, which makes the caller return false.
            new WadlImporter(restService).initFromWadl(url);
        } catch (ReadyApiXmlException readyApiXmlException) {
            project.removeInterface(restService);
            throw readyApiXmlException;
        } catch (CancelException cancelException) {
            project.removeInterface(restService);
            throw cancelException;
        } catch (Exception e) {
            project.removeInterface(restService);
            UISupport.showErrorMessage(e);
            return null;
        }

        return restService;
    }

    /**
     * The create-requests flag goes straight to the importer. Each returned interface is then
     * selected and, depending on the checkboxes, given a generated test suite and a mock service,
     * in that order.
     */
    private void importWsdl(WsdlProject project, String url) throws SoapUIException {
        WsdlInterface[] result = WsdlInterfaceFactory.importWsdl(project, url,
                soapUriCreateRequestRadioButton.isSelected());

        // The options are read even when the checkboxes are disabled, but they only stay disabled
        // while the URI is empty, and then this method is not reached.
        for (WsdlInterface iface : result) {
            UISupport.select(iface);
            if (soapUriGenerateTestCaseRadioButton.isSelected()) {
                new GenerateWsdlTestSuiteAction().generateTestSuite(iface, true);
            }
            if (soapUriGenerateVirtRadioButton.isSelected()) {
                new GenerateMockServiceAction().generateMockService(iface, true, null);
            }
        }
        selectAndShowEditor(project);
    }

    /**
     * Uses the same rule as the WADL path: with test-case generation checked and at least one
     * suite present, the first test case opens; otherwise the project itself is shown.
     */
    private void selectAndShowEditor(WsdlProject project) {
        if (soapUriGenerateTestCaseRadioButton.isSelected() && project.getTestSuiteList().size() > 0) {
            UISupport.selectAndShow(project.getTestSuiteAt(0).getTestCaseAt(0), ModuleType.SOAPUI_NG.getId());
            new ProInfoDialog().showProInfo();
        } else {
            UISupport.selectAndShow(project);
        }
    }

    /**
     * armed is true exactly when the selected label is one of the three supported labels. The
     * property change carries the old and new values, so listeners are only notified when the
     * state actually flips.
     */
    private void updateOKButtonState() {
        boolean oldState = this.armed;
        final String label = selectedMethod.getLabel();
        this.armed = label.equals(WADL_IMPORT_METHOD_LABEL) || label.equals(WSDL_IMPORT_METHOD_LABEL)
                || label.equals(SWAGGER_IMPORT_METHOD_LABEL);
        firePropertyChange("armed", oldState, this.armed);
    }

    /**
     * An empty or null URI disables all three WSDL options, and any text enables them.
     */
    private void documentUpdated() {
        boolean empty = StringUtils.isNullOrEmpty(soapUriTextField.getText());
        soapUriGenerateTestCaseRadioButton.setEnabled(!empty);
        soapUriCreateRequestRadioButton.setEnabled(!empty);
        soapUriGenerateVirtRadioButton.setEnabled(!empty);
    }

    /**
     * A text field with a browse button on one row and a sample-URL hint beneath it. The browse
     * title, extension and file type are forwarded to the file dialog.
     */
    private class JFileField extends JPanel {

        private static final String basePanelName = "FileFieldPanel";
        private static final String textPanelName = "TextFieldPanel";
        private static final String buttonPanelName = "ButtonFieldPanel";

        private JTextField textField;
        private JButton browseButton;

        public JFileField(final String title, final String extension, final String fileType, final String sampleURL) {
            super();

            // prepare layouts
            this.setLayout(new MigLayout("wrap", "0[grow,fill]", "8[]0[]0"));
            // Every instance uses the same fixed component names, so the names do not tell one
            // field from another.
            this.setName(basePanelName);
            JPanel fieldPanel = new JPanel(new MigLayout("wrap 2", "0[grow,fill]8[]0", "0[]0"));
            textField = new JTextField();
            textField.setName(textPanelName);

            // All three file fields take their browse caption from the WSDL message key.
            browseButton = new JButton(messages.get("NewProjectDialog.Description.File.WSDL.Select.Browse"));
            browseButton.setName(buttonPanelName);
            browseButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // A null result means the dialog was dismissed, and the text is left
                    // unchanged.
                    File file = UISupport.getFileDialogs().open(null, title, extension, fileType, null);
                    if (file != null) {
                        try {
                            // Writes the canonical path. If that cannot be resolved, a warning is
                            // logged and the field keeps its previous text.
                            textField.setText(file.getCanonicalPath());
                        } catch (IOException ex) {
                            log.warn(ex.getMessage());
                        }
                    }
                }
            });

            fieldPanel.add(textField);
            fieldPanel.add(browseButton);
            this.add(fieldPanel);

            JLabel sampleLabel = new JLabel(sampleURL);
            sampleLabel.setForeground(GlobalStyles.subtleInformationColor());
            this.add(sampleLabel);
        }

        /**
         * Lets the outer view observe edits to the inner text field, which is what drives the WSDL
         * checkbox enabling.
         */
        public void addDocumentListener(DocumentListener documentListener) {
            textField.getDocument().addDocumentListener(documentListener);
        }

        public String getText() {
            return textField.getText();
        }

    }

    /**
     * A plain text field with a subtle caption underneath. It reuses the same component names as
     * JFileField.
     */
    private class JTextFieldExt extends JPanel {

        private static final String basePanelName = "FileFieldPanel";
        private static final String textPanelName = "TextFieldPanel";

        private JTextField textField;

        public JTextFieldExt(final String label) {
            super();

            // prepare layouts
            this.setLayout(new MigLayout("wrap", "0[grow,fill]", "8[]0[]0"));
            this.setName(basePanelName);
            textField = new JTextField();
            textField.setName(textPanelName);

            this.add(textField);

            JLabel sampleLabel = new JLabel(label);
            sampleLabel.setForeground(GlobalStyles.subtleInformationColor());
            this.add(sampleLabel);
        }

        public String getText() {
            return textField.getText();
        }

        public void setText(String text) {
            textField.setText(text);
        }

    }
}
