package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.GenericMockServiceConfig;
import com.eviware.soapui.events.mock.MockOperationRemovedMessage;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.mock.MockServiceListener;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.ready.virt.VirtAssertable;
import com.eviware.soapui.ready.virt.constraints.VirtConstraints;
import com.eviware.soapui.ready.virt.datasource.VirtDataSources;
import com.eviware.soapui.support.scripting.ScriptException;
import com.eviware.soapui.support.scripting.ScriptRunner;
import com.welvitro.ready.core.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.xmlbeans.XmlCursor;

/**
 * What mock services of all protocols share: operations, the runner, the start/stop/request
 * scripts, listeners, the behaviour settings and the assertions on the requests it receives.
 */
public abstract class AbstractMockService<MockOperationType extends MockOperation, ConfigType extends GenericMockServiceConfig>
        extends AbstractWsdlModelItem<ConfigType> implements GenericMockService<MockOperationType>, AssertionsSupport.Holder,
        VirtAssertable {
    private static final String AUTO_START = "MockService.autoStart";
    private static final String RESPONSE_PROPERTY_EXPANSION = "MockService.responsePropertyExpansion";

    private final List<MockOperationType> mockOperations = new CopyOnWriteArrayList<>();
    private final List<MockRunListener> mockRunListeners = new CopyOnWriteArrayList<>();
    private final List<MockServiceListener> mockServiceListeners = new CopyOnWriteArrayList<>();
    private MockRunner mockRunner;
    private final VirtDataSources dataSources;
    private final AssertionsSupport assertionsSupport;

    protected AbstractMockService(ConfigType config, ModelItem parent, String icon) {
        super(config, parent, icon);
        dataSources = new VirtDataSources(config, dataSource -> notifyPropertyChanged("virtDataSource", null, dataSource));
        assertionsSupport = new AssertionsSupport(this, config.getAssertionList(), config::addNewAssertion, config::removeAssertion);
    }

    @Override
    public AssertionsSupport getAssertionsSupport() {
        return assertionsSupport;
    }

    /**
     * What the virt assertions of this service are added to: the service itself.
     */
    public VirtAssertable getAssertable() {
        return this;
    }

    @Override
    public ModelItem getModelItem() {
        return this;
    }

    @Override
    public void addAssertionsListener(AssertionsListener listener) {
        assertionsSupport.addAssertionsListener(listener);
    }

    @Override
    public void removeAssertionsListener(AssertionsListener listener) {
        assertionsSupport.removeAssertionsListener(listener);
    }

    /**
     * The kind of the service as analytics reports it.
     */
    public String getAnalyticsTypeString() {
        return getMockServiceType();
    }

    @Override
    public WsdlProject getProject() {
        return super.getProject();
    }

    @Override
    public List<MockOperationType> getMockOperationList() {
        return mockOperations;
    }

    @Override
    public int getMockOperationCount() {
        return mockOperations.size();
    }

    public MockOperationType getMockOperationAt(int index) {
        return mockOperations.get(index);
    }

    @Override
    public MockOperationType getMockOperationByName(String name) {
        for (MockOperationType operation : mockOperations) {
            if (name.equals(operation.getName())) {
                return operation;
            }
        }
        return null;
    }

    protected void addMockOperation(MockOperationType operation) {
        mockOperations.add(operation);
    }

    /**
     * Removes the operation, tells the listeners and the event bus while its config can still be
     * read, then removes its config.
     */
    public void removeMockOperation(MockOperationType operation) {
        if (mockOperations.remove(operation)) {
            for (MockServiceListener listener : mockServiceListeners) {
                listener.mockOperationRemoved(operation);
            }
            EventBus.getEventBus().post(new MockOperationRemovedMessage(this, operation));
            XmlCursor cursor = ((AbstractWsdlModelItem<?>) operation).getConfig().newCursor();
            cursor.removeXml();
            cursor.dispose();
        }
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return mockOperations;
    }

    @Override
    public MockRunner getMockRunner() {
        return mockRunner;
    }

    @Override
    public void setMockRunner(MockRunner mockRunner) {
        this.mockRunner = mockRunner;
    }

    @Override
    public boolean getAutoStart() {
        return getSettings().getBoolean(AUTO_START, false);
    }

    @Override
    public void setAutoStart(boolean autoStart) {
        getSettings().setBoolean(AUTO_START, autoStart);
    }

    @Override
    public void beforeSave() {
        super.beforeSave();
        dataSources.save(getConfig());
    }

    /**
     * The data sources that the responses of this service may read.
     */
    public VirtDataSources getDataSources() {
        return dataSources;
    }

    /**
     * Whether ${...} expansions in response contents are replaced; on unless switched off.
     */
    @Override
    public boolean isResponsePropertyExpansion() {
        return getSettings().getBoolean(RESPONSE_PROPERTY_EXPANSION, true);
    }

    public void setResponsePropertyExpansion(boolean responsePropertyExpansion) {
        getSettings().setBoolean(RESPONSE_PROPERTY_EXPANSION, responsePropertyExpansion);
    }

    @Override
    public VirtConstraints getConstraints() {
        return new VirtConstraints(getSettings());
    }

    @Override
    public String getHost() {
        return "localhost";
    }

    @Override
    public List<MockRunListener> getMockRunListeners() {
        return mockRunListeners;
    }

    public void addMockRunListener(MockRunListener listener) {
        mockRunListeners.add(listener);
    }

    public void addMockServiceListener(MockServiceListener listener) {
        mockServiceListeners.add(listener);
    }

    public void removeMockServiceListener(MockServiceListener listener) {
        mockServiceListeners.remove(listener);
    }

    public void fireMockOperationAdded(MockOperation operation) {
        for (MockServiceListener listener : mockServiceListeners) {
            listener.mockOperationAdded(operation);
        }
    }

    public void fireMockResponseAdded(GenericMockResponse response) {
        for (MockServiceListener listener : mockServiceListeners) {
            listener.mockResponseAdded(response);
        }
    }

    public String getStartScript() {
        return getConfig().getStartScript();
    }

    public void setStartScript(String script) {
        getConfig().setStartScript(script);
    }

    public String getStopScript() {
        return getConfig().getStopScript();
    }

    public String getOnRequestScript() {
        return getConfig().getOnRequestScript();
    }

    public void setOnRequestScript(String script) {
        getConfig().setOnRequestScript(script);
    }

    public String getAfterRequestScript() {
        return getConfig().getAfterRequestScript();
    }

    @Override
    public Object runStartScript(WsdlMockRunContext runContext, MockRunner runner) throws Exception {
        return runScript(getStartScript(), "StartScript", runContext, "mockRunner", runner);
    }

    @Override
    public Object runStopScript(WsdlMockRunContext runContext, MockRunner runner) throws Exception {
        return runScript(getStopScript(), "StopScript", runContext, "mockRunner", runner);
    }

    /**
     * A result that the script returns, such as a mock result, answers the request instead of the
     * operations.
     */
    public Object runOnRequestScript(WsdlMockRunContext runContext, Object mockRequest) throws ScriptException {
        return runScript(getOnRequestScript(), "OnRequestScript", runContext, "mockRequest", mockRequest);
    }

    public Object runAfterRequestScript(WsdlMockRunContext runContext, MockResult mockResult) throws ScriptException {
        return runScript(getAfterRequestScript(), "AfterRequestScript", runContext, "mockResult", mockResult);
    }

    private Object runScript(String script, String name, WsdlMockRunContext runContext, String variable, Object value)
            throws ScriptException {
        Map<String, Object> variables = new HashMap<>();
        variables.put("context", runContext);
        variables.put("mockService", this);
        variables.put(variable, value);
        return ScriptRunner.run(script, getName() + " " + name, variables);
    }

    @Override
    public abstract String getMockServiceType();

    protected static <T> List<T> copy(List<T> list) {
        return new ArrayList<>(list);
    }
}
