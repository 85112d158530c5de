package com.eviware.soapui.impl.wsdl.panels.teststeps;

import com.eviware.soapui.impl.rest.panels.request.views.content.RestRequestContentView;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequest;
import com.eviware.soapui.impl.wsdl.teststeps.RestTestRequestStep;
import com.eviware.soapui.support.editor.inspectors.httpheaders.HttpHeadersInspector;
import com.eviware.soapui.support.editor.views.xml.form2.FormEditorView;
import com.eviware.soapui.support.editor.views.xml.form2.support.ModelItemFormEditorModel;

/**
 * The editor of a REST test request step: the parameters and body of the request (also as a
 * form) and its headers.
 */
public class RestTestRequestDesktopPanel extends AbstractHttpXmlRequestDesktopPanel<RestTestRequestStep, RestTestRequest> {

    public RestTestRequestDesktopPanel(RestTestRequestStep modelItem) {
        super(modelItem, modelItem.getTestRequest());
    }

    public void setEndpointsModel(RestTestRequest request) {
        super.setEndpointsModel(request);
    }

    @Override
    protected void init(RestTestRequest request) {
        super.init(request);
    }

    @Override
    protected ModelItemXmlEditor<?, ?> buildRequestEditor() {
        HttpRequestDocument document = new HttpRequestDocument(getRequest());
        ModelItemXmlEditor<?, ?> editor = new ModelItemXmlEditor<>(document, getRequest());
        editor.setName("requestEditor");
        editor.addEditorView(new RestRequestContentView(getRequest(), document));
        editor.addEditorView(new FormEditorView(new ModelItemFormEditorModel(getRequest())));
        editor.addInspector("HTTP Headers", new HttpHeadersInspector(getRequest()));
        return editor;
    }
}
