package com.eviware.soapui.ready.virt.datasource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The data sources of a virtual service by name.
 */
public class VirtDataSources {
    private final Map<String, VirtDataSource> dataSources = new ConcurrentHashMap<>();

    public void addVirtDataSource(VirtDataSource dataSource) {
        dataSources.put(dataSource.getName(), dataSource);
    }

    public List<String> getVirtDataSourceNames() {
        return new ArrayList<>(dataSources.keySet());
    }

    public VirtDataSource getVirtDataSource(String name) {
        return name == null ? null : dataSources.get(name);
    }
}
