package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.config.EnvironmentConfig;
import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.config.TestSuiteConfig;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultDatabaseConnectionContainer;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.ready.virt.wsdl.WsdlMockServicePro;
import com.eviware.soapui.model.environment.DefaultEnvironment;
import com.eviware.soapui.model.environment.Environment;
import com.eviware.soapui.model.environment.EnvironmentImpl;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.eviware.soapui.ready.virt.mock.CustomMockServiceRegistry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.xmlbeans.XmlException;

/**
 * A project that also holds virtual services of other protocols (TCP, JMS, JDBC), built by the
 * provider registered for their type.
 */
public class WsdlProjectPro extends WsdlProject {
    private final List<CustomMockService> customMockServices = new CopyOnWriteArrayList<>();
    private final DefaultJmsServerContainer jmsServerContainer = new DefaultJmsServerContainer();
    // Built on first use (without initializers), as the test steps that the base constructor
    // loads already read them.
    private DefaultDatabaseConnectionContainer databaseConnectionContainer;
    private List<EnvironmentImpl> environments;

    public WsdlProjectPro() {
        super();
        loadCustomMockServices();
    }

    public WsdlProjectPro(String path) throws XmlException, IOException {
        super(path);
        loadCustomMockServices();
    }

    /**
     * The project of the workspace saved in the file, or a new, empty one when the path is null.
     */
    public WsdlProjectPro(String path, Workspace workspace) throws XmlException, IOException {
        super(path, workspace);
        loadCustomMockServices();
    }

    public WsdlProjectPro(SoapuiProjectDocumentConfig projectDocument, String path) {
        super(projectDocument, path);
        loadCustomMockServices();
    }

    /**
     * A service whose type has no registered provider stays in the file but is not loaded.
     */
    private void loadCustomMockServices() {
        for (CustomMockServiceConfig config : getConfig().getCustomMockServiceList()) {
            CustomMockServiceRegistry.CustomMockServiceProvider provider = CustomMockServiceRegistry.getProvider(config.getType());
            if (provider != null) {
                customMockServices.add(provider.createMockService(config, this));
            }
        }
    }

    @Override
    protected WsdlTestSuite createTestSuite(TestSuiteConfig config) {
        return new WsdlTestSuitePro(this, config);
    }

    /**
     * The database connections of the project itself, outside its environments.
     */
    public DefaultDatabaseConnectionContainer getDatabaseConnectionContainer() {
        if (databaseConnectionContainer == null) {
            databaseConnectionContainer = new DefaultDatabaseConnectionContainer(getConfig().getDatabaseConnectionList());
        }
        return databaseConnectionContainer;
    }

    public List<EnvironmentImpl> getEnvironmentList() {
        if (environments == null) {
            environments = new ArrayList<>();
            for (EnvironmentConfig config : getConfig().getEnvironmentList()) {
                environments.add(new EnvironmentImpl(config, this));
            }
        }
        return environments;
    }

    public int getEnvironmentCount() {
        return getEnvironmentList().size();
    }

    public Environment getEnvironmentAt(int index) {
        return getEnvironmentList().get(index);
    }

    /**
     * The environment with the name, the default environment for its name, or null.
     */
    public Environment getEnvironmentByName(String name) {
        if (EnvironmentUtils.isDefaultEnvironment(name)) {
            return new DefaultEnvironment(this);
        }
        for (EnvironmentImpl environment : getEnvironmentList()) {
            if (environment.getName() != null && environment.getName().equals(name)) {
                return environment;
            }
        }
        return null;
    }

    public boolean isExistEnvironment(String name) {
        return getEnvironmentByName(name) instanceof EnvironmentImpl;
    }

    /**
     * The environment that the project's requests and JDBC steps use; the default one when none
     * is set or the one set is gone.
     */
    public Environment getActiveEnvironment() {
        Environment environment = getEnvironmentByName(getConfig().getActiveEnvironment());
        return environment == null ? new DefaultEnvironment(this) : environment;
    }

    public String getActiveEnvironmentName() {
        return getActiveEnvironment().getName();
    }

    public void setActiveEnvironment(Environment environment) {
        setActiveEnvironment(environment.getName());
    }

    /**
     * Makes the environment with the name the active one and tells the project's listeners.
     */
    public void setActiveEnvironment(String name) {
        if (EnvironmentUtils.isDefaultEnvironment(name)) {
            if (getConfig().isSetActiveEnvironment()) {
                getConfig().unsetActiveEnvironment();
            }
        } else {
            getConfig().setActiveEnvironment(name);
        }
        Environment environment = getActiveEnvironment();
        getProjectListeners().forEach(listener -> listener.environmentSwitched(environment));
    }

    @Override
    protected WsdlMockService createMockService(MockServiceConfig config) {
        return new WsdlMockServicePro(config, this);
    }

    @Override
    public WsdlMockServicePro addNewMockService(String name) {
        return (WsdlMockServicePro) super.addNewMockService(name);
    }

    /**
     * Whether the project is kept as a folder of files rather than one file.
     */
    public boolean isComposite() {
        return getPath() != null && new java.io.File(getPath()).isDirectory();
    }

    public DefaultJmsServerContainer getJmsServerContainer() {
        return jmsServerContainer;
    }

    public List<CustomMockService> getCustomMockServiceList() {
        return customMockServices;
    }

    public CustomMockService getCustomMockServiceByName(String name) {
        return findByName(customMockServices, name);
    }

    /**
     * Adds a virtual service of the given type, or returns null when no provider builds that type.
     */
    public CustomMockService addNewCustomMockService(String name, String type) {
        CustomMockServiceRegistry.CustomMockServiceProvider provider = CustomMockServiceRegistry.getProvider(type);
        if (provider == null) {
            return null;
        }
        CustomMockServiceConfig config = getConfig().addNewCustomMockService();
        config.setName(name);
        config.setType(type);
        CustomMockService mockService = provider.createMockService(config, this);
        customMockServices.add(mockService);
        return mockService;
    }

    @Override
    public void removeMockService(GenericMockService mockService) {
        super.removeMockService(mockService);
        int index = customMockServices.indexOf(mockService);
        if (index >= 0) {
            customMockServices.remove(index);
            getConfig().removeCustomMockService(index);
        }
    }

    @Override
    protected List<GenericMockService> getMockServiceLists() {
        List<GenericMockService> all = super.getMockServiceLists();
        all.addAll(customMockServices);
        return all;
    }
}
