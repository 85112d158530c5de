package com.welvitro.servicev.core.engine.impl.jdbc;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.ready.virt.constraints.error.VirtError;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.engine.VirtContext;
import com.welvitro.servicev.core.engine.impl.AbstractVirt;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.model.VirtDispatchException;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockDispatcher;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockOperation;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockRequest;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockResponse;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockResult;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A running JDBC virtual service: a statement is answered by the operation of its SQL, catalog and
 * schema, with the response that the operation's dispatch picks.
 */
public class JdbcVirt extends AbstractVirt<JdbcVirtRunner, JdbcMockService, JdbcMockResult, JdbcMockRequest> {
    private static final Logger log = LoggerFactory.getLogger(JdbcVirt.class);

    private final WsdlMockRunContext mockRunContext;
    private final JdbcMockDispatcher dispatcher;
    /**
     * Made at field initialisation, so it already exists when the constructor hands it to the
     * service.
     */
    private final JdbcMockRunner facade = new JdbcMockRunner();

    public JdbcVirt(JdbcMockService mockService, ListenerRegistry listenerRegistry) {
        super(mockService, listenerRegistry, log);
        mockService.setMockRunner(facade);
        this.mockRunContext = new WsdlMockRunContext(mockService, null);
        this.dispatcher = mockService.createDispatcher(mockRunContext);
    }

    public int getPort() {
        return mockService.getPort();
    }

    public void setPort(int port) {
        mockService.setPort(port);
    }

    public WsdlMockRunContext getMockRunContext() {
        return mockRunContext;
    }

    @Override
    protected MockRunner getMockRunner() {
        return facade;
    }

    @Override
    protected JdbcMockResult regularDispatch(JdbcMockRequest request) throws VirtDispatchException {
        // The delay comes before the lookup, so statements that match no operation are delayed
        // too.
        simulateDelay();
        try {
            // Operations are found by the statement key; a miss names the catalog, schema and SQL,
            // and becomes a VirtDispatchException below.
            JdbcMockOperation operation = mockService.findOperation(request.getStatementKey()).orElseThrow(() -> new DispatchException(
                    "No operation of " + getName() + " matches the statement: catalog = " + request.getCatalog()
                            + ", schema = " + request.getSchema() + ", SQL = " + request.getSql()));
            // The operation picks the response, and the dispatcher records and returns the result.
            return dispatcher.dispatchRequest(request, operation.dispatchRequest(request));
        } catch (DispatchException e) {
            throw new VirtDispatchException(e);
        }
    }

    @Override
    protected JdbcMockResult errorDispatch(VirtContext virtContext, JdbcMockRequest request) {
        // Every call fails; this virt simulates no errors, since shouldCheckVirtError is always
        // false.
        throw new UnsupportedOperationException("errorDispatch");
    }

    /**
     * Errors are not simulated for statements.
     */
    @Override
    protected boolean shouldCheckVirtError(VirtError virtError) {
        return false;
    }

    @Override
    public void synchTo(RemoteVirtState remoteState) {
        remoteState.setTitle(getName());
        // The simple name "JdbcVirt" is what VirtItemHelper.isJdbcVirt matches, so renaming the
        // class changes how the state is recognised.
        remoteState.setVirtType(getClass().getSimpleName());
        remoteState.setDescription(getDescription());
        // Without a runner the state is reported as not running.
        remoteState.setRunningAndResetTimerAndCounter(getVirtRunner() != null && getVirtRunner().isRunning());
        VirtItemHelper.setAutoStartVirt(remoteState, getAutoStart());
        VirtItemHelper.setPortOn(remoteState, getPort());
    }

    /**
     * What the mock model sees of this virt; the runner of the engine starts and stops it.
     */
    private class JdbcMockRunner implements MockRunner<JdbcMockRequest, JdbcMockResponse> {

        @Override
        public void start() {
        }

        @Override
        public void stop() {
        }

        @Override
        public boolean isRunning() {
            // Reports the virt's own state, whatever the mock model has called.
            return JdbcVirt.this.isRunning();
        }

        @Override
        public MockRunContext getMockContext() {
            return mockRunContext;
        }

        @Override
        public MockResult<JdbcMockRequest, JdbcMockResponse> dispatchRequest(JdbcMockRequest request, JdbcMockResponse response)
                throws DispatchException {
            // The caller supplies the response, so this skips the delay and the operation lookup
            // of regularDispatch.
            return dispatcher.dispatchRequest(request, response);
        }

        @Override
        public int getMockResultCount() {
            // The counts and results come from the dispatcher, not from the runner's transaction
            // log.
            return dispatcher.getMockResultCount();
        }

        @Override
        public JdbcMockResult getMockResultAt(int index) {
            return dispatcher.getMockResultAt(index);
        }

        @Override
        public void setLogEnabled(boolean enabled) {
            // Only the runner's transaction log is switched; the dispatcher keeps its own results
            // either way.
            virtRunner.getTransactionLog().setEnabled(enabled);
        }

        @Override
        public void clearResults() {
            // Clears only the dispatcher's results; the runner's transaction log keeps its
            // entries.
            dispatcher.clearResults();
        }

        @Override
        public void setMaxResults(long maxResults) {
            dispatcher.setMaxResults(maxResults);
        }

        @Override
        public void release() {
            stop();
        }
    }
}
