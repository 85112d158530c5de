/*
 * Adds extra features to the WSDL test-request editor panel: test properties can be dropped into
 * the HTTP headers table, a hidden hint component is wired to submits and tab changes only under a
 * trial license, and a learning-run collector is attached to each submit when the project provides
 * a repository. The endpoint combo shows filtered endpoints and is refreshed and re-enabled
 * whenever the project's environment switches. The constructor depends on endpointCombo, project
 * and hintComponent already having been set by buildEndpointComponent and buildResponseEditor.
 * release removes the project, submit and tab listeners, checking each one, before calling the
 * superclass.
 */
package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.FilteredEndpointsComboBoxModel;
import com.eviware.soapui.impl.support.ProFeatureHint;
import com.eviware.soapui.impl.support.ProFeatureHintStepListener;
import com.eviware.soapui.impl.support.RequestHintComponent;
import com.eviware.soapui.impl.support.TestRequestHintComponent;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.components.NonManualJmsEndpointFilter;
import com.eviware.soapui.impl.support.components.ResponseXmlDocument;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.ml.SingleLearningRunsDataCollector;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.panels.request.AbstractWsdlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.actions.AddSmartAssertionAction;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.project.ProjectListener;
import com.eviware.soapui.model.support.ProjectListenerAdapter;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.dnd.JTableTestPropertyDropTarget;
import com.eviware.soapui.support.editor.Editor;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;
import com.eviware.soapui.support.editor.xml.XmlDocument;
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

public class ProWsdlTestRequestDesktopPanel extends WsdlTestRequestDesktopPanel {

    private final static MessageSupport messages = MessageSupport
            .getMessages(ProWsdlTestRequestDesktopPanel.class);
    private static final Logger log = LogManager.getLogger(ProWsdlTestRequestDesktopPanel.class);
    private ProjectListener projectListener;
    /**
     * Package-visible; obtained from the request's operation interface in buildEndpointComponent
     * and read unchecked in the constructor.
     */
    WsdlProjectPro project;
    private JComboBox endpointCombo;
    private ProFeatureHintStepListener hintStepListener;
    private RequestHintComponent hintComponent;
    private LicenseManagerServiceFactory licenseManagerFactory;
    /**
     * Null when the project has no repository; in that case submits are not collected.
     */
    private final TestStepLearningRunEntryRepository learningRunRepository;
    private SingleLearningRunsDataCollector learningRunsCollector;

