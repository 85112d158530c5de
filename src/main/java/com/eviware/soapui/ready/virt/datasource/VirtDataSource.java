package com.eviware.soapui.ready.virt.datasource;

import com.eviware.soapui.support.types.StringToStringMap;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of named values that the responses of a virtual service read one after another: each
 * answer takes the next row, and after the last row the first comes again.
 */
public class VirtDataSource {
    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final String name;
    private final List<String> propertyNames;
    private final List<StringToStringMap> rows = new ArrayList<>();
    private int nextRow;

    public VirtDataSource(String name, List<String> propertyNames) {
        this.name = name;
        this.propertyNames = propertyNames;
    }

    public String getName() {
        return name;
    }

    public List<String> getPropertyNames() {
        return propertyNames;
    }

    public synchronized void addRow(StringToStringMap row) {
        rows.add(row);
    }

    /**
     * The next row, or null when there are no rows.
     */
    public synchronized StringToStringMap nextRow() {
        if (rows.isEmpty()) {
            return null;
        }
        StringToStringMap row = rows.get(nextRow % rows.size());
        nextRow = (nextRow + 1) % rows.size();
        return row;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }
}
