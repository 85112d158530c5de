package com.welvitro.servicev.core.model.impl.jdbc;

import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.events.mock.MockOperationAddedMessage;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockRunner;
import com.welvitro.ready.core.EventBus;
import com.welvitro.servicev.core.model.impl.AbstractCustomMockService;
import com.welvitro.servicev.jdbc.driver.StatementKey;

import java.util.Optional;

/**
 * A virtual database ("JDBC"): clients connect to its port and each statement is answered by the
 * operation of its SQL, catalog and schema.
 */
public class JdbcMockService extends AbstractCustomMockService<JdbcMockDispatcher, JdbcMockOperation> {
    public static final String ICON_NAME = "/jdbc_virt.png";
    private static final String PORT = "jdbcMockService.port";
    private static final int DEFAULT_PORT = 10080;

    public JdbcMockService(CustomMockServiceConfig config, ModelItem parent) {
        super(config, parent, ICON_NAME);
    }

    @Override
    protected boolean canIAddAMockOperation(JdbcMockOperation mockOperation) {
        // Accepted only when its config is already in this service's custom operation list.
        return getConfig().getCustomOperationList().contains(mockOperation.getConfig());
    }

    @Override
    protected JdbcMockOperation buildCustomMockOperation(CustomOperationConfig config) {
        return new JdbcMockOperation(config, this);
    }

    @Override
    public JdbcMockOperation createNewMockOperation(String name) {
        // The config entry is added first, so canIAddAMockOperation accepts the new operation.
        JdbcMockOperation operation = new JdbcMockOperation(getConfig().addNewCustomOperation(), this);
        operation.setName(name);
        return addNewOperation(operation);
    }

    public JdbcMockOperation createNewMockOperation(StatementKey key) {
        return addNewOperation(new JdbcMockOperation(getConfig().addNewCustomOperation(), key, this));
    }

    private JdbcMockOperation addNewOperation(JdbcMockOperation operation) {
        addMockOperation(operation);
        fireMockOperationAdded(operation);
        // Listeners are told directly, then the bus message is posted asynchronously.
        EventBus.getEventBus().postAsync(new MockOperationAddedMessage(this, operation));
        return operation;
    }

    /**
     * The first operation whose statement has the key's SQL, catalog and schema.
     */
    public Optional<JdbcMockOperation> findOperation(StatementKey key) {
        // Empty when nothing matches; when several operations match, list order decides.
        return getMockOperationList().stream().filter(operation -> operation.matchesResultSetKey(key)).findFirst();
    }

    @Override
    public JdbcMockDispatcher createDispatcher(WsdlMockRunContext runContext) {
        return new JdbcMockDispatcher(this, runContext);
    }

    @Override
    public MockRunner start(WsdlTestRunContext context) {
        // Starts nothing itself; it returns the current runner.
        return getMockRunner();
    }

    public int getPort() {
        // Port 10080 when the property is unset.
        return getIntProperty(PORT, DEFAULT_PORT);
    }

    public void setPort(int port) {
        setIntProperty(PORT, port);
    }

    @Override
    public String getAssertablePath() {
        return null;
    }

    @Override
    public String getAssertableContent() {
        return null;
    }

    @Override
    public String getMockServiceType() {
        return "JDBC";
    }
}
