/*
 * Serves a TCP virtual service by matching raw request bytes against mock operations.
 * handleTcpRequest either writes virtualized responses to the client session, framed by the
 * response delimiter strategy, or forwards the request through the connection manager to the
 * remote socket. Requests that match no operation can be recorded as new operations, forwarded, or
 * rejected, depending on the route flags. handleTcpResponse records replies coming back from the
 * remote side. Both paths end in updateMockResult, which stores the last result, runs the
 * after-request script and posts a response event. The inner TcpMockRunner adapts this service to
 * the MockRunner interface, using the runner's transaction log and the dispatcher.
 */
package com.welvitro.servicev.core.engine.impl.tcp;

import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.eviware.soapui.support.scripting.ScriptException;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;
import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.engine.VirtContext;
import com.welvitro.servicev.core.engine.impl.AbstractVirt;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.TcpVirtDecoder;
import com.welvitro.servicev.core.engine.impl.tcp.handlers.TcpUtils;
import com.welvitro.servicev.core.engine.impl.tcp.handlers.TcpVirtToServerConnectionManager;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.model.TcpVirt;
import com.welvitro.servicev.core.model.VirtDispatchException;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockDispatcher;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockOperation;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockRequest;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockResponse;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockResult;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtRequest;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtResponse;
import com.welvitro.servicev.event.tcp.SvpOnTcpVirtRequestMessage;
import com.welvitro.servicev.event.tcp.SvpOnTcpVirtResponseMessage;

import java.util.List;
import java.util.Optional;

