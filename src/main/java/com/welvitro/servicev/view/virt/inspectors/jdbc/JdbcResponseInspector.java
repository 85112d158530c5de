package com.welvitro.servicev.view.virt.inspectors.jdbc;

import com.eviware.soapui.model.ModelItem;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockResponseView;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The result of a JDBC virt response, as XML or as a table.
 */
public class JdbcResponseInspector extends JPanel implements SvpInspectorPanel {
    public JdbcResponseInspector(JdbcMockResponseView response, boolean displayAsXml) {
        super(new BorderLayout());
        add(new JScrollPane(new JTextArea(String.valueOf(response))), BorderLayout.CENTER);
    }

    @Override
    public ModelItem getModelItem() {
        return null;
    }

    @Override
    public void release() {
    }
}
