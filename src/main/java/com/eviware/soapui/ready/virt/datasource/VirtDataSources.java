package com.eviware.soapui.ready.virt.datasource;

import com.eviware.soapui.impl.wsdl.teststeps.datasource.GridDataSource;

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

    /**
     * Adds an empty data source of the type given; null for a type that no data source has.
     */
    public VirtDataSource addVirtDataSource(String name, String type) {
        if (!GridDataSource.TYPE.equals(type)) {
            return null;
        }
        VirtDataSource dataSource = new VirtDataSource(name, new ArrayList<>());
        addVirtDataSource(dataSource);
        return dataSource;
    }

    public List<String> getVirtDataSourceNames() {
        return new ArrayList<>(dataSources.keySet());
    }

    public VirtDataSource getVirtDataSource(String name) {
        return name == null ? null : dataSources.get(name);
    }
}
