package com.eviware.soapui.reporting.reports.loadui;

import com.eviware.soapui.reporting.reports.support.ExportableJRTableModelDataSource;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRField;

/**
 * The table of a load test statistic as a report's data source named by its title: a first row of
 * the column names, then the rows of the table. A layout wider than the table reads its further
 * columns as empty.
 */
public class LoadUITableDataSource extends ExportableJRTableModelDataSource {
    private final int columnCount;

    public LoadUITableDataSource(TableModel tableData, String title) {
        super(title, withHeaderRow(tableData));
        columnCount = tableData.getColumnCount();
    }

    @Override
    public Object getFieldValue(JRField field) throws JRException {
        String name = field.getName();
        if (name.startsWith("COLUMN_") && Integer.parseInt(name.substring("COLUMN_".length())) >= columnCount) {
            return null;
        }
        return super.getFieldValue(field);
    }

    private static TableModel withHeaderRow(TableModel tableData) {
        DefaultTableModel table = new DefaultTableModel(0, tableData.getColumnCount());
        Object[] row = new Object[tableData.getColumnCount()];
        for (int column = 0; column < row.length; column++) {
            row[column] = tableData.getColumnName(column);
        }
        table.addRow(row);
        for (int index = 0; index < tableData.getRowCount(); index++) {
            row = new Object[tableData.getColumnCount()];
            for (int column = 0; column < row.length; column++) {
                row[column] = tableData.getValueAt(index, column);
            }
            table.addRow(row);
        }
        return table;
    }
}
