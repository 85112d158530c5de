package com.eviware.soapui.ready.virt.datasource;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSourceContainer;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.GridDataSource;
import com.eviware.soapui.support.types.StringToStringMap;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

/**
 * Rows of named values that the responses of a virtual service read one after another: each
 * answer takes the next row, and after the last row the first comes again. The rows are those of
 * its grid.
 */
public class VirtDataSource extends DataSourceContainer {
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private int nextRow;

    public VirtDataSource(String name, List<String> propertyNames) {
        super(name, new GridDataSource());
        propertyNames.forEach(this::addProperty);
    }

    public List<String> getPropertyNames() {
        return getOrderedPropertyNames();
    }

    private GridDataSource getGrid() {
        return (GridDataSource) getDataSource();
    }

    public synchronized void addRow(StringToStringMap row) {
        getGrid().addRow(row);
    }

    /**
     * The next row, or null when there are no rows.
     */
    public synchronized StringToStringMap nextRow() {
        int count = getGrid().getRowCount();
        if (count == 0) {
            return null;
        }
        StringToStringMap row = getGrid().getRow(nextRow % count);
        nextRow = (nextRow + 1) % count;
        return row;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }
}
