package com.eviware.soapui.reporting.reports.support;

import java.util.Collection;

import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/**
 * A report's data source of beans, under the name that its data is exported by.
 */
public class ExportableJRBeanCollectionDataSource extends JRBeanCollectionDataSource {
    private final String name;

    public ExportableJRBeanCollectionDataSource(String name, Collection<?> beans) {
        super(beans);
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
