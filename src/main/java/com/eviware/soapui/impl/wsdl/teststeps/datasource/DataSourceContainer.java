package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.support.types.StringList;

/**
 * A named data source with its properties in order; a property added to a grid gets its column.
 */
public class DataSourceContainer {
    private final String name;
    private final DataSource dataSource;
    private final StringList orderedPropertyNames = new StringList();

    public DataSourceContainer(String name, DataSource dataSource) {
        this.name = name;
        this.dataSource = dataSource;
    }

    public String getName() {
        return name;
    }

    public DataSource getDataSource() {
        return dataSource;
    }

    public StringList getOrderedPropertyNames() {
        return orderedPropertyNames;
    }

    public void addProperty(String name) {
        if (!orderedPropertyNames.contains(name)) {
            orderedPropertyNames.add(name);
            if (dataSource instanceof GridDataSource) {
                ((GridDataSource) dataSource).addColumn(name);
            }
        }
    }
}
