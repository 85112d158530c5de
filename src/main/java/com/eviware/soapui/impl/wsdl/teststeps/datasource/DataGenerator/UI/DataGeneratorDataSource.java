package com.eviware.soapui.impl.wsdl.teststeps.datasource.DataGenerator.UI;

import com.eviware.soapui.impl.wsdl.panels.teststeps.DataSourcePropertyListProvider;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.DataSource;

/**
 * A data source whose values are generated, one generator for each property; the property list
 * picks the generator that is shown.
 */
public class DataGeneratorDataSource implements DataSource {
    public static final String TYPE = "Data Generator";
    private DataSourcePropertyListProvider propertyListProvider;
    private String currentProperty;
    /**
     * Starts at -1, before any index has been set.
     */
    private int lastSelectedProperty = -1;

    @Override
    public String getType() {
        return TYPE;
    }

    public void setPropertyListProvider(DataSourcePropertyListProvider propertyListProvider) {
        this.propertyListProvider = propertyListProvider;
    }

    /**
     * Only records the name; it is not checked against the property list.
     */
    public void switchTo(String property) {
        currentProperty = property;
    }

    public void setLastSelectedProperty(int index) {
        lastSelectedProperty = index;
    }
}
