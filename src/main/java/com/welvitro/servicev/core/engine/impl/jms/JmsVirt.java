/*
 * Connects a JMS mock service to the generic dispatch flow of AbstractVirt. The constructor
 * installs an inner MockRunner facade on the service, builds one run context and asks the service
 * for a dispatcher bound to that context; later dispatch, error dispatch, listener creation and
 * result queries all go to that dispatcher. JMS requests enter through dispatch(JmsVirtRequest),
 * which posts request and response events asynchronously around the inherited dispatch. Through
 * the facade, the service is started and stopped by the VirtRunnerRegistry runner for its project,
 * and stop also releases the connection given to setLiveConnection.
 */
package com.welvitro.servicev.core.engine.impl.jms;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.Releasable;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.ready.jms.JmsConnection;
import com.eviware.soapui.ready.virt.ReadyApiVirtRunner;
import com.eviware.soapui.ready.virt.VirtRunnerRegistry;
import com.eviware.soapui.ready.virt.constraints.error.VirtError;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.welvitro.ready.core.EventBus;
import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.engine.VirtContext;
import com.welvitro.servicev.core.engine.impl.AbstractVirt;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.model.VirtDispatchException;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.core.model.impl.jms.JmsMockDispatcher;
import com.welvitro.servicev.core.model.impl.jms.JmsMockOperation;
import com.welvitro.servicev.core.model.impl.jms.JmsMockRequest;
import com.welvitro.servicev.core.model.impl.jms.JmsMockResponse;
import com.welvitro.servicev.core.model.impl.jms.JmsMockResult;
import com.welvitro.servicev.core.model.impl.jms.JmsVirtRequest;
import com.welvitro.servicev.core.model.impl.jms.JmsVirtResponse;
import com.welvitro.servicev.core.model.impl.jms.JmsVirtRunner;
import com.welvitro.servicev.event.SvpOnRequestMessage;
import com.welvitro.servicev.event.jms.SvpOnJmsVirtResponseMessage;

