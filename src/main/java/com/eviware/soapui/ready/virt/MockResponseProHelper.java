package com.eviware.soapui.ready.virt;

import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.ready.virt.mock.CustomMockResponse;
import com.eviware.soapui.ready.virt.mock.VirtPropertyHolder;
import com.eviware.soapui.support.types.StringToStringMap;

/**
 * Joins a response to the data source that it names: each value of the data source is a property
 * of the response that expands to it, and each answer puts the next row into the run context.
 */
public class MockResponseProHelper {
    private final CustomMockResponse mockResponse;

    public MockResponseProHelper(CustomMockResponse mockResponse) {
        this.mockResponse = mockResponse;
    }

    /**
     * The data source that the response names, among those of its virtual service.
     */
    public VirtDataSource getVirtDataSource() {
        // Only an SvpMockService has data sources; for any other service, a null name or a name
        // that matches none, the result is null.
        Object mockService = mockResponse.getMockOperation().getMockService();
        return mockService instanceof SvpMockService
                ? ((SvpMockService<?>) mockService).getDataSources().getVirtDataSource(mockResponse.getDataSourceName()) : null;
    }

    /**
     * The response's properties that stand for values of the data source, by value name.
     */
    public StringToStringMap getDataSourceProperties() {
        StringToStringMap properties = new StringToStringMap();
        VirtDataSource dataSource = getVirtDataSource();
        if (dataSource != null) {
            // Each value name maps to itself, so key and value are always the same name.
            dataSource.getOrderedPropertyNames().forEach(name -> properties.put(name, name));
        }
        return properties;
    }

    public void addNewDataSourceProperties(VirtPropertyHolder propertyHolder, TestPropertyListener listener) {
        for (String name : getDataSourceProperties().values()) {
            // The holder is not changed here; the listener hears only of names the holder lacks.
            if (propertyHolder.getProperty(name) == null) {
                listener.propertyAdded(name);
            }
        }
    }

    public void removeOldDataSourceProperties(VirtPropertyHolder propertyHolder, TestPropertyListener listener) {
        for (String name : getDataSourceProperties().values()) {
            // Every value name is announced as removed, whether or not the holder has it.
            listener.propertyRemoved(name);
        }
    }

    /**
     * The values of the data source's next row, or null without a data source.
     */
    public StringToStringMap nextRowInDataSource(MockRunContext context) {
        // context is not read; each call moves the data source's shared row position on.
        VirtDataSource dataSource = getVirtDataSource();
        return dataSource == null ? null : dataSource.nextRow();
    }
}
