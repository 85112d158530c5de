package com.eviware.soapui.model.mock;

import com.eviware.soapui.model.ModelItem;

import java.beans.PropertyChangeListener;

/**
 * A response of a mock operation, of any protocol.
 */
public interface GenericMockResponse extends ModelItem {
    /**
     * The property name under which setDataSourceName reports its change to listeners.
     */
    String DATA_SOURCE_PROPERTY = "dataSource";

    MockOperation getMockOperation();

    /**
     * The name of the data source of the virtual service that this response reads; null for none.
     */
    String getDataSourceName();

    /**
     * Names the data source; null names none. The listeners of {@link #DATA_SOURCE_PROPERTY} hear of
     * the change.
     */
    void setDataSourceName(String dataSourceName);

    /**
     * A listener registered under a property name hears only the changes of that property.
     */
    void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

    void removePropertyChangeListener(String propertyName, PropertyChangeListener listener);
}