import javax.jms.MessageListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JmsVirt extends AbstractVirt<JmsVirtRunner, JmsMockService, JmsVirtResponse, JmsVirtRequest> {

    private static final MessageSupport messages = MessageSupport.getMessages(JmsVirt.class);
    /**
     * Built once in the constructor and handed both to the dispatcher and to callers of
     * getMockRunContext and the facade's getMockContext, so all of them share one context.
     */
    private final WsdlMockRunContext mockRunContext;
    /**
     * The original dispatcher.
     */
    private JmsMockDispatcher dispatcher;

    /**
     * The thin wrapper we register with the SoapUI objects model.
     */
    private final JmsMockRunner facade = new JmsMockRunner();

    /**
     * Static so it is already set when the constructor passes it to the AbstractVirt constructor.
     */
    private static final Logger log = LoggerFactory.getLogger(JmsVirt.class);

    /**
     * Connection currently in use; released when the mock runner is stopped.
     */
    private volatile JmsConnection liveConnection;

    public JmsVirt(JmsMockService mockService, ListenerRegistry notificationRegistry) {
        super(mockService, notificationRegistry, log);
        // The facade field is initialised after super() returns and before this body runs, so the
        // service receives a non-null runner.
        mockService.setMockRunner(facade);
        this.mockRunContext = new WsdlMockRunContext(getGenericMockService(), null);
        // Must follow the context creation because the dispatcher is built for that context.
        this.dispatcher = mockService.createDispatcher(mockRunContext);
    }

    @Override
    protected MockRunner getMockRunner() {
        return facade;
    }

    @Override
    protected WsdlMockRunContext getMockRunContext() {
        return mockRunContext;
    }

    @Override
    protected JmsVirtResponse errorDispatch(VirtContext context, JmsVirtRequest jmsVirtRequest) throws Exception {
        // Unlike regularDispatch, the error path calls the dispatcher without simulateDelay first.
        return dispatcher.errorDispatch(context, jmsVirtRequest);
    }

    @Override
    protected JmsVirtResponse regularDispatch(JmsVirtRequest request) throws VirtDispatchException {
        // The inherited delay runs before the dispatcher is called, so it adds to the response
        // time of every regular request.
        simulateDelay();
        return dispatcher.dispatchRequest(request);
    }

    @Override
    public void synchTo(RemoteVirtState remoteState) {
        remoteState.setTitle(getName());
        remoteState.setVirtType(getClass().getSimpleName());
        remoteState.setDescription(getDescription());
        // Reported as running only when a runner exists and that runner says it is running; with
        // no runner the value is false.
        remoteState.setRunningAndResetTimerAndCounter(getVirtRunner() != null && getVirtRunner().isRunning());

        // Also sync autostart
        VirtItemHelper.setAutoStartVirt(remoteState, getAutoStart());
    }

    @Override
    protected boolean shouldCheckVirtError(VirtError virtError) {
        // Answers false for every VirtError, whatever its content.
        return false;
    }

    public MessageListener createMessageListener(JmsMockOperation operation, JmsConnection connection) {
        // The dispatcher receives this virt as well as the operation and connection, so it can
        // call back into it.
        return dispatcher.listenOn(operation, connection, this);
    }

    /**
     * The request event is posted before dispatching, the response event only for a non-null
     * response; a VirtDispatchException is logged and swallowed, so the caller gets no signal of
     * the failure.
     */
    public void dispatch(JmsVirtRequest request) {
        try {
            EventBus.getEventBus().postAsync(new SvpOnRequestMessage(getVirtRunner(), request));
            JmsVirtResponse response = dispatch(getVirtRunner(), request);
            if(response != null) {
                EventBus.getEventBus().postAsync(new SvpOnJmsVirtResponseMessage(getVirtRunner(), response));
            }
        } catch (VirtDispatchException e) {
            log.warn("Failed to dispatch request", e);
        }
    }

    @Override
    public void onStop() {
        // The base class stop work runs before the dispatcher is told that the virt stopped.
        super.onStop();
        dispatcher.onVirtStop();
    }

    /**
     * Keeps no state of its own: the running flag, context, dispatcher and transaction log all
     * come from the enclosing JmsVirt.
     */
    private class JmsMockRunner implements MockRunner<JmsMockRequest, JmsMockResponse> {

        @Override
        public void start() throws Exception {

            // no need to re-run if we're running
            if (!isRunning()) {
                // The runner is looked up by project on each call; with none registered, start
                // fails with an exception instead of doing nothing.
                ReadyApiVirtRunner runnerFor = VirtRunnerRegistry.getRunnerFor(mockService.getProject());
                if (runnerFor == null) {
                    throw new Exception(
                            messages.get("JmsVirt.Start.NotFound",
                                    "virtual service",
                                    "virtual service"));
                } else {
                    // Runs the service by name in the project runner.
                    runnerFor.run(mockService.getName());
                }
            }
        }

        @Override
        public void stop() {
            // Release the live connection on stop.
            Releasable liveConn = liveConnection;
            // The connection is released before the running check, so it is freed even when the
            // virt is already stopped.
            if (liveConn != null) {
                liveConn.release();
            }

            if (!isRunning()) {
                return;
            }

            ReadyApiVirtRunner runnerFor = VirtRunnerRegistry.getRunnerFor(mockService.getProject());
            if (runnerFor == null) {
                log.warn(
                        messages.get("JmsVirt.Stop.NotFound",
                                "virtual service",
                                "virtual service"));
            } else {
                // A failure from the runner is logged as an error and not rethrown, so stop always
                // returns normally.
                try {
                    runnerFor.stop(mockService.getName());
                } catch (Exception e) {
                    log.error(messages.get("JmsVirt.Stop.ErrorStop", "virtual service", e.getMessage()));
                }
            }
        }

        @Override
        public boolean isRunning() {
            return JmsVirt.this.isRunning();
        }

        @Override
        public MockRunContext getMockContext() {
            return mockRunContext;
        }

        @Override
        public MockResult<JmsMockRequest, JmsMockResponse> dispatchRequest(JmsMockRequest request, JmsMockResponse response) throws DispatchException {
            return dispatcher.dispatchRequest(request, response);
        }

        @Override
        public int getMockResultCount() {
            // The count is read from the runner's transaction log, whereas getMockResultAt reads
            // from the dispatcher.
            return virtRunner.getTransactionLog().getResultCount();
        }

        @Override
        public JmsMockResult getMockResultAt(int i) {
            // The cast throws ClassCastException if the dispatcher returns a result of another
            // type.
            return (JmsMockResult) dispatcher.getMockResultAt(i);
        }

        @Override
        public void setLogEnabled(boolean enabled) {
            virtRunner.getTransactionLog().setEnabled(enabled);
        }

        @Override
        public void clearResults() {
            // Results are held both in the transaction log and in the dispatcher, so both are
            // cleared.
            virtRunner.getTransactionLog().clearResults();
            dispatcher.clearResults();
        }

        @Override
        public void setMaxResults(long maxResults) {
            dispatcher.setMaxResults(maxResults);
        }

        @Override
        public void release() {
            // Release is the same as stop, including releasing the live connection.
            stop();
        }
    }

    public void setLiveConnection(JmsConnection liveConnection) {
        this.liveConnection = liveConnection;
    }
}
