/*
 * Extends the SOAP/WSDL-style REST test-request editor panel (the REST variant) with extra editor
 * features: test properties can be dropped into the header and parameter tables, a form view
 * rebuilds itself when request properties change or steps move, and an endpoint combo reacts to
 * environment switches. It also adds a hidden hint component that is wired up only under a trial
 * license, and a collector that is attached to request submits when the project offers a
 * learning-run repository. The constructor body reads endpointCombo, project and hintComponent,
 * which the build methods set, so those methods must have run before it continues. release
 * detaches the listeners registered here before the superclass releases.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.rest.panels.request.views.content.RestRequestContentView;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.FilteredEndpointsComboBoxModel;
import com.eviware.soapui.impl.support.ProFeatureHint;
import com.eviware.soapui.impl.support.ProFeatureHintStepListener;
import com.eviware.soapui.impl.support.RequestHintComponent;
import com.eviware.soapui.impl.support.TestRequestHintComponent;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.components.NonManualJmsEndpointFilter;
import com.eviware.soapui.impl.support.http.HttpRequestInterface;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.ml.SingleLearningRunsDataCollector;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.actions.AddSmartAssertionAction;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.support.TestSuiteListenerAdapter;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.dnd.JTableTestPropertyDropTarget;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.FormViewRebuilder;
import com.eviware.soapui.support.editor.views.xml.form2.model.FormEditorModel;
import com.eviware.soapui.support.editor.views.xml.form2.support.ModelItemFormEditorModel;
import com.welvitro.ready.db.repository.TestStepLearningRunEntryRepository;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseUtil;

import java.awt.Component;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ProRestTestRequestDesktopPanel extends RestTestRequestDesktopPanel {

    private final static MessageSupport messages = MessageSupport
            .getMessages(ProRestTestRequestDesktopPanel.class);
    private static final Logger log = LogManager.getLogger(ProRestTestRequestDesktopPanel.class);
    private ProjectListener projectListener;
    /**
     * Package-visible; set in buildEndpointComponent from the request's operation interface, then
     * used for the learning-run repository and the environment listener.
     */
    WsdlProjectPro project;
    private JComboBox endpointCombo;
    private FormEditorView formEditorView;
    private FormViewRebuilder formViewRebuilder;
    /**
     * Registered on the test suite together with formViewRebuilder, so both exist only when a form
     * view was found.
     */
    private TestSuiteListenerFormViewRebuilder suiteListenerRebuilder;
    private ProFeatureHintStepListener hintStepListener;
    private RequestHintComponent hintComponent;
    private LicenseManagerServiceFactory licenseManagerFactory;
    /**
     * May be null, in which case no learningRunsCollector is created and only a warning is logged.
     */
    private final TestStepLearningRunEntryRepository learningRunRepository;
    private SingleLearningRunsDataCollector learningRunsCollector;

    public ProRestTestRequestDesktopPanel(RestTestRequestStep modelItem, LicenseManagerServiceFactory licenseManagerFactory) {
        super(modelItem);
        this.licenseManagerFactory = licenseManagerFactory;
        // Non-null only if buildEndpointComponent has already run; the enable state is applied
        // again here, once licenseManagerFactory is assigned.
        if (endpointCombo != null) {
            enableEndpointCombo(endpointCombo, project);
        }
        // hintComponent exists only if the hint feature was enabled when the response editor was
        // built; the listener then follows both request submits and response-editor tab changes.
        if (hintComponent != null && hasTrialLicense()) {
            hintStepListener = new ProFeatureHintStepListener((SamplerTestStep) getModelItem(), hintComponent);
            modelItem.getTestRequest().addSubmitListener(hintStepListener);
            getResponseEditor().addTabsChangeListener(hintStepListener);
        }

        // project is read without a check, so buildEndpointComponent must have assigned it before
        // this line.
        this.learningRunRepository = project.getTestStepLearningRunEntryRepository();
        if (learningRunRepository == null) {
            log.warn(messages.get("ProRestTestRequestDesktopPanel.NoMLRepository", modelItem.getName()));
        } else {
            learningRunsCollector = new SingleLearningRunsDataCollector(learningRunRepository, modelItem);
            modelItem.getTestRequest().addSubmitListener(learningRunsCollector);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean hasTrialLicense() {
        return LicenseUtil.trialLicenseExists(licenseManagerFactory.getLicenseManagerServiceForModule(LicensedModule.SoapUIPro));
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        ModelItemXmlEditor<?, ?> result = super.buildRequestEditor();

        // Inspectors and views are looked up by tab name and may be absent, hence each null check
        // before use.
        HttpHeadersInspector httpHeadersInspector = (HttpHeadersInspector) result.getInspector("HTTP Headers");
        if (httpHeadersInspector != null) {
            JTable headersTable = httpHeadersInspector.getHeadersTable();
            // Dropping a test property on the headers table goes to JTableTestPropertyDropTarget
            // for this request, with link as the default drop action.
            new DropTarget(headersTable, new JTableTestPropertyDropTarget(getRequest(), headersTable))
                    .setDefaultActions(DnDConstants.ACTION_LINK);
        }

        RestRequestContentView contentView = (RestRequestContentView) result.getView("HTTP Content");
        if (contentView != null) {
            // The content view wraps its parameter table, so the real JTable is taken from the
            // wrapper before the drop target is attached.
            JTable paramsTable = contentView.getParamsTable().getParamsTable();
            new DropTarget(paramsTable, new JTableTestPropertyDropTarget(getRequest(), paramsTable))
                    .setDefaultActions(DnDConstants.ACTION_LINK);
        }

        EditorView<?> view = result.getView("Form");
        // Only a FormEditorView gets the request document, the run action as its default and the
        // two rebuild listeners that release later removes.
        if (view instanceof FormEditorView) {
            formEditorView = (FormEditorView) view;
            formEditorView.setRequestDocument((AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument) contentView.getDocument());
            FormEditorModel model = formEditorView.getEditorModel();
            if (model instanceof ModelItemFormEditorModel) {
                ((ModelItemFormEditorModel) model).setDefaultAction(getRunAction());
            }
            // rebuild the form when properties change or steps are moved
            formViewRebuilder = new FormViewRebuilder(formEditorView);
            getRequest().addTestPropertyListener(formViewRebuilder);
            suiteListenerRebuilder = new TestSuiteListenerFormViewRebuilder();
            // The suite listener reaches up from request to step, test case and suite; release
            // walks the same path to remove it.
            getRequest().getTestStep().getTestCase().getTestSuite().addTestSuiteListener(suiteListenerRebuilder);
        }

        return result;
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildResponseEditor() {
        // The hint component is created hidden and attached to the response editor; the
        // constructor decides later whether to wire it to a listener.
        ModelItemXmlEditor<?, ?> editor = new ProRestResponseMessageEditor(getRequest());
        if (ProFeatureHint.ASSERTIONS_FOR_TEST_STEP.isEnabled()) {
            hintComponent = new TestRequestHintComponent(getRequest());
            JComponent component = hintComponent.getComponent();
            component.setVisible(false);
            editor.addHintComponent(component);
        }
        return editor;
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected AssertionsPanel buildAssertionsPanel(Assertable modelItem) {
        return new RequestAssertionsPanel(modelItem) {

            @Override
            protected void selectError(com.eviware.soapui.model.testsuite.AssertionError error) {
                // Selecting an assertion error only moves focus to the response editor.
                ProRestTestRequestDesktopPanel.this.getResponseEditor().requestFocus();
            }
        };
    }

    @Override
    protected void init(RestTestRequest request) {
        super.init(request);
    }

    @Override
    public void setEndpointsModel(RestTestRequest modelItem) {
        // The combo lists only endpoints that NonManualJmsEndpointFilter accepts.
        endpointsModel = new FilteredEndpointsComboBoxModel(modelItem, new NonManualJmsEndpointFilter());
    }

    @Override
    protected JComponent buildEndpointComponent() {
        // The superclass component is cast to JComboBox, so it must be one; project is set here
        // because the constructor and release depend on it.
        endpointCombo = (JComboBox) super.buildEndpointComponent();
        project = (WsdlProjectPro) getRequest().getOperation().getInterface().getProject();
        enableEndpointCombo(endpointCombo, project);
        projectListener = new ProjectListenerAdapter() {
            @Override
            public void environmentSwitched(Environment environment) {
                ((EndpointsComboBoxModelPro) endpointCombo.getModel()).refresh();
                enableEndpointCombo(endpointCombo, project);
            }
        };
        project.addProjectListener(projectListener);
        return endpointCombo;
    }

    @Override
    protected JComponent buildFooter() {
        JComponent footer = super.buildFooter();
        JLabel learnMoreLabel;

        // When the panel's component is a JMSTestStepRestDesktopPanel, the footer links the JMS
        // request help page; otherwise it links the REST request page.
        if (this.getComponent() instanceof JMSTestStepRestDesktopPanel) {
            learnMoreLabel = UISupport.createLabelLink("/soapui/steps/jms-request.html",
                    messages.get("ProRestTestRequestDesktopPanel.Form.JMSLearnAbout"));
        } else {
            learnMoreLabel = UISupport.createLabelLink("/soapui/steps/rest-request.html",
                    messages.get("ProRestTestRequestDesktopPanel.Form.LearnAbout"));
        }
        return UISupport.createPanelWithLearnAboutLink(footer, learnMoreLabel);
    }

    private class ProRestResponseMessageEditor extends AbstractHttpXmlRequestDesktopPanel.HttpResponseMessageEditor {

        public ProRestResponseMessageEditor(HttpRequestInterface<?> modelItem) {
            super(modelItem);
        }

        @Override
        protected List<Component> getToolbarElements() {
            List<Component> result = super.getToolbarElements();
            // A click on the smart-assertion button also switches the inspector panel to the
            // assertion inspector, deferred with invokeLater so it runs after the current click
            // event finishes.
            JButton addButton = AddSmartAssertionAction.createButton(getRequest());

            addButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent arg0) {
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            inspectorPanel.activate(assertionInspector);
                        }
                    });
                }
            });

            result.add(addButton);
            return result;
        }
    }

    @Override
    protected boolean release() {
        if (project != null) {
            project.removeProjectListener(projectListener);
        }
        if (getRequest() != null) {
            // Both rebuild listeners were added together, so formViewRebuilder being non-null
            // means the suite listener must be removed as well.
            if (formViewRebuilder != null) {
                getRequest().removeTestPropertyListener(formViewRebuilder);
                getRequest().getTestStep().getTestCase().getTestSuite().removeTestSuiteListener(suiteListenerRebuilder);
                if (hintStepListener != null) {
                    ((RestTestRequest) getRequest()).removeSubmitListener(hintStepListener);
                }
            }
            if (learningRunsCollector != null) {
                ((RestTestRequest) getRequest()).removeSubmitListener(learningRunsCollector);
            }
        }
        // The tab-change listener lives on the response editor, so it is removed separately and
        // only while that editor still exists.
        if (hintStepListener != null && getResponseEditor() != null) {
            getResponseEditor().removeTabsChangeListener(hintStepListener);
        }
        return super.release();
    }

    private class TestSuiteListenerFormViewRebuilder extends TestSuiteListenerAdapter {
        @Override
        public void testStepMoved(TestStep testStep, int index, int offset) {
            // Rebuilds only for moves inside this request's own test case; moves in other cases of
            // the suite are ignored.
            if (testStep.getTestCase() == getRequest().getTestStep().getTestCase()) {
                formEditorView.rebuildEditor();
            }
        }
    }
}
