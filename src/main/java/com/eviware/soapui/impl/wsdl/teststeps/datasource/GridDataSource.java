package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.support.types.StringToStringMap;

import java.util.Vector;

import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTable;

/**
 * A data source whose rows are typed into a grid: a column for each property, a row for each set
 * of values. It always has at least one row.
 */
public class GridDataSource implements DataSource {
    public static final String TYPE = "Grid";
    private final DefaultTableModel model = new DefaultTableModel(0, 0);
    private JXTable table;

    @Override
    public String getType() {
        return TYPE;
    }

    /**
     * The grid's table, made when first asked for: a table that is made asks the desktop for its
     * links, which a data source read with its project at start must not do before the UI runs.
     */
    public synchronized JXTable getTable() {
        if (table == null) {
            table = new JXTable(model);
            table.setAutoCreateColumnsFromModel(true);
        }
        return table;
    }

    public void addColumn(String name) {
        model.addColumn(name);
        if (model.getRowCount() == 0) {
            model.addRow(new Object[model.getColumnCount()]);
        }
    }

    /**
     * Gives the column its new name; its values stay.
     */
    public void renameColumn(String oldName, String newName) {
        Vector<Object> names = new Vector<>();
        for (int column = 0; column < model.getColumnCount(); column++) {
            names.add(oldName.equals(model.getColumnName(column)) ? newName : model.getColumnName(column));
        }
        model.setColumnIdentifiers(names);
    }

    public void addRow(StringToStringMap values) {
        Object[] row = new Object[model.getColumnCount()];
        for (int column = 0; column < row.length; column++) {
            row[column] = values.get(model.getColumnName(column));
        }
        model.addRow(row);
    }

    public void removeRow(int index) {
        model.removeRow(index);
    }

    public int getRowCount() {
        return model.getRowCount();
    }

    /**
     * The values of the row by column name; cells never filled in are left out.
     */
    public StringToStringMap getRow(int index) {
        StringToStringMap row = new StringToStringMap();
        for (int column = 0; column < model.getColumnCount(); column++) {
            Object value = model.getValueAt(index, column);
            if (value != null) {
                row.put(model.getColumnName(column), String.valueOf(value));
            }
        }
        return row;
    }
}
