package com.eviware.soapui.model.environment;

import com.eviware.soapui.config.EnvironmentConfig;
import com.eviware.soapui.config.ServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * An environment of the project file: per API (by name) the endpoint of its requests, and the
 * database connections that JDBC steps name.
 */
public class EnvironmentImpl implements Environment {
    private final EnvironmentConfig config;
    private final WsdlProjectPro project;
    private final List<Service> services = new ArrayList<>();
    private final DefaultDatabaseConnectionContainer databaseConnectionContainer;

    public EnvironmentImpl(EnvironmentConfig config, WsdlProjectPro project) {
        this.config = config;
        this.project = project;
        for (ServiceConfig serviceConfig : config.getServiceList()) {
            services.add(new ServiceImpl(serviceConfig, this));
        }
        databaseConnectionContainer = new DefaultDatabaseConnectionContainer(config.getDatabaseConnectionList());
    }

    public EnvironmentConfig getConfig() {
        return config;
    }

    @Override
    public String getId() {
        return config.getId();
    }

    @Override
    public String getName() {
        return config.getName();
    }

    @Override
    public WsdlProjectPro getProject() {
        return project;
    }

    public List<Service> getServices() {
        return services;
    }

    /**
     * The service of the API with the name, or null.
     */
    public Service getServiceByName(String name) {
        for (Service service : services) {
            if (service.getName() != null && service.getName().equals(name)) {
                return service;
            }
        }
        return null;
    }

    public DefaultDatabaseConnectionContainer getDatabaseConnectionContainer() {
        return databaseConnectionContainer;
    }
}
