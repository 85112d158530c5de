package com.eviware.soapui.impl.wsdl.panels.teststeps.support;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.model.testsuite.TestPropertyListener;

import javax.swing.AbstractListModel;

/**
 * The properties of a data source in their order, following its changes.
 */
public class DataSourcePropertyListModel extends AbstractListModel<String>
        implements DataSourcePropertiesPanel.PropertyListModel, TestPropertyListener {
    private final DataSourceContainer dataSourceContainer;

    public DataSourcePropertyListModel(DataSourceContainer dataSourceContainer) {
        this.dataSourceContainer = dataSourceContainer;
        // The model follows the container's property changes from construction on.
        dataSourceContainer.addTestPropertyListener(this);
    }

    @Override
    public int getSize() {
        return dataSourceContainer.getPropertyCount();
    }

    @Override
    public String getElementAt(int index) {
        return dataSourceContainer.getPropertyNames()[index];
    }

    @Override
    public void refresh() {
        // Math.max covers an empty list: a size of 0 gives the range 0..0 rather than 0..-1.
        fireContentsChanged(this, 0, Math.max(0, getSize() - 1));
    }

    @Override
    public void nameAdded() {
        // The new property is taken to be the last one, e.g. with 3 properties the event covers
        // 2..2.
        fireIntervalAdded(this, getSize() - 1, getSize() - 1);
    }

    @Override
    public void nameRemoved() {
        // After a removal, the range runs to the new size, one past the last index, so the row
        // that was removed is covered, e.g. with 3 left it is 0..3.
        fireContentsChanged(this, 0, Math.max(0, getSize()));
    }

    public void propertyAdded(String name) {
        nameAdded();
    }

    public void propertyRemoved(String name) {
        nameRemoved();
    }

    public void propertyRenamed(String oldName, String newName) {
        refresh();
    }

    /**
     * Values are not shown in the list, so a value change needs no event.
     */
    public void propertyValueChanged(String name, String oldValue, String newValue) {
    }

    public void propertyMoved(String name, int oldIndex, int newIndex) {
        refresh();
    }
}
