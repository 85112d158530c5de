package com.eviware.soapui.impl.wsdl;

import com.eviware.soapui.config.MockServiceConfig;
import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.impl.wsdl.support.connections.DefaultJmsServerContainer;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.ready.virt.wsdl.WsdlMockServicePro;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.workspace.Workspace;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.eviware.soapui.ready.virt.mock.CustomMockServiceRegistry;

import java.io.IOException;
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
