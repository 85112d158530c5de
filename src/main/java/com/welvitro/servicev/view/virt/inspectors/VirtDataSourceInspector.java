package com.welvitro.servicev.view.virt.inspectors;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.GridDataSource;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.welvitro.servicev.core.model.VirtItem;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.view.SvpInspectorPanel;

import java.awt.BorderLayout;
import java.beans.PropertyChangeListener;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The data sources of a virt, and the columns and rows of the one selected as its grid holds them;
 * the list follows the data sources added to the virt.
 */
public class VirtDataSourceInspector extends JPanel implements SvpInspectorPanel {
    private final SvpMockService<?> mockService;
    private final JList<String> names = new JList<>();
    private final JTable rows = new JTable();
    private final PropertyChangeListener dataSourceListener = event -> {
        if ("virtDataSource".equals(event.getPropertyName())) {
            // Only changes to the data sources refresh the list, and the refresh runs on the Swing
            // thread whatever thread fires the change.
            SwingUtilities.invokeLater(this::showNames);
        }
    };

    public VirtDataSourceInspector(VirtItem virtItem) {
        super(new BorderLayout());
        // Only a local virt has a mock service. For any other virt this is null, and the list
        // stays empty.
        mockService = virtItem instanceof LocalVirtItem ? ((LocalVirtItem) virtItem).getMockService() : null;
        names.addListSelectionListener(event -> {
            VirtDataSource dataSource = mockService.getDataSources().getVirtDataSource(names.getSelectedValue());
            // The lookup gives null when nothing is selected, for example after the list is
            // refilled; the table is then left as it was.
            if (dataSource != null) {
                // The data source must be a grid one, or selecting it throws a ClassCastException.
                rows.setModel(((GridDataSource) dataSource.getDataSource()).getTable().getModel());
            }
        });
        add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(names), new JScrollPane(rows)), BorderLayout.CENTER);
        if (mockService != null) {
            mockService.addPropertyChangeListener(dataSourceListener);
            showNames();
        }
    }

    private void showNames() {
        // Called only while mockService is non-null, from the constructor and the listener added
        // with it.
        names.setListData(mockService.getDataSources().getVirtDataSourceNames().toArray(new String[0]));
    }

    @Override
    public ModelItem getModelItem() {
        return null;
    }

    @Override
    public void release() {
        // Mirrors the constructor: the listener was added only when there was a mock service.
        if (mockService != null) {
            mockService.removePropertyChangeListener(dataSourceListener);
        }
    }
}
