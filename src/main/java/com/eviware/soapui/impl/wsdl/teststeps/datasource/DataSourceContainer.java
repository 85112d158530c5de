package com.eviware.soapui.impl.wsdl.teststeps.datasource;

import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringList;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A named data source with its properties in order; a property added to a grid gets its column.
 */
public class DataSourceContainer {
    private final String name;
    private final DataSource dataSource;
    private final StringList orderedPropertyNames = new StringList();
    private final List<TestPropertyListener> propertyListeners = new CopyOnWriteArrayList<>();

    private ModelItem modelItem;
    private StringToStringMap preparedProperties = new StringToStringMap();

    public DataSourceContainer(String name, DataSource dataSource) {
        this.name = name;
        this.dataSource = dataSource;
    }

    /**
     * The container of a data source that belongs to the model item (a data source step).
     */
    public DataSourceContainer(String name, DataSource dataSource, ModelItem modelItem) {
        this(name, dataSource);
        this.modelItem = modelItem;
    }

    public ModelItem getModelItem() {
        return modelItem;
    }

    /**
     * The holder whose properties take the values of the rows.
     */
    public TestPropertyHolder getTestPropertyHolder() {
        return modelItem instanceof TestPropertyHolder ? (TestPropertyHolder) modelItem : null;
    }

    /**
     * The database connections that the model item's project names.
     */
    public DefaultDatabaseConnectionContainer getDatabaseConnectionContainer() {
        return ((WsdlProjectPro) ((AbstractWsdlModelItem<?>) modelItem).getProject()).getDatabaseConnectionContainer();
    }

    /**
     * The values of the parameters of a prepared query, by parameter name.
     */
    public StringToStringMap getPreparedProperties() {
        return preparedProperties;
    }

    public void setPreparedProperties(StringToStringMap preparedProperties) {
        this.preparedProperties = preparedProperties;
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
            propertyListeners.forEach(listener -> listener.propertyAdded(name));
        }
    }

    public int getPropertyCount() {
        return orderedPropertyNames.size();
    }

    public String[] getPropertyNames() {
        return orderedPropertyNames.toArray(new String[0]);
    }

    /**
     * Why the name cannot be given to a property (empty, or taken), or null when it can.
     */
    public String isValidPropertyName(String name) {
        if (name == null || name.trim().isEmpty()) {
            return "Property name can not be empty";
        }
        if (orderedPropertyNames.contains(name)) {
            return "Property name [" + name + "] already exists";
        }
        return null;
    }

    public void renameProperty(String oldName, String newName) {
        int index = orderedPropertyNames.indexOf(oldName);
        if (index >= 0 && isValidPropertyName(newName) == null) {
            orderedPropertyNames.set(index, newName);
            if (dataSource instanceof GridDataSource) {
                ((GridDataSource) dataSource).renameColumn(oldName, newName);
            }
            propertyListeners.forEach(listener -> listener.propertyRenamed(oldName, newName));
        }
    }

    /**
     * Puts the property at the index (kept within the list).
     */
    public void moveProperty(String name, int index) {
        int oldIndex = orderedPropertyNames.indexOf(name);
        if (oldIndex >= 0) {
            int newIndex = Math.max(0, Math.min(index, orderedPropertyNames.size() - 1));
            orderedPropertyNames.remove(oldIndex);
            orderedPropertyNames.add(newIndex, name);
            propertyListeners.forEach(listener -> listener.propertyMoved(name, oldIndex, newIndex));
        }
    }

    public void removeProperty(String name) {
        if (orderedPropertyNames.remove(name)) {
            propertyListeners.forEach(listener -> listener.propertyRemoved(name));
        }
    }

    public void removeProperties(List<String> names) {
        new ArrayList<>(names).forEach(this::removeProperty);
    }

    public void addTestPropertyListener(TestPropertyListener listener) {
        propertyListeners.add(listener);
    }

    public void removeTestPropertyListener(TestPropertyListener listener) {
        propertyListeners.remove(listener);
    }
}
