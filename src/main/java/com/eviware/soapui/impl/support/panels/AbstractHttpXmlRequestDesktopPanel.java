package com.eviware.soapui.impl.support.panels;

import com.eviware.soapui.SoapUIProSettings;
import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.panels.request.views.content.RestRequestContentView;
import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;
import com.eviware.soapui.impl.support.EndpointSupportPro;
import com.eviware.soapui.impl.support.EndpointsComboBoxModelPro;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.components.ResponseXmlDocument;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.panels.assertions.RequestAssertionsPanel;
import com.eviware.soapui.impl.wsdl.panels.teststeps.AssertionsPanel;
import com.eviware.soapui.impl.wsdl.submit.transports.http.HttpResponse;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCaseRunner;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.HttpTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.environment.Endpoint;
import com.eviware.soapui.model.propertyexpansion.DefaultPropertyExpansionContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.support.ModelItemFormEditorModel;
import com.eviware.soapui.support.editor.views.xml.outline.XmlOutlineEditorView;
import com.eviware.soapui.support.editor.EditorView;
import com.eviware.soapui.support.editor.registry.EditorViewFactoryRegistry;
import com.eviware.soapui.support.editor.xml.XmlDocument;
import com.eviware.soapui.support.onboarding.EntryRegistry;
import com.eviware.soapui.support.types.StringToObjectMap;
import com.eviware.soapui.ui.support.ModelItemHeaderDesktopPanel;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

import org.apache.http.client.methods.HttpUriRequest;

/**
 * The editor of a request step, or of an API's own request (then the model item is the request):
 * the endpoint it goes to, submit and cancel, the request's editor beside its response's, with the
 * request's assertions under the response, and the time and status of the last response in the footer.
 */
