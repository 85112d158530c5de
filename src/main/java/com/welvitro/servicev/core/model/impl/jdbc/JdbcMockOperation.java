/*
 * Represents one virtual JDBC statement: an operation keyed by SQL text, catalog and schema stored
 * as operation properties, holding the responses that can be returned for it. Construction
 * optionally copies a statement key into those properties, then builds responses from the config,
 * picks a default response and sets up the dispatcher. At run time dispatchRequest asks the
 * dispatcher for a response and falls back to the default. The most recent result is held in a
 * nullable field and supplies the assertable SQL. Cloning asks the owning JDBC service for a new
 * operation and overwrites its config with a copy of this one.
 */
package com.welvitro.servicev.core.model.impl.jdbc;

import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.events.mock.MockResponseAddedMessage;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.CloneableMockOperation;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.ready.virt.HasIcons;
import com.eviware.soapui.ready.virt.mock.CustomMockOperation;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;
import com.welvitro.servicev.jdbc.driver.StatementKey;

import java.util.List;

import javax.annotation.Nullable;

public class JdbcMockOperation extends CustomMockOperation<JdbcMockRequest, JdbcMockResponse> implements CloneableMockOperation<JdbcMockRequest, JdbcMockResponse>, HasIcons {
    /**
     * Keys into the operation's property store; matchesResultSetKey compares against the values
     * stored under them.
     */
    private static final String STATEMENT_SQL_PROPERTY = "StatementSqlProperty";
    private static final String STATEMENT_CATALOG_PROPERTY = "StatementCatalogProperty";
    private static final String STATEMENT_SCHEMA_PROPERTY = "StatementSchemaProperty";

    public static final String ICON_NAME = "/jms_route.png";
    public static final String ICON_NAME_OK = "/connection_ok.png";
    public static final String ICON_NAME_NOK = "/connection_nok.png";

    /**
     * Stays null until setLastMockResult is called; getAssertableContent returns null while it is
     * null.
     */
    @Nullable
    private JdbcMockResult lastMockResult = null;

    public JdbcMockOperation(CustomOperationConfig config, GenericMockService mockService) {
        this(config, null, mockService);
    }

    /**
     * With a key, the name and all three statement properties are set before applyConfig runs; a
     * null key leaves them as the config already has them.
     */
    public JdbcMockOperation(CustomOperationConfig config, StatementKey key, GenericMockService mockService) {
        super(config, mockService, ICON_NAME);

        if (key != null) {
            this.setName(key.getSql());
            this.setStatementSql(key.getSql());
            this.setStatementCatalog(key.getCatalog());
            this.setStatementSchema(key.getSchema());
        }

        applyConfig(config);
    }

    /**
     * Responses are built first so the default-response check can find them. When no default is
     * set, or the named default no longer exists, the first response becomes the default; with
     * zero responses the default is left unchanged.
     */
    private void applyConfig(CustomOperationConfig config) {
        // create responses
        List<CustomResponseConfig> rc = config.getCustomResponseList();
        for (CustomResponseConfig responseConfig : rc) {
            addMockResponse(buildCustomResponse(responseConfig));
        }

        if (!config.isSetDefaultResponse() || (getMockResponseByName(getDefaultResponse()) == null)) {
            if (getMockResponseCount() > 0){
                setDefaultResponse(((JdbcMockResponse) getMockResponseAt(0)).getName());
            }
        }

        // create and configure dispatcher
        initializeDispatchConfig(config);
        initializeRouteScript();
        initializeDispatcher();
    }

    @Override
    protected void updateFrom(CustomOperationConfig config) {
        super.updateFrom(config);

        setSaveRoutedResponse(config.getSaveRoutedResponse());
        ((CustomOperationConfig) getConfig()).setRouteEnabled(config.getRouteEnabled());
        ((CustomOperationConfig) getConfig()).setConditionalRoutingEnabled(config.getConditionalRoutingEnabled());
    }


    public String getOkIcon() {
        return ICON_NAME_OK;
    }

    public String getFailIcon() {
        return ICON_NAME_NOK;
    }

    @Override
    @Nullable
    public JdbcMockResult getLastMockResult() {
        return lastMockResult;
    }

    /**
     * Has an empty body: the passed result is not stored or turned into a response.
     */
    public void addResponseFromResult(MockResult mockResult) {

    }

    /**
     * Same as the private addMockResponse, plus an async bus message posted after listeners have
     * already been told synchronously.
     */
    @Override
    public JdbcMockResponse addNewMockResponse(String name) {
        JdbcMockResponse result = this.addMockResponse(name);
        EventBus.getEventBus().postAsync(new MockResponseAddedMessage(getMockService(), result));
        return result;
    }

