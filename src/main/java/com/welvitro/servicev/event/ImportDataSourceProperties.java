package com.welvitro.servicev.event;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted after properties were added to a data source of a virtual service.
 */
public class ImportDataSourceProperties implements ReadyApiMessage {
    private final String dataSourceName;
    private final String mockServiceId;

    /**
     * Listeners find the virt by mockServiceId and the data source by name; neither is checked for
     * null here.
     */
    public ImportDataSourceProperties(String dataSourceName, String mockServiceId) {
        this.dataSourceName = dataSourceName;
        this.mockServiceId = mockServiceId;
    }

    public String getDataSourceName() {
        return dataSourceName;
    }

    public String getMockServiceId() {
        return mockServiceId;
    }
}