import org.apache.commons.collections.CollectionUtils;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.session.IoSession;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TcpVirtualService extends AbstractVirt<TcpVirtRunner, TcpVirtMockService, TcpVirtResponse, TcpVirtRequest> implements TcpVirt {

    private static final MessageSupport messages = MessageSupport.getMessages(TcpVirtualService.class);
    /**
     * Returned by getDefaultStartingPort as the port to start from.
     */
    public static final int DEFAULT_PORT = 9897;
    private static final Logger log = LoggerFactory.getLogger(TcpVirtualService.class);

    /**
     * Adapter registered on the mock service in the constructor; its running state comes from this
     * outer service.
     */
    private final TcpMockRunner runner = new TcpMockRunner();
    private TcpVirtMockService tcpVirtMockService;
    /**
     * One shared context, created once and used by every recorded TcpMockResult and by the
     * after-request script, unlike the per-request context that makeTcpRequest builds.
     */
    private final WsdlMockRunContext mockRunContext;
    /**
     * Built from the shared context; the runner's clearResults and setMaxResults act on it.
     */
    private TcpMockDispatcher dispatcher;


    public TcpVirtualService(TcpVirtMockService tcpVirtMockService, ListenerRegistry listenerRegistry) {
        super(tcpVirtMockService, listenerRegistry, log);
        this.tcpVirtMockService = tcpVirtMockService;
        this.mockRunContext = new WsdlMockRunContext(getGenericMockService(), null);

        // The context must already exist at this point, because createDispatcher takes it.
        this.dispatcher = mockService.createDispatcher(mockRunContext);
        mockService.setMockRunner(runner);

    }

    protected MockRunner getMockRunner() {
        return this.runner;
    }

    protected WsdlMockRunContext getMockRunContext() {
        return mockRunContext;
    }

    @Override
    protected TcpVirtResponse errorDispatch(VirtContext context, TcpVirtRequest tcpVirtRequest) throws Exception {
        return null;
    }

    @Override
    protected TcpVirtResponse regularDispatch(TcpVirtRequest tcpVirtRequest) throws VirtDispatchException {
        return null;
    }

    @Override
    public void setPort(int socketPort) {
        this.tcpVirtMockService.setPort(socketPort);
    }

    @Override
    public int getPort() {
        return tcpVirtMockService.getPort();
    }

    @Override
    public int getDefaultStartingPort() {
        return DEFAULT_PORT;
    }

    /**
     * Copies the name, type, description, running flag and TCP settings into the remote state.
     */
    @Override
    public void synchTo(RemoteVirtState remoteVirtState) {
        remoteVirtState.setTitle(getName());
        remoteVirtState.setVirtType(this.getClass().getSimpleName());
        remoteVirtState.setDescription(getDescription());
        // Reports not running when no runner exists yet, so the null runner is never dereferenced.
        remoteVirtState.setRunningAndResetTimerAndCounter(this.getVirtRunner() != null && this.getVirtRunner().isRunning());

        VirtItemHelper.setAutoStartVirt(remoteVirtState, getAutoStart());
        VirtItemHelper.setPortOn(remoteVirtState, getPort());
        VirtItemHelper.setRouteModeEnabledOn(remoteVirtState, isRouteModeEnabled());
        VirtItemHelper.setTargetTcpSocket(remoteVirtState, getTargetSocket());
        VirtItemHelper.setTcpSecureOn(remoteVirtState, isUseSSL());
    }

    /**
     * The routing, SSL and target socket settings below live on the mock service, and these
     * accessors keep no state of their own.
     */
    public boolean isRouteModeEnabled() {
        return mockService.isRouteModeEnabled();
    }

    public void setRouteModeEnabled(boolean routeModeEnabled) {
        mockService.setRouteModeEnabled(routeModeEnabled);
    }

    public boolean isRouteUnmatchedOperation() {
        return mockService.isRouteUnmatchedOperation();
    }

    public void setRouteUnmatchedOperation(boolean routeUnmatchedOperation) {
        mockService.setRouteUnmatchedOperation(routeUnmatchedOperation);
    }

    public boolean isAddUnmatchedOperation() {
        return mockService.isAddUnmatchedOperation();
    }

    public void setAddUnmatchedOperation(boolean addUnmatchedOperation) {
        mockService.setAddUnmatchedOperation(addUnmatchedOperation);
    }

    public boolean isUseSSL() {
        return mockService.isUseSSL();
    }

    public void setUseSSL(boolean useSSL) {
        mockService.setUseSSL(useSSL);
    }

    public String getTargetSocket() {
        return mockService.getTargetSocket();
    }

    public void setTargetSocket(String targetSocket) {
        mockService.setTargetSocket(targetSocket);
    }

    /**
     * The delimiter strategies frame messages, and encodeRequest and encodeResponse pass their
     * bytes through the matching strategy's encodeMessage.
     */
    public TcpVirtDecoder getRequestDelimiterStrategy() {
        return tcpVirtMockService.getRequestDelimiterStrategy();
    }

    public void setRequestDelimiterStrategy(TcpVirtDecoder requestDelimiterStrategy) {
        tcpVirtMockService.setRequestDelimiterStrategy(requestDelimiterStrategy);
    }

    public TcpVirtDecoder getResponseDelimiterStrategy() {
        return tcpVirtMockService.getResponseDelimiterStrategy();
    }

    public void setResponseDelimiterStrategy(TcpVirtDecoder responseDelimiterStrategy) {
        tcpVirtMockService.setResponseDelimiterStrategy(responseDelimiterStrategy);
    }

    /**
     * Records a request as a new operation with a name generated by TcpUtils. It is marked to
     * route and to save routed responses, so when handleTcpResponse later finds it by the same
     * bytes, the remote reply is added to it as a response.
     */
    public TcpMockOperation addTcpOperation(byte[] binaryData) {
        TcpMockOperation operation = mockService.createNewMockOperation(TcpUtils.createNameForOperation(getGenericMockService()));
        operation.setRouteEnabled(true);
        operation.setSaveRoutedResponse(true);
        operation.setBinaryData(binaryData);

        return operation;
    }


    /**
     * Handles one decoded client request. A matched operation first runs its on-request script and
     * then either dispatches its virtualized responses or forwards the request. An unmatched
     * request is recorded and forwarded, only forwarded, or rejected. Every exception is caught
     * and logged here, so none reaches the caller.
     */
    public void handleTcpRequest(byte[] requestBinaryData, IoSession session, TcpVirtToServerConnectionManager outRequestor) {
        // A raw Optional, so the operation is cast wherever it is used.
        Optional optional = ((TcpVirtMockService) mockService).findOperation(requestBinaryData);
        // The request event is posted before matching, so it fires even for requests that are
        // later rejected.
        EventBus.getEventBus().postAsync(new SvpOnTcpVirtRequestMessage(virtRunner, new TcpVirtRequest(requestBinaryData)));

        // Only a script result or the first dispatched response sets this. A request that is only
        // forwarded leaves it null, so no result is recorded for it in this method.
        TcpMockResponse tcpMockResponse = null;

        try {
            if (optional.isPresent()) {
                log.debug(messages.get("TcpVirtualService.ExistingOperationFound"), ((TcpMockOperation) optional.get()).getName());
                TcpMockRequest tcpRequest = makeTcpRequest(requestBinaryData);
                TcpMockOperation operation = (TcpMockOperation) optional.get();
                //check if On Request Script is defined.
                //If not, continue with the scenario flow.
                try {
                    // Script failures are logged and swallowed, and the flow then continues to
                    // routing or dispatch as if no script had run.
                    Object result = mockService.runOnRequestScript((WsdlMockRunContext) tcpRequest.getContext(), tcpRequest);
                    // if result is a TcpMockResult, we can send a response immediately
                    if (result instanceof TcpMockResult) {
                        tcpMockResponse = ((TcpMockResult) result).getMockResponse();
                        session.write(IoBuffer.wrap(encodeResponse(tcpMockResponse)));
                    }
                } catch (ScriptException se) {
                    Logging.logError(se.getCause(), se.getMessage());
                } catch (Exception ex) {
                    log.info(messages.get("TcpVirtualService.RunningScript.Error"), ex);
                }

                // Forwarding needs both the global route mode and the operation's own shouldRoute.
                if (!operationShouldRoute(operation, tcpRequest)) {
                    log.debug(messages.get("TcpVirtualService.ReturnVirtualizedResponses"));
                    // Every dispatched response is written to the session in order, but only the
                    // first is recorded; for example, three responses give three writes and one
                    // recorded result.
                    List<TcpMockResponse> mockResponses = operation.dispatchRequest(tcpRequest);
                    for (TcpMockResponse response : mockResponses) {
                        session.write(IoBuffer.wrap(encodeResponse(response)));
                    }
                    if (CollectionUtils.isNotEmpty(mockResponses)) {
                        tcpMockResponse = mockResponses.get(0);
                    }

                } else {
                    log.debug(messages.get("TcpVirtualService.RoutingRequest"), getTargetSocket());
                    // Forwards the raw request bytes, not the re-encoded ones, together with the
                    // client session id.
                    outRequestor.sendRequestToRemoteSocket(session.getId(), requestBinaryData);
                }
            } else {
                // Both unmatched branches need route mode, and recording takes precedence over
                // plain forwarding. With route mode on and both flags set, the request is recorded
                // and forwarded; with route mode off, it is rejected whatever the flags say.
                if (isRouteModeEnabled() && isAddUnmatchedOperation()) {
                    log.debug(messages.get("TcpVirtualService.RouteAndRecord"), getTargetSocket());
                    addTcpOperation(requestBinaryData);
                    outRequestor.sendRequestToRemoteSocket(session.getId(), requestBinaryData);
                } else if (isRouteModeEnabled() && isRouteUnmatchedOperation()) {
                    log.debug(messages.get("TcpVirtualService.RouteUnmatched"), getTargetSocket());
                    outRequestor.sendRequestToRemoteSocket(session.getId(), requestBinaryData);
                } else {
                    // Caught by the outer handler and only logged, so nothing is written back to
                    // the client.
                    throw new Exception(messages.get("TcpVirtualService.RequestIsNotVirtualized"));
                }
            }
        } catch (Exception ex) {
            Logging.logError(ex, messages.get("TcpVirtualService.UnexpectedError"));
        } finally {
            // Runs on success and after caught errors alike, as long as some response was chosen.
            if (tcpMockResponse != null) {
                updateMockResult(requestBinaryData, tcpMockResponse);
            }
        }
    }

    /**
     * Records a reply from the remote side for the given request bytes. A matching operation that
     * saves routed responses gets a new named response, unless the same bytes already exist on it.
     * In every other case a detached response is built, so the exchange is still recorded without
     * adding anything to the operation.
     */
    public void handleTcpResponse(byte[] requestBinaryData, byte[] responseBinaryData) {
        TcpMockResponse tcpMockResponse = null;
        Optional optional = ((TcpVirtMockService) mockService).findOperation(requestBinaryData);
        if (optional.isPresent()) {
            TcpMockOperation operation = (TcpMockOperation) optional.get();
            if (operation.isSaveRoutedResponse() && !mockService.responseAlreadyExists(operation, responseBinaryData)) {
                tcpMockResponse = (TcpMockResponse) operation.addNewMockResponse(
                        TcpUtils.createNameForResponse(operation));
                tcpMockResponse.setBinaryData(responseBinaryData);
            } else {
                tcpMockResponse = createDetachedResponse(requestBinaryData, responseBinaryData);
            }
        } else {
            tcpMockResponse = createDetachedResponse(requestBinaryData, responseBinaryData);
        }
        if (tcpMockResponse != null) {
            updateMockResult(requestBinaryData, tcpMockResponse);
        }
    }

    /**
     * Frames the response's bytes with the response delimiter strategy before they are written to
     * the session.
     */
    private byte[] encodeResponse(TcpMockResponse response) {
        return this.getResponseDelimiterStrategy().encodeMessage(response.getBinaryData());
    }

    public byte[] encodeResponse(byte[] responseData) {
        return this.getResponseDelimiterStrategy().encodeMessage(responseData);
    }

    public byte[] encodeRequest(byte[] requestData) {
        return this.getRequestDelimiterStrategy().encodeMessage(requestData);
    }


    /**
     * Thanks to short-circuiting, operation.shouldRoute is evaluated only when route mode is on.
     */
    private boolean operationShouldRoute(TcpMockOperation operation, TcpMockRequest tcpMockRequest) throws Exception {
        if (isRouteModeEnabled() && operation.shouldRoute(tcpMockRequest)) {
            return true;
        }
        return false;
    }

    /**
     * Builds a fresh operation and response from new configs, carrying the request and response
     * bytes. The operation is not created through createNewMockOperation as in addTcpOperation.
     */
    protected TcpMockResponse createDetachedResponse(byte[] requestByteArray, byte[] responseByteArray) {
        TcpMockOperation operation = new TcpMockOperation(CustomOperationConfig.Factory.newInstance(),
                TcpUtils.createNameForOperation(getGenericMockService()),
                getGenericMockService());
        operation.setBinaryData(requestByteArray);
        TcpMockResponse result = new TcpMockResponse(CustomResponseConfig.Factory.newInstance(),
                operation);
        result.setName(TcpUtils.createNameForResponse(operation));
        result.setBinaryData(responseByteArray);
        return result;
    }


    /**
     * Each request gets a new run context built from the mock service, separate from the shared
     * mockRunContext; the on-request script receives it through getContext.
     */
    private TcpMockRequest makeTcpRequest(byte[] byteArray) {

        WsdlMockRunContext context = new WsdlMockRunContext(mockService, null);

        return new TcpMockRequest(new TcpVirtRequest(byteArray), context);
    }


    /**
     * Wraps the request and response in a TcpMockResult stamped with the current time. The result
     * becomes the operation's last result only if the operation is in the service's operation
     * list. The after-request script runs next, with the shared context.
     */
    private void updateMockResult(byte[] requestBinaryData, TcpMockResponse tcpMockResponse) {
        TcpMockResult result;
        TcpVirtRequest virtRequest = new TcpVirtRequest(requestBinaryData);
        result = new TcpMockResult(new TcpMockRequest(virtRequest, mockRunContext), tcpMockResponse, System.currentTimeMillis(), 0L);

        TcpMockOperation operation = (TcpMockOperation) tcpMockResponse.getMockOperation();
        // Operations that are not in the service's list, such as any whose response came from
        // createDetachedResponse, are skipped here, but their result still reaches the script and
        // the event.
        if (operation != null && this.tcpVirtMockService.getMockOperationList().contains(operation)) {
            operation.setLastMockResult(result);
        }

        try {
            mockService.runAfterRequestScript(mockRunContext, result);
            //Post the event about the response.
            EventBus.getEventBus().postAsync(new SvpOnTcpVirtResponseMessage(virtRunner, result));
        } catch (ScriptException se) {
            Logging.logError(se.getCause(), se.getMessage());
        } catch (Exception ex) {
            log.info(messages.get("TcpVirtualService.AfterRequestScript.Error"), ex);
        }

    }


    /**
     * MockRunner view of this service. start and stop do nothing, isRunning reflects the outer
     * service, and the result counts and logging go to the virt runner's transaction log.
     */
    private class TcpMockRunner implements MockRunner<TcpMockRequest, TcpMockResponse> {
        @Override
        public void start() throws Exception {
        }

        @Override
        public void stop() {
        }

        @Override
        public boolean isRunning() {
            return TcpVirtualService.this.isRunning();
        }

        @Override
        public MockRunContext getMockContext() {
            return mockRunContext;
        }

        @Override
        public MockResult<TcpMockRequest, TcpMockResponse> dispatchRequest(TcpMockRequest tcpMockRequest,
                                                                           TcpMockResponse tcpMockResponse) throws DispatchException {
            return null;
        }

        @Override
        public int getMockResultCount() {
            // Casts the inherited virtRunner to TcpVirtRunner to reach its transaction log.
            return ((TcpVirtRunner) virtRunner).getTransactionLog().getResultCount();
        }

        @Override
        public TcpMockResult getMockResultAt(int i) {
            return null;
        }

        @Override
        public void setLogEnabled(boolean b) {
            ((TcpVirtRunner) virtRunner).getTransactionLog().setEnabled(b);
        }

        @Override
        public void clearResults() {
            ((TcpVirtRunner) virtRunner).getTransactionLog().clearResults();
            // Results are kept in two places, so both the transaction log and the dispatcher are
            // cleared.
            dispatcher.clearResults();
        }

        @Override
        public void setMaxResults(long l) {
            dispatcher.setMaxResults(l);
        }

        @Override
        public void release() {
            // Delegates to stop, which does nothing here.
            stop();
        }
    }
}
