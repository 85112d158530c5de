package com.eviware.soapui.impl.rest.panels.request.views.content;

import com.eviware.soapui.impl.rest.RestRequest;
import com.eviware.soapui.impl.rest.support.RestParamProperty;
import com.eviware.soapui.impl.support.components.ModelItemXmlEditor;
import com.eviware.soapui.impl.support.panels.AbstractHttpXmlRequestDesktopPanel;
import com.eviware.soapui.support.editor.EditorView;

import java.awt.BorderLayout;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.AbstractTableModel;

/**
 * The "HTTP Content" view of a REST request: the parameters that it sends with their values, and
 * the media type and body that the request is sent with.
 */
public class RestRequestContentView implements EditorView<ModelItemXmlEditor<?, ?>> {
    private final AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument document;
    private final ParamsTable paramsTable;
    private final JPanel component = new JPanel(new BorderLayout());

    public RestRequestContentView(RestRequest request, AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument document) {
        this.document = document;
        // The filter accepts every parameter.
        paramsTable = new ParamsTable(request, property -> true);
        // Shows application/json when the request has none, but the field is written to the
        // request only when Enter is pressed.
        JTextField mediaType = new JTextField(request.getMediaType() == null ? "application/json" : request.getMediaType());
        mediaType.addActionListener(event -> request.setMediaType(mediaType.getText()));
        JPanel body = new JPanel(new BorderLayout());
        JPanel mediaTypeRow = new JPanel(new BorderLayout());
        mediaTypeRow.add(new JLabel("Media Type "), BorderLayout.WEST);
        mediaTypeRow.add(mediaType, BorderLayout.CENTER);
        body.add(mediaTypeRow, BorderLayout.NORTH);
        // The body view edits the shared request document.
        body.add(new ModelItemXmlEditor.TextView("Body", document, true).getComponent(), BorderLayout.CENTER);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, paramsTable, body);
        // Extra space is split evenly between the parameters and the body.
        split.setResizeWeight(0.5);
        component.add(split, BorderLayout.CENTER);
    }

    @Override
    public String getTitle() {
        return "HTTP Content";
    }

    @Override
    public JComponent getComponent() {
        return component;
    }

    public ParamsTable getParamsTable() {
        return paramsTable;
    }

    public AbstractHttpXmlRequestDesktopPanel.HttpRequestDocument getDocument() {
        return document;
    }

    /**
     * The parameters that a request sends (its resources' and its method's) that pass the filter,
     * by name, value and style; the values can be edited.
     */
    public static class ParamsTable extends JPanel {
        private final JTable table;

        public ParamsTable(RestRequest request, Predicate<RestParamProperty> filter) {
            super(new BorderLayout());
            table = new JTable(new AbstractTableModel() {
                // Recomputed on every call, so the table follows parameters that are added or
                // removed without being told. Each cell read filters all the parameters again.
                private List<RestParamProperty> properties() {
                    return request.getSentParams().stream().filter(filter).collect(Collectors.toList());
                }

                public int getRowCount() {
                    return properties().size();
                }

                public int getColumnCount() {
                    return 3;
                }

                @Override
                public String getColumnName(int column) {
                    // Only columns 0 to 2 are valid; any other index throws.
                    return new String[]{"Name", "Value", "Style"}[column];
                }

                public Object getValueAt(int row, int column) {
                    RestParamProperty property = properties().get(row);
                    return column == 0 ? property.getName() : column == 1 ? property.getValue() : property.getStyle();
                }

                @Override
                public boolean isCellEditable(int row, int column) {
                    // Only the value column can be edited.
                    return column == 1;
                }

                @Override
                public void setValueAt(Object value, int row, int column) {
                    // The value is stored as text; a null value becomes "null".
                    properties().get(row).setValue(String.valueOf(value));
                    fireTableCellUpdated(row, column);
                }
            });
            add(new JScrollPane(table), BorderLayout.CENTER);
        }

        public JTable getParamsTable() {
            return table;
        }
    }
}
