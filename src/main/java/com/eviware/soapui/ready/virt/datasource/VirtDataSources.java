package com.eviware.soapui.ready.virt.datasource;

import com.eviware.soapui.config.GenericMockServiceConfig;
import com.eviware.soapui.config.PropertiesConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.config.VirtDataSourceConfig;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.GridDataSource;
import com.eviware.soapui.support.types.StringToStringMap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

/**
 * The data sources of a virtual service by name, kept in its config with their rows.
 */
public class VirtDataSources {
    /**
     * A second source of one name replaces the first; a null name throws, as ConcurrentHashMap
     * takes no null keys.
     */
    private final Map<String, VirtDataSource> dataSources = new ConcurrentHashMap<>();
    private final Consumer<VirtDataSource> added;

    /**
     * The data sources of the config; each one added is handed to the consumer.
     */
    public VirtDataSources(GenericMockServiceConfig config, Consumer<VirtDataSource> added) {
        this.added = added;
        for (VirtDataSourceConfig source : config.getDataSourceList()) {
            VirtDataSource dataSource = new VirtDataSource(source.getName(), source.getPropertyList());
            for (PropertiesConfig row : source.getRowList()) {
                StringToStringMap values = new StringToStringMap();
                row.getPropertyList().forEach(property -> values.put(property.getName(), property.getValue()));
                dataSource.addRow(values);
            }
            // Row 0 is removed only when both rows and value names were saved; otherwise the grid
            // keeps the rows it starts with.
            if (source.sizeOfRowArray() > 0 && source.sizeOfPropertyArray() > 0) {
                // the saved rows take the place of the grid's first, empty one
                ((GridDataSource) dataSource.getDataSource()).removeRow(0);
            }
            // Each loaded source reaches the consumer too, in the order of the config.
            addVirtDataSource(dataSource);
        }
    }

    /**
     * Writes the data sources, with their rows, into the config.
     */
    public void save(GenericMockServiceConfig config) {
        // The old list is cleared first so a removed or renamed source is not left behind; the
        // written order follows the map, not the load order.
        config.setDataSourceArray(new VirtDataSourceConfig[0]);
        dataSources.forEach((name, dataSource) -> {
            VirtDataSourceConfig source = config.addNewDataSource();
            source.setName(name);
            // Value names are written apart from rows, so a source with names but no rows keeps
            // its names.
            source.setPropertyArray(dataSource.getPropertyNames());
            GridDataSource grid = (GridDataSource) dataSource.getDataSource();
            for (int i = 0; i < grid.getRowCount(); i++) {
                PropertiesConfig row = source.addNewRow();
                grid.getRow(i).forEach((key, value) -> {
                    PropertyConfig property = row.addNewProperty();
                    property.setName(key);
                    property.setValue(value);
                });
            }
        });
    }

    public void addVirtDataSource(VirtDataSource dataSource) {
        // The consumer hears of every add, also of one that replaces a source of the same name.
        dataSources.put(dataSource.getName(), dataSource);
        added.accept(dataSource);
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
        // A null name gives null here instead of the exception ConcurrentHashMap.get throws.
        return name == null ? null : dataSources.get(name);
    }
}
