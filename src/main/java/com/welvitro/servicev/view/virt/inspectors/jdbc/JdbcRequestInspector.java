package com.welvitro.servicev.view.virt.inspectors.jdbc;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.servicev.core.model.jdbc.JdbcMockRequestView;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The statement of a JDBC virt request.
 */
public class JdbcRequestInspector extends JPanel implements SvpInspectorPanel {
    public JdbcRequestInspector(JdbcMockRequestView request) {
        super(new BorderLayout());
        // The shown statement is the request's toString. String.valueOf turns a null request into
        // the text "null".
        add(new JScrollPane(new JTextArea(String.valueOf(request))), BorderLayout.CENTER);
    }

    @Override
    public ModelItem getModelItem() {
        // This inspector has no model item.
        return null;
    }

    @Override
    public void release() {
    }
}
