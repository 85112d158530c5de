package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.BaseMockOperationConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatchFactory;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatcher;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.ready.virt.VirtAssertable;
import com.eviware.soapui.support.factory.SoapUIFactoryRegistry;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An operation of a mock service: its responses, its default response and the dispatch that picks
 * a response for a request, and the assertions on the requests it answers.
 */
public abstract class AbstractMockOperation<ConfigType extends BaseMockOperationConfig, Req, Resp extends GenericMockResponse>
        extends AbstractWsdlModelItem<ConfigType> implements MockOperation<Req, Resp>, AssertionsSupport.Holder, VirtAssertable {
    /**
     * getMockResponses and getChildren return this list itself. A caller may iterate it while
     * responses are added without a ConcurrentModificationException.
     */
    private final List<Resp> mockResponses = new CopyOnWriteArrayList<>();
    private final GenericMockService mockService;
    private MockOperationDispatcher dispatcher;
    private MockResult<Req, Resp> lastMockResult;
    private final AssertionsSupport assertionsSupport;

    protected AbstractMockOperation(ConfigType config, GenericMockService mockService, String icon) {
        super(config, mockService, icon);
        this.mockService = mockService;
        // The assertions live in this operation's config and are added and removed through its
        // callbacks.
        assertionsSupport = new AssertionsSupport(this, config.getAssertionList(), config::addNewAssertion, config::removeAssertion);
    }

    @Override
    public AssertionsSupport getAssertionsSupport() {
        return assertionsSupport;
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
     * The request that the operation answered last, or null.
     */
    @Override
    public String getAssertableContent() {
        // Only results whose request is a BaseMockRequest give content. Any other request kind, or
        // no result yet, gives null.
        return lastMockResult != null && lastMockResult.getMockRequest() instanceof BaseMockRequest
                ? ((BaseMockRequest) lastMockResult.getMockRequest()).getRequestContent() : null;
    }

    @Override
    public GenericMockService getMockService() {
        return mockService;
    }

    @Override
    public List<Resp> getMockResponses() {
        return mockResponses;
    }

    @Override
    public int getMockResponseCount() {
        return mockResponses.size();
    }

    @Override
    public Resp getMockResponseAt(int index) {
        // An index outside 0..count-1 throws IndexOutOfBoundsException.
        return mockResponses.get(index);
    }

    @Override
    public Resp getMockResponseByName(String name) {
        for (Resp response : mockResponses) {
            // Responses without a name never match. With duplicate names the first in list order
            // wins, and a null name argument returns null.
            if (response.getName() != null && response.getName().equals(name)) {
                return response;
            }
        }
        return null;
    }

    /**
     * Adds a response of the name to the operation and its config.
     */
    public abstract Resp addNewMockResponse(String name);

    protected void addMockResponse(Resp response) {
        mockResponses.add(response);
    }

    @Override
    public List<? extends ModelItem> getChildren() {
        return mockResponses;
    }

    @Override
    public String getDefaultResponse() {
        return getConfig().getDefaultResponse();
    }

    @Override
    public void setDefaultResponse(String name) {
        getConfig().setDefaultResponse(name);
    }

    public String getDispatchStyle() {
        // A config with no dispatch style behaves as SEQUENCE.
        return getConfig().isSetDispatchStyle() ? getConfig().getDispatchStyle() : MockOperationDispatcher.SEQUENCE;
    }

    public void setDispatchStyle(String dispatchStyle) {
        getConfig().setDispatchStyle(dispatchStyle);
        // Dropping the cached dispatcher makes the next getDispatcher build one for the new style.
        dispatcher = null;
    }

    public String getScript() {
        return getConfig().getDispatchPath();
    }

    public void setScript(String script) {
        getConfig().setDispatchPath(script);
    }

    public MockOperationDispatcher getDispatcher() {
        // Built lazily on first use and then kept until the dispatch style changes.
        if (dispatcher == null) {
            initializeDispatcher();
        }
        return dispatcher;
    }

    /**
     * The dispatcher of the registered factory whose name is the dispatch style; the sequence and
     * script dispatcher for any other style.
     */
    protected void initializeDispatcher() {
        // The registry is asked anew on each build. The match against the display name is exact
        // and case-sensitive, and the first matching factory wins.
        for (Object factory : new SoapUIFactoryRegistry().getFactories(MockOperationDispatchFactory.class)) {
            if (((MockOperationDispatchFactory) factory).getDisplayName().equals(getDispatchStyle())) {
                dispatcher = ((MockOperationDispatchFactory) factory).build(this);
                return;
            }
        }
        // A style with no matching factory, including the default SEQUENCE, ends here.
        dispatcher = new MockOperationDispatcher(this);
    }

    @Override
    public Operation getOperation() {
        return null;
    }

    @Override
    public MockResult<Req, Resp> getLastMockResult() {
        return lastMockResult;
    }

    public void setLastMockResult(MockResult<Req, Resp> lastMockResult) {
        this.lastMockResult = lastMockResult;
    }

    /**
     * Marks the result of a routed request as this operation's last result.
     */
    public void setMockResultRoutedOperation(MockResult<Req, Resp> mockResult) {
        // Has the same effect as setLastMockResult.
        setLastMockResult(mockResult);
    }
}