public abstract class AbstractHttpXmlRequestDesktopPanel<T extends ModelItem, T2 extends AbstractHttpRequest<?>>
        extends ModelItemHeaderDesktopPanel<T> {
    private final T2 request;
    protected ComboBoxModel<String> endpointsModel;
    private ModelItemXmlEditor<?, ?> requestEditor;
    private ModelItemXmlEditor<?, ?> responseEditor;
    private AssertionsPanel assertionsPanel;
    private final Action submitAction = new SubmitAction();
    private final Action cancelAction = new CancelAction();
    private final JLabel statusLabel = new JLabel();
    private JComboBox<String> endpointCombo;
    /**
     * Not null exactly while a submit runs; cancel and finish clear it on the event thread.
     */
    private volatile Thread submitThread;
    /**
     * Handed over by the send so cancel can abort it; only an API's own request sets it.
     */
    private volatile HttpUriRequest runningRequest;

    protected AbstractHttpXmlRequestDesktopPanel(T modelItem, T2 request) {
        super(modelItem);
        // Set before init, which builds the UI from it.
        this.request = request;
        // init and the methods it calls are overridable and run here, before a subclass's own
        // fields are set.
        init(request);
    }

    protected void init(T2 request) {
        // The endpoint combo is built on endpointsModel, so the model has to exist before the UI.
        setEndpointsModel(request);
        // Nothing to cancel until a submit starts.
        cancelAction.setEnabled(false);
        buildDesktopPanelUI();
        add(buildFooter());
    }

    @Override
    protected MigLayout desktopPanelLayout() {
        return new MigLayout("wrap, hidemode 1", "0[grow, fill]0", HELPLINK_ROW_CONSTRAINT);
    }

    public void setEndpointsModel(T2 request) {
        endpointsModel = new EndpointsComboBoxModelPro(request);
    }

    public T2 getRequest() {
        return request;
    }

    public ModelItemXmlEditor<?, ?> getRequestEditor() {
        return requestEditor;
    }

    public ModelItemXmlEditor<?, ?> getResponseEditor() {
        return responseEditor;
    }

    @Override
    public Action getRunAction() {
        return submitAction;
    }

    @Override
    public Action getCancelAction() {
        return cancelAction;
    }

    @Override
    protected Component buildToolbar() {
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        JButton submit = new JButton(submitAction);
        submit.setName("submit");
        toolbar.add(submit);
        JButton cancel = new JButton(cancelAction);
        cancel.setName("cancel");
        toolbar.add(cancel);
        toolbar.add(new JLabel("Endpoint"));
        toolbar.add(buildEndpointComponent());
        return toolbar;
    }

    /**
     * An editable combo box of the request's endpoints.
     */
    protected JComponent buildEndpointComponent() {
        JComboBox<String> combo = new JComboBox<>(endpointsModel);
        combo.setName("endpoint");
        combo.setEditable(true);
        // Kept for submit(), which reads the text typed into it.
        endpointCombo = combo;
        return combo;
    }

    /**
     * The combo can be used unless the project's active environment gives the request's API an
     * endpoint: then that one is used.
     */
    protected void enableEndpointCombo(JComboBox<?> endpointCombo, WsdlProjectPro project) {
        // Outside environment mode the combo is always usable.
        Endpoint endpoint = project.isEnvironmentMode()
                ? EndpointSupportPro.getRequestEndpoint(request, project.getActiveEnvironmentName()) : null;
        // An empty endpoint in the environment counts as none.
        boolean fromEnvironment = endpoint != null && StringUtils.hasContent(endpoint.getConfig().getStringValue());
        endpointCombo.setEnabled(!fromEnvironment);
        endpointCombo.setToolTipText(fromEnvironment ? "The endpoint of the environment " + project.getActiveEnvironmentName() : null);
    }

    @Override
    protected Component buildViewContainer() {
        requestEditor = buildRequestEditor();
        responseEditor = buildResponseEditor();
        // the tutorials point at the editors of their project's step
        EntryRegistry.registerPanel(getModelItem().getId() + "_RequestEditor", requestEditor);
        EntryRegistry.registerPanel(getModelItem().getId() + "_ResponseEditor", responseEditor);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, requestEditor, responseEditor);
        // Request and response editors share extra width equally.
        split.setResizeWeight(0.5);
        return split;
    }

    /**
     * The editor of the request's content; a REST request's: its parameters and body (also as a
     * form) and its headers.
     */
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        HttpRequestDocument document = new HttpRequestDocument(request);
        ModelItemXmlEditor<?, ?> editor = new ModelItemXmlEditor<>(document, request);
        editor.setName("requestEditor");
        if (request instanceof RestRequest) {
            RestRequest restRequest = (RestRequest) request;
            editor.addEditorView(new RestRequestContentView(restRequest, document));
            editor.addEditorView(new FormEditorView(new ModelItemFormEditorModel(restRequest)));
            editor.addInspector("HTTP Headers", new HttpHeadersInspector(restRequest));
        } else {
            // Other requests get the views that the registry gives them.
            EditorViewFactoryRegistry.createRequestEditorViews(editor, request).forEach(editor::addEditorView);
        }
        return editor;
    }

    protected ModelItemXmlEditor<?, ?> buildResponseEditor() {
        return new HttpResponseMessageEditor(request);
    }

    protected AssertionsPanel buildAssertionsPanel(Assertable modelItem) {
        return new RequestAssertionsPanel(modelItem);
    }

    /**
     * The status and time of the last response.
     */
    protected JComponent buildFooter() {
        JPanel footer = new JPanel(new BorderLayout());
        statusLabel.setName("responseStatus");
        footer.add(statusLabel, BorderLayout.WEST);
        return footer;
    }

    /**
     * Sends the request by running the step on its own (expanding its properties as a run does),
     * or an API's own request as a step would but without assertions, and shows the result.
     */
    public void submit() {
        // A second submit while one runs is ignored.
        if (submitThread != null) {
            return;
        }
        // The text typed into the endpoint combo is taken in as its Return does, since the toolbar's
        // buttons take no focus from it.
        endpointCombo.setSelectedItem(endpointCombo.getEditor().getItem());
        submitAction.setEnabled(false);
        cancelAction.setEnabled(true);
        onTestModelItemStarted();
        statusLabel.setText("Sending...");
        T item = getModelItem();
        Thread thread = new Thread(() -> {
            Thread current = Thread.currentThread();
            // A step runs in its own runner and context, like a test case of one step; an API's
            // own request goes through sendRequest.
            TestStepResult result = item instanceof HttpTestRequestStep ? ((HttpTestRequestStep) item).run(new WsdlTestCaseRunner(
                    ((HttpTestRequestStep) item).getTestCase(), new StringToObjectMap()), new WsdlTestRunContext((HttpTestRequestStep) item)) : sendRequest();
            // The result is shown on the event thread, tagged with the thread that made it.
            SwingUtilities.invokeLater(() -> finished(current, result));
        }, "Submit [" + item.getName() + "]");
        // Set before start, so the worker's own finish always finds its thread here.
        submitThread = thread;
        thread.start();
    }

    private TestStepResult sendRequest() {
        WsdlTestStepResult result = new WsdlTestStepResult(null);
        // On failure the timer is stopped below, so the error result carries the time taken.
        result.startTimer();
        PropertyExpansionContext context = new DefaultPropertyExpansionContext(request);
        try {
            // Each HTTP request is handed to runningRequest as it is sent, so cancel can abort it.
            HttpTestRequestStep.send(request, (endpoint, content) -> request instanceof RestRequest
                    ? RestTestRequestStep.createHttpRequest((RestRequest) request, endpoint, content, context)
                    : WsdlTestRequestStep.createHttpRequest((WsdlRequest) request, endpoint, content), context, result, running -> runningRequest = running);
            // Only a send that succeeds replaces the response; after an error the old one stays.
            request.setResponse(new HttpResponse(result.getStatusCode(), result.getResponseContent()));
            result.setStatus(TestStepResult.TestStepStatus.OK);
        } catch (Exception e) {
            result.stopTimer();
            result.setError(e);
        }
        return result;
    }

    private void finished(Thread thread, TestStepResult result) {
        // Cancel clears submitThread and a later submit sets a new thread, so a late result of a
        // canceled run is dropped and cannot end the new run.
        if (submitThread != thread) {
            // canceled
            return;
        }
        HttpResponse response = request.getResponse();
        // E.g. "Response 200 in 153 ms, " followed by the status; with no response the code is
        // left out.
        statusLabel.setText(result.getError() != null ? "Error: " + result.getError().getMessage()
                : "Response " + (response == null ? "" : response.getStatusCode()) + " in " + result.getTimeTaken() + " ms, " + result.getStatus());
        stopped();
    }

    private void stopped() {
        submitThread = null;
        submitAction.setEnabled(true);
        cancelAction.setEnabled(false);
        onTestModelItemStopped();
    }

    /**
     * Aborts the request being submitted.
     */
    public void cancel() {
        if (submitThread != null) {
            HttpUriRequest running = runningRequest;
            // A step is canceled through the step itself, an API's own request by aborting the
            // HTTP request in flight.
            if (getModelItem() instanceof HttpTestRequestStep) {
                ((HttpTestRequestStep) getModelItem()).cancel();
            } else if (running != null) {
                // Before the send has begun there is nothing to abort; the thread runs on and its
                // result is dropped.
                running.abort();
            }
            // The UI is reset at once, without waiting for the thread to end.
            statusLabel.setText("Canceled");
            stopped();
        }
    }

    @Override
    protected boolean release() {
        // Cancel first, so the result of a running submit is dropped rather than shown in a
        // released panel.
        cancel();
        if (assertionsPanel instanceof RequestAssertionsPanel) {
            ((RequestAssertionsPanel) assertionsPanel).release();
        }
        // The model made by setEndpointsModel listens to the request and the project until
        // released.
        if (endpointsModel instanceof EndpointsComboBoxModelPro) {
            ((EndpointsComboBoxModelPro) endpointsModel).release();
        }
        return super.release();
    }

    private class SubmitAction extends AbstractAction {
        SubmitAction() {
            super("Submit");
            putValue(SHORT_DESCRIPTION, "Submits the request to the endpoint");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            submit();
        }
    }

    private class CancelAction extends AbstractAction {
        CancelAction() {
            super("Cancel");
            putValue(SHORT_DESCRIPTION, "Aborts the request");
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            cancel();
        }
    }

    /**
     * The content of a request as the document of its editor; its listeners are told when the
     * request's content changes.
     */
    public static class HttpRequestDocument implements XmlDocument {
        private final AbstractHttpRequest<?> request;

        public HttpRequestDocument(AbstractHttpRequest<?> request) {
            this.request = request;
        }

        public AbstractHttpRequest<?> getRequest() {
            return request;
        }

        @Override
        public String getXml() {
            // A request with no content shows as an empty document.
            return request.getRequestContent() == null ? "" : request.getRequestContent();
        }

        @Override
        public void setXml(String xml) {
            request.setRequestContent(xml);
        }

        @Override
        public void addDocumentListener(Runnable listener) {
            request.addPropertyChangeListener(AbstractHttpRequestInterface.REQUEST_PROPERTY, event -> listener.run());
        }
    }

    /**
     * The editor of the last response: its text and outline, and the request's assertions as an
     * inspector below.
     */
    public class HttpResponseMessageEditor extends ModelItemXmlEditor<AbstractHttpRequest<?>, XmlDocument> {
        protected final JComponent assertionInspector;

        public HttpResponseMessageEditor(AbstractHttpRequestInterface modelItem) {
            // The model item only gives the document; the editor's model item is always the
            // panel's request.
            this(new ResponseXmlDocument(modelItem));
        }

        protected HttpResponseMessageEditor(XmlDocument document) {
            // As an inner class it uses the enclosing panel's request.
            super(document, request);
            setName("responseEditor");
            EditorViewFactoryRegistry.createResponseEditorViews(this, request).forEach(this::addEditorView);
            if (request instanceof Assertable) {
                XmlOutlineEditorView outline = new XmlOutlineEditorView((Assertable) request);
                // The outline is refreshed on the event thread on each change of the response.
                document.addDocumentListener(() -> SwingUtilities.invokeLater(() -> outline.setContent(document.getXml())));
                addEditorView(new EditorView<ModelItemXmlEditor<?, ?>>() {
                    public String getTitle() {
                        return "Outline";
                    }

                    public JComponent getComponent() {
                        return outline;
                    }
                });
                // Opens the view named in the settings, "XML" by default; an unknown name leaves
                // the selection as it is.
                selectView(ApplicationEnvironment.getSettings().getString(SoapUIProSettings.DEFAULT_RESPONSE_EDITOR, "XML"));
                // Stored in the panel too, so the panel's release reaches it.
                assertionsPanel = buildAssertionsPanel((Assertable) request);
                assertionInspector = assertionsPanel;
                addInspector("Assertions", assertionInspector);
                // the tab's label opens the inspector for a tutorial step
                JLabel opener = new JLabel("Assertions");
                inspectorPanel.setTabComponentAt(inspectorPanel.indexOfComponent(assertionInspector), opener);
                // The ID is per model item, like the IDs of the editors.
                String entryId = AbstractHttpXmlRequestDesktopPanel.this.getModelItem().getId() + "_AssertionsPanel";
                EntryRegistry.registerOpener(entryId, opener);
                EntryRegistry.registerPanel(entryId, assertionInspector);
            } else {
                assertionInspector = null;
            }
        }
    }
}