    /**
     * Appends a new response entry to the operation config, wraps it, adds it to this operation
     * and fires the service's response-added listeners.
     */
    private JdbcMockResponse addMockResponse(String name) {
        CustomResponseConfig responseConfig = ((CustomOperationConfig) this.getConfig()).addNewCustomResponse();
        responseConfig.setName(name);
        JdbcMockResponse response = buildCustomResponse(responseConfig);
        addMockResponse(response);
        this.getMockService().fireMockResponseAdded(response);
        return response;
    }

    /**
     * Yields the SQL of the request in the last mock result, or null when no result has been
     * recorded.
     */
    public String getAssertableContent() {
        JdbcMockResult lastMockResult = this.getLastMockResult();
        if (lastMockResult == null) {
            return null;
        } else {
            return lastMockResult.getMockRequest().getSql();
        }
    }

    @Override
    protected JdbcMockResponse buildCustomResponse(CustomResponseConfig rc) {
        return new JdbcMockResponse(rc, this);
    }

    public String getStatementSql() {
        return getOperationPropertyValue(STATEMENT_SQL_PROPERTY);
    }

    public void setStatementSql(String statement) {
        setOperationPropertyValue(STATEMENT_SQL_PROPERTY, statement);
    }

    public String getStatementSchema() {
        return getOperationPropertyValue(STATEMENT_SCHEMA_PROPERTY);
    }

    public void setStatementSchema(String schema) {
        setOperationPropertyValue(STATEMENT_SCHEMA_PROPERTY, schema);
    }

    public String getStatementCatalog() {
        return getOperationPropertyValue(STATEMENT_CATALOG_PROPERTY);
    }

    public void setStatementCatalog(String catalog) {
        setOperationPropertyValue(STATEMENT_CATALOG_PROPERTY, catalog);
    }

    /**
     * Matches only when SQL, catalog and schema are all equal; the key's parts must be non-null
     * since equals is called on them, while a null stored property simply fails to match.
     */
    public boolean matchesResultSetKey(StatementKey key) {
        return
                (key.getSql().equals(getStatementSql())) &&
                        (key.getCatalog().equals(getStatementCatalog())) &&
                        (key.getSchema().equals(getStatementSchema()));
    }

    /**
     * Apply dispatcher configuration to specified request and return selected response,
     * falling back to the default response.
     */
    public JdbcMockResponse dispatchRequest(JdbcMockRequest request) throws DispatchException {
        // The dispatcher is always tried first, with no second argument; the default response is
        // used only when it returns null.
        JdbcMockResponse response = (JdbcMockResponse) getDispatcher().selectMockResponse(request, null);
        if (response == null) {
            response = (JdbcMockResponse) getMockResponseByName(getDefaultResponse());
        }

        // Reached when neither the dispatcher nor the default name yields a response, for example
        // when the operation has no responses at all.
        if (response == null) {
            throw new DispatchException(
                    "Dispatcher failed to find a response for statement: catalog = " + request.getCatalog() +
                            ", schema = " + request.getSchema() + ", SQL = " + request.getSql()
            );
        }

        return response;
    }

    public Operation getOperation() {
        return null;
    }

    @Override
    public JdbcMockOperation createClone() {
        JdbcMockService mockService = (JdbcMockService)getMockService();
        JdbcMockOperation newOperation = mockService.createNewMockOperation(new StatementKey(
                getStatementSchema(), getStatementCatalog(), getStatementSql()));
        // Overwrites the new operation's config with a copy of this one's, so responses and
        // dispatch settings carry over.
        CustomOperationConfig cp = (CustomOperationConfig) ((CustomOperationConfig) newOperation.getConfig()).set(getConfig()).changeType(CustomOperationConfig.type);
        newOperation.setConfig(cp);

        newOperation.setupConfig(cp);
        // Gives the clone and its children fresh ids so they do not collide with the source's ids.
        ModelSupport.createNewIds(newOperation);
        // Applies a copy of the new config so the clone's routing flags match the source, then
        // renames it; only after that are listeners fired and selection of the clone posted.
        newOperation.updateFrom((CustomOperationConfig) ((CustomOperationConfig) newOperation.getConfig()).copy());
        newOperation.setName("Copy of " + this.getName());
        mockService.fireMockOperationAdded(newOperation);
        EventBus.getEventBus().postAsync(new ModelItemSelectionMessage(newOperation, this));

        return newOperation;
    }

    @Override
    public void beforeSave() {
        super.beforeSave();

        for (JdbcMockResponse response : (List<JdbcMockResponse>) (List) getMockResponses()) {
            response.beforeSave();
        }
    }

    public void setLastMockResult(@Nullable JdbcMockResult lastMockResult) {
        this.lastMockResult = lastMockResult;
    }
}
