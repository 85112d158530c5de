package com.welvitro.servicev.core.builder;

import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.ready.virt.mock.CustomMockService;
import com.eviware.soapui.ready.virt.mock.CustomMockServiceRegistry;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockService;

/**
 * Builds the JDBC virtual services of a project.
 */
public class JdbcMockServiceProvider implements CustomMockServiceRegistry.CustomMockServiceProvider {

    @Override
    public CustomMockService createMockService(CustomMockServiceConfig config, WsdlProjectPro project) {
        // Each call makes a new service bound to the given project and config; nothing is cached.
        return new JdbcMockService(config, project);
    }
}