    public ProWsdlTestRequestDesktopPanel(WsdlTestRequestStep modelItem, LicenseManagerServiceFactory licenseManagerFactory) {
        super(modelItem);
        this.licenseManagerFactory = licenseManagerFactory;
        // Set only if buildEndpointComponent ran earlier; the enable state is applied again once
        // the constructor body runs.
        if (endpointCombo != null) {
            enableEndpointCombo(endpointCombo, project);
        }
        // A non-null hintComponent means the hint feature was on when the response editor was
        // built; the trial check then decides whether the listener is attached.
        if (hintComponent != null && hasTrialLicense()) {
            hintStepListener = new ProFeatureHintStepListener((SamplerTestStep) getModelItem(), hintComponent);
            modelItem.getTestRequest().addSubmitListener(hintStepListener);
            getResponseEditor().addTabsChangeListener(hintStepListener);
        }
        // Reads project directly, so project must be non-null by now or construction fails.
        this.learningRunRepository = project.getTestStepLearningRunEntryRepository();
        if(learningRunRepository == null) {
            log.warn(messages.get("ProWsdlTestRequestDesktopPanel.NoMLRepository", modelItem.getName()));
        }
        else {
            learningRunsCollector = new SingleLearningRunsDataCollector(learningRunRepository, modelItem);
            // The collector is registered per request and removed again in release.
            modelItem.getTestRequest().addSubmitListener(learningRunsCollector);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean hasTrialLicense() {
        // Queries the licensed module's license manager; it cannot run before
        // licenseManagerFactory is assigned in the constructor.
        return LicenseUtil.trialLicenseExists(licenseManagerFactory.getLicenseManagerServiceForModule(LicensedModule.SoapUIPro));
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        ModelItemXmlEditor<?, ?> result = super.buildRequestEditor();

        // Null when the editor has no HTTP Headers inspector; only then is drag and drop skipped.
        HttpHeadersInspector httpHeadersInspector = (HttpHeadersInspector) result.getInspector("HTTP Headers");
        if (httpHeadersInspector != null) {
            JTable headersTable = httpHeadersInspector.getHeadersTable();
            // Test properties dropped on the headers table are handled for this request, with link
            // as the default action.
            new DropTarget(headersTable, new JTableTestPropertyDropTarget(getRequest(), headersTable))
                    .setDefaultActions(DnDConstants.ACTION_LINK);
        }

        return result;
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildResponseEditor() {
        // The response editor is built over a ResponseXmlDocument of this request, and the
        // subclass adds the smart-assertion button to its toolbar.
        ModelItemXmlEditor<?, ?> editor = new ProWsdlResponseMessageEditor(
                new ResponseXmlDocument(getRequest()));
        // The hint starts invisible; the constructor attaches its step listener only under a trial
        // license.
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
                // An assertion error is not selected; focus moves to the response editor.
                ProWsdlTestRequestDesktopPanel.this.getResponseEditor().requestFocus();
            }
        };
    }

    @Override
    protected void init(WsdlTestRequest request) {
        super.init(request);
    }

    @Override
    public void setEndpointsModel(WsdlTestRequest modelItem) {
        // Endpoints rejected by NonManualJmsEndpointFilter do not appear in the combo.
        endpointsModel = new FilteredEndpointsComboBoxModel(modelItem, new NonManualJmsEndpointFilter());
    }

    @Override
    protected JComponent buildEndpointComponent() {
        // Assumes the superclass returns a JComboBox; it also assigns project, which the
        // constructor and release use.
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

        // When the component is a JMSTestStepWsdlDesktopPanel, the footer points to the JMS help
        // page; otherwise it points to the SOAP request page.
        if (this.getComponent() instanceof JMSTestStepWsdlDesktopPanel) {
            learnMoreLabel = UISupport.createLabelLink("/soapui/steps/jms-request.html",
                    messages.get("ProWsdlTestRequestDesktopPanel.Form.JMSLearnAbout"));

        } else {
            learnMoreLabel = UISupport.createLabelLink("/soapui/steps/soap-request.html",
                    messages.get("ProWsdlTestRequestDesktopPanel.Form.LearnAbout"));

        }

        return UISupport.createPanelWithLearnAboutLink(footer, learnMoreLabel);
    }

    private class ProWsdlResponseMessageEditor extends AbstractWsdlRequestDesktopPanel.WsdlResponseMessageEditor {

        public ProWsdlResponseMessageEditor(XmlDocument xmlDocument) {
            super(xmlDocument);
        }

        @Override
        protected List<Component> getToolbarElements() {
            List<Component> result = super.getToolbarElements();
            // After a click, the assertion inspector is activated through invokeLater, so the
            // switch happens after the click event has been handled.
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
        // projectListener is set in the same method as project, so the project check covers it.
        if (project != null) {
            project.removeProjectListener(projectListener);
        }
        WsdlTestRequest request = (WsdlTestRequest) getRequest();
        // The hint listener was registered on both the request and the response editor, so it is
        // removed from each one that still exists.
        if (hintStepListener != null) {
            if (request != null) {
                request.removeSubmitListener(hintStepListener);
            }
            Editor<?> responseEditor = getResponseEditor();
            if (responseEditor != null) {
                responseEditor.removeTabsChangeListener(hintStepListener);
            }
        }
        // The collector is removed only when the request is still available and a collector was
        // created.
        if(request != null && learningRunsCollector != null) {
            request.removeSubmitListener(learningRunsCollector);
        }
        return super.release();
    }
}
