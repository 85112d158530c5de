package com.eviware.soapui.support.editor.inspectors.httpheaders;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.panels.request.views.content.RestRequestContentView;
import com.eviware.soapui.impl.rest.support.RestParamsPropertyHolder;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTable;

/**
 * The "HTTP Headers" inspector of a REST request: the header parameters that it sends, whose
 * values can be edited.
 */
public class HttpHeadersInspector extends JPanel {
    private final RestRequestContentView.ParamsTable headers;

    public HttpHeadersInspector(RestRequest request) {
        super(new BorderLayout());
        // Only parameters of style HEADER are listed; other parameters of the request are left
        // out.
        headers = new RestRequestContentView.ParamsTable(request,
                property -> property.getStyle() == RestParamsPropertyHolder.ParameterStyle.HEADER);
        add(headers, BorderLayout.CENTER);
    }

    /**
     * This is the inner JTable, not the params table that wraps it.
     */
    public JTable getHeadersTable() {
        return headers.getParamsTable();
    }
}
