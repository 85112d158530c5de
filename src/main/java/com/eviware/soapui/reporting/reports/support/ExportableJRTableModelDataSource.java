package com.eviware.soapui.reporting.reports.support;

import javax.swing.table.TableModel;

import net.sf.jasperreports.engine.data.JRTableModelDataSource;

/**
 * A report's data source of the rows of a table, under the name that its data is exported by; a
 * report reads the cells as the fields COLUMN_0, COLUMN_1...
 */
public class ExportableJRTableModelDataSource extends JRTableModelDataSource {
    private final String name;

    public ExportableJRTableModelDataSource(String name, TableModel tableModel) {
        super(tableModel);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
