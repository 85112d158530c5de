/*
 * Adapts a SoapUI HTTP mock service into a virtual service. The constructor installs an inner
 * facade as the service's mock runner, builds a run context and a dispatcher from the service, and
 * sets up a request router whose proxy callbacks are passed on to an event-handler listener. A
 * request goes through regularDispatch, which may add a delay, and then getHttpVirtResponse.
 * There, listeners get the first chance to answer, then the path is checked, then the request is
 * either routed or dispatched to a matching operation, and service-level and operation-level
 * assertion results are attached to the result. Most getters and setters delegate to the mock
 * service; setPath and setRouteEndpoint also update the router.
 */
package com.welvitro.servicev.core.engine.impl.soapui;

import com.eviware.soapui.eventhandlers.impl.EventHandlersMockRunListener;
import com.eviware.soapui.impl.support.AbstractHttpMockService;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.support.BaseMockResult;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.monitor.MonitorListenerAdapter;
import com.eviware.soapui.impl.wsdl.monitor.SoapMonitorListenerCallBack;
import com.eviware.soapui.impl.wsdl.monitor.WsdlMonitorMessageExchange;
import com.eviware.soapui.impl.wsdl.monitor.jettyproxy.HttpVirtRequestRouter;
import com.eviware.soapui.impl.wsdl.monitor.jettyproxy.RequestRouter;
import com.eviware.soapui.impl.wsdl.panels.mockoperation.WsdlMockResultMessageExchange;
import com.eviware.soapui.impl.wsdl.submit.HttpMessageExchange;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.mock.HttpMockDispatcher;
import com.eviware.soapui.model.mock.MockDispatcher;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResponse;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.mock.MockRunListener;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.ready.virt.ReadyApiVirtRunner;
import com.eviware.soapui.ready.virt.VirtAssertionResult;
import com.eviware.soapui.ready.virt.VirtRunnerRegistry;
import com.eviware.soapui.ready.virt.constraints.error.VirtError;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.engine.impl.AbstractVirt;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.model.VirtDispatchException;
import com.welvitro.servicev.core.model.http.HttpVirt;
import com.welvitro.servicev.core.model.http.HttpVirtMapping;
import com.welvitro.servicev.core.model.http.HttpVirtRequest;
import com.welvitro.servicev.core.model.http.HttpVirtResponse;
import com.welvitro.servicev.core.model.http.impl.HttpVirtRunner;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.http.HttpRequest;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Subclasses supply errorResponse, which regularDispatch calls when building a response fails; T
 * is the mock service whose settings, operations and assertions back this virt.
 */
public abstract class SoapUIHttpVirt<T extends AbstractHttpMockService> extends AbstractVirt<HttpVirtRunner, T, HttpVirtResponse, HttpVirtRequest> implements HttpVirt
{
    private static final MessageSupport messages = MessageSupport.getMessages( SoapUIHttpVirt.class );
    /**
     * Created once in the constructor and shared by the dispatcher, the router, assertion runs and
     * mock request creation.
     */
    private final WsdlMockRunContext mockRunContext;
    private final HttpMockDispatcher dispatcher;
    /**
     * Not final because setRequestRouter can replace it; tunnelRequest, setPath and
     * setRouteEndpoint always use whichever router is current.
     */
    private RequestRouter requestRouter;

    /**
     * Presents this virt to SoapUI code as both a dispatcher and a mock runner; the constructor
     * installs it on the mock service, so mockService.getMockRunner() returns this object.
     */
    private class SoapUIMockRunnerFacade implements MockDispatcher, MockRunner<MockRequest, MockResponse>
    {
        /**
         * Does nothing when already running; otherwise asks the runner registered for the project
         * to run this service by name, and throws if no runner is registered.
         */
        public void start() throws Exception
        {
            if( !isRunning() )
            {
                ReadyApiVirtRunner virtRunner = VirtRunnerRegistry.<ReadyApiVirtRunner>getRunnerFor( mockService.getProject() );
                if( virtRunner == null )
                {
                    throw new Exception( messages.get( "SoapUIHttpVirt.Start.NotFound", "virtual service", "virtual service" ) );
                }
                virtRunner.run( mockService.getName() );
            }
        }

        /**
         * Mirrors start, but a missing runner is only logged as a warning and a failing stop is
         * logged as an error, so this method never throws.
         */
        public void stop()
        {
            if( isRunning() )
            {
                ReadyApiVirtRunner virtRunner = VirtRunnerRegistry.<ReadyApiVirtRunner>getRunnerFor( mockService.getProject() );
                if( virtRunner == null )
                {
                    log.warn( messages.get( "SoapUIHttpVirt.Stop.NotFound", "virtual service", "virtual service" ) );
                }
                else
                {
                    try
                    {
                        virtRunner.stop( mockService.getName() );
                    }
                    catch( Exception e )
                    {
                        log.error( messages.get( "SoapUIHttpVirt.Stop.ErrorStop", "virtual service", e.getMessage() ) );
                    }
                }
            }
        }

        public boolean isRunning()
        {
            // Delegates to the outer virt, so the facade's running state always follows the virt's
            // own.
            return SoapUIHttpVirt.this.isRunning();
        }

        @Override
        public MockRunContext getMockContext()
        {
            return mockRunContext;
        }

        /**
         * Goes straight to the dispatcher built from the mock service, so listeners, the path
         * check, routing and assertions in getHttpVirtResponse are not applied on this path.
         */
        public MockResult dispatchRequest( HttpServletRequest request, HttpServletResponse response ) throws DispatchException
        {
            return dispatcher.dispatchRequest( request, response );
        }

        @Override
        public MockResult<MockRequest, MockResponse> dispatchRequest( MockRequest request, MockResponse response ) throws DispatchException
        {
            return dispatchRequest( request.getHttpRequest(), request.getHttpResponse() );
        }

        /**
         * Reads the virt runner's transaction log, so virtRunner must be set before this and the
         * other log methods are called.
         */
        public int getMockResultCount()
        {
            return virtRunner.getTransactionLog().getResultCount();
        }

        @Override
        public MockResult getMockResultAt( int index )
        {
            // Each log entry is a list of exchanges. Only an entry with exactly one exchange whose
            // response is a SoapUIHttpVirtResponse yields a result. A single exchange with any
            // other response returns null silently, and any other size, zero included, is logged
            // and returns null.
            List<MessageExchange> transaction = virtRunner.getTransactionLog().getResultAt( index );
            if( transaction.size() == 1 )
            {
                com.eviware.soapui.model.iface.Response uiResponse = transaction.get( 0 ).getResponse();
                if( uiResponse instanceof SoapUIHttpVirtResponse )
                {
                    return ( ( SoapUIHttpVirtResponse )uiResponse ).getMockResult();
                }
            }
            else
            {
                log.error( "Found " + transaction.size() + " messages in transaction, this is not an HTTP Message Exchange." );
            }
            return null;
        }

        public void setLogEnabled( boolean enabled )
        {
            virtRunner.getTransactionLog().setEnabled( enabled );
        }

        public void clearResults()
        {
            virtRunner.getTransactionLog().clearResults();
        }

        public void setMaxResults( long max )
        {
        }

        public void release()
        {
        }
    }

    /**
     * Field initializers run before the constructor body, so the facade already exists when the
     * constructor passes it to setMockRunner.
     */
    private SoapUIMockRunnerFacade facade = new SoapUIMockRunnerFacade();
    /**
     * regularDispatch calls this with "Internal server error" when dispatch throws; if this call
     * throws too, the error is wrapped in a VirtDispatchException.
     */
    abstract HttpVirtResponse errorResponse( HttpVirtRequest req, String message ) throws Exception;

    private static final Logger log = LoggerFactory.getLogger( SoapUIHttpVirt.class );

    /**
     * Order matters here. The facade is installed first, and the run context is created before the
     * dispatcher that takes it. The router is built last and reads the context back through
     * mockService.getMockRunner(), which by then returns the facade holding mockRunContext.
     */
    protected SoapUIHttpVirt( T mockService, ListenerRegistry listenerRegistry )
    {
        super( mockService, listenerRegistry, log );

        mockService.setMockRunner( facade );
        this.mockRunContext = new WsdlMockRunContext( mockService, null );
        this.dispatcher = mockService.createDispatcher( mockRunContext );

        // The adapter turns the monitor's proxy callbacks into route callbacks, so beforeRoute and
        // afterRoute run on this listener around each proxied request.
        final EventHandlersMockRunListener routeListener = new EventHandlersMockRunListener();
        SoapMonitorListenerCallBack wrapper = new SoapMonitorListenerCallBack();
        wrapper.addSoapMonitorListener( new MonitorListenerAdapter()
        {
            @Override
            public void beforeProxy(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest httpRequest) {
                routeListener.beforeRoute( project, request, response, httpRequest);
            }

            @Override
            public void afterProxy(WsdlProject project, ServletRequest request, ServletResponse response, HttpRequest httpRequest, WsdlMonitorMessageExchange messageExchange) {
                routeListener.afterRoute( project, request, response, httpRequest, messageExchange );
            }
        } );

        this.requestRouter =
                new HttpVirtRequestRouter( wrapper, mockService.getProject(), mockService.getRouteEndpoint(),
                        mockService.getPath(), mockService.getMockRunner().getMockContext() );

        // The dispatcher gets the same router that tunnelRequest uses for unmatched requests.
        dispatcher.setRequestRouter( requestRouter );
    }

    /**
     * Runs the mock service's own assertion list, labelled "Virtual Service Level";
     * getHttpVirtResponse then appends the answering operation's results after these.
     */
    private List<? extends VirtAssertionResult> applyAssertions( HttpMessageExchange httpMessageExchange )
    {
        return AssertionsSupport.applyAssertions( mockService.getAssertionList(), httpMessageExchange, mockRunContext,
                mockService.getAssertablePath(), "Virtual Service Level" );
    }


    public String getRouteEndpoint()
    {
        return mockService.getRouteEndpoint();
    }

    /**
     * The router was given the endpoint when it was built, so both the model and the router are
     * updated to keep them in step.
     */
    public void setRouteEndpoint( String routeEndpoint )
    {
        mockService.setRouteEndpoint( routeEndpoint );
        requestRouter.setRouteEndpoint( routeEndpoint );
    }

    public boolean isRouteUnmatchedOperation()
    {
        return mockService.isRouteUnmatchedOperation();
    }


    /**
     * Read in getHttpVirtResponse as one of the four conditions that must all hold before an
     * unmatched request is routed.
     */
    public void setRouteUnmatchedOperation( boolean b )
    {
        mockService.setRouteUnmatchedOperation( b );
    }


    public boolean isAddUnmatchedOperation()
    {
        return mockService.isAddUnmatchedOperation();
    }


    /**
     * After an unmatched request has been routed, this decides whether a new operation is created
     * from the routed result.
     */
    public void setAddUnmatchedOperation( boolean b )
    {
        mockService.setAddUnmatchedOperation( b );
    }

    @Override
    public int getMaxNumberOfRoutedResponses()
    {
        return mockService.getMaxNumberOfRoutedResponse();
    }

    @Override
    public void setMaxNumberOfRoutedResponses( final int max )
    {
        mockService.setMaxNumberOfRoutedResponse(max);
    }

    public HttpVirtRunner getVirtRunner()
    {
        return virtRunner;
    }

    /**
     * Returns the facade, which is also the runner handed to listeners in onStart and onStop.
     */
    @Override
    protected MockRunner getMockRunner()
    {
        return this.facade;
    }

    @Override
    protected WsdlMockRunContext getMockRunContext()
    {
        return mockRunContext;
    }


    public int getPort()
    {
        return this.mockService.getPort();
    }


    public void setPort( int port )
    {
        mockService.setPort( port );
    }


    public boolean isHttpSecure()
    {
        return mockService.isHttpSecure();
    }


    public void setHttpSecure( boolean httpSecure )
    {
        mockService.setHttpSecure( httpSecure );
    }

    public String getPath()
    {
        return this.mockService.getPath();
    }

    /**
     * Updates the live router as well as the model. The path also drives the prefix check in
     * getHttpVirtResponse that answers 404.
     */
    public void setPath( String path )
    {
        mockService.setPath( path );
        requestRouter.setVirtPath( path );
    }

    public MockDispatcher getDispatcher()
    {
        return dispatcher;
    }

    /**
     * Copies the current settings into the remote state. The save-before-download flag is taken
     * from the route-mode flag, and running is reported only when a virt runner exists and is
     * running.
     */
    @Override
    public void synchTo( RemoteVirtState rvState )
    {
        rvState.setTitle( getName() );
        rvState.setVirtType( getClass().getSimpleName() );
        VirtItemHelper.setPathOn( rvState, getPath() );
        VirtItemHelper.setHttpSecureOn( rvState, isHttpSecure() );
        VirtItemHelper.setPortOn( rvState, getPort() );
        VirtItemHelper.setRouteModeEnabledOn( rvState, isRouteModeEnabled() );
        VirtItemHelper.setAutoStartVirt( rvState, getAutoStart() );
        VirtItemHelper.setSaveBeforeDownload( rvState, isRouteModeEnabled() );

        rvState.setDescription( getDescription() );

        rvState.setRunningAndResetTimerAndCounter( getVirtRunner() != null && getVirtRunner().isRunning() );
    }

    @Override
    public boolean isCorsEnabled()
    {

        // CORS is kept in the service's settings under "ENABLE_CORS" and reads as false when never
        // set.
        return this.mockService.getSettings().getBoolean( "ENABLE_CORS", false );

    }

    @Override
    public HttpVirtMapping getMapping()
    {
        // Built from the current port and path on each call, so it reflects later setPort or
        // setPath changes.
        return new HttpVirtMapping( getPort(), getPath(), mockService );
    }

    public void setCorsEnabled( boolean enabled )
    {
        this.mockService.getSettings().setBoolean( "ENABLE_CORS", enabled );
    }

    @Override
    public boolean isRouteModeEnabled()
    {
        return mockService.isRouteModeEnabled();
    }

    @Override
    public void setRouteModeEnabled( boolean routeMode )
    {
        mockService.setRouteModeEnabled( routeMode );
    }

    /**
     * For example, error code 200 or 0 gives false and is ignored, while 404 or 503 gives true.
     */
    @Override
    protected boolean shouldCheckVirtError( VirtError error )
    {
        // only check for error constraints over code 200
        if( error.getErrorCode() > 200 )
        {
            return true;
        }
        return false;
    }

    /**
     * Writes the configured error status and body to the servlet response and records the same
     * values on mockResult before finishing it. For example, code 503 with null content produces
     * status 503, an empty body and a result status of 503.
     */
    protected void createErrorResponse( BaseMockResult mockResult ) throws IOException
    {
        VirtError virtError = getConstraints().getVirtError();
        HttpServletResponse servletResponse = mockResult.getMockRequest().getHttpResponse();
        servletResponse.setStatus( virtError.getErrorCode() );
        String responseContent = virtError.getResponseContent();
        if( responseContent == null )
        {
            responseContent = "";
        }
        PrintWriter writer = servletResponse.getWriter();
        writer.print( responseContent );
        mockResult.setResponseContent( responseContent );
        mockResult.setStatusCode( virtError.getErrorCode() );
        mockResult.finish();
    }

    /**
     * The delay is simulated only when the license check passes, and the same flag is passed on to
     * gate routing. Any exception, including one from the delay, is turned into an errorResponse
     * instead of being thrown.
     */
    protected HttpVirtResponse regularDispatch( HttpVirtRequest req ) throws VirtDispatchException
    {
        try
        {
            boolean userHasAccessToServiceV = LicenseCheckUtils.userHasAccessToServiceV();
            if( userHasAccessToServiceV )
                simulateDelay();

            return getHttpVirtResponse( req, userHasAccessToServiceV );

        }
        catch( Exception e )
        {
            try
            {
                return errorResponse( req, "Internal server error" );
            }
            catch( Exception e1 )
            {
                throw new VirtDispatchException( e1 );
            }
        }
    }

    protected HttpVirtResponse getHttpVirtResponse( HttpVirtRequest req, boolean userHasAccessToServiceV )
            throws Exception
    {
        final HttpServletRequest request = new HttpServletRequestWithCachedContent( req.getHttpServletRequest() );
        final HttpServletResponse response = req.getHttpServletResponse();

        // A result from a listener skips the path check, routing and dispatch, but it is still
        // finished, asserted and wrapped below.
        MockResult mockResult = informListenersOnMockRequest( request, response );
        if( mockResult == null )
        {
            // A null virt path turns the check off. With path "/api", pathInfo "/api/users"
            // passes, while "/other" or a null pathInfo gets 404 and a null return. This is a
            // plain prefix test, so "/apiv2" also passes.
            if( getPath() != null && ( request.getPathInfo() == null || !request.getPathInfo().startsWith( getPath() ) ) )
            {
                response.setStatus( HttpServletResponse.SC_NOT_FOUND );
                return null;
            }

            boolean canHandleRequest = mockService.hasMatchingOperation( request, mockRunContext );

            // Routing needs all four conditions: the license check passed, route mode is on, no
            // operation matches, and route-unmatched is on. In every other case, even with no
            // matching operation, the normal dispatcher handles the request.
            if( userHasAccessToServiceV && isRouteModeEnabled() && !canHandleRequest && isRouteUnmatchedOperation() )
            {
                // no operation matches the request; route it and optionally create a new
                // operation from the routed response

                mockResult = dispatcher.dispatchCustomRequest( request, response, new Callable<MockResult>()
                {
                    @Override
                    public MockResult call() throws Exception
                    {
                        return tunnelRequest( request, response );
                    }
                } );

                // The new operation is built from the routed result, and that same result is then
                // recorded as the new operation's routed result.
                if( isAddUnmatchedOperation() )
                    // add operation, swapping into the newly recorded MockResult
                    mockService.addMockOperationFromResult( mockResult ).setMockResultRoutedOperation( mockResult );
            }
            else
            {
                mockResult = dispatcher.dispatchRequest( request, response );
            }
        }

        // When neither a listener nor the dispatcher produced a result, null is returned and no
        // response object is built.
        if( mockResult != null )
        {
            // The result is finished before the exchange is built, so the assertions run against
            // the finished result.
            mockResult.finish();
            if( mockResult instanceof BaseMockResult )
            {
                // The virt's assertions, then those of the operation that answered, check the request.
                HttpMessageExchange exchange = new WsdlMockResultMessageExchange( ( BaseMockResult )mockResult );
                // Copied into an ArrayList because the wildcard list returned by applyAssertions
                // cannot accept addAll of operation-level results.
                List<VirtAssertionResult> results = new ArrayList<>( applyAssertions( exchange ) );
                if( mockResult.getMockOperation() instanceof AbstractMockOperation )
                {
                    results.addAll( AssertionsSupport.applyAssertions( ( ( AbstractMockOperation )mockResult.getMockOperation() ).getAssertionList(),
                            exchange, mockRunContext, mockService.getAssertablePath(), "Operation Level" ) );
                }
                ( ( BaseMockResult )mockResult ).setAssertionResults( results );
            }
            // getMockResultAt later unwraps this response type from the transaction log to recover
            // the mock result.
            return new SoapUIHttpVirtResponse( req, mockResult );
        }
        return null;
    }

    /**
     * Builds a mock request and its result from the servlet pair, and the router fills in the
     * result from the route endpoint. Any failure is rethrown as a DispatchException, the
     * exception type the dispatcher path declares.
     */
    protected MockResult tunnelRequest( HttpServletRequest request, HttpServletResponse response )
            throws DispatchException
    {
        try
        {
            MockRequest mockRequest = mockService.createMockRequest( request, response, mockRunContext );
            MockResult ret = mockService.createMockResult( mockRequest );

            requestRouter.routeMockRequest( mockRequest, ret );
            return ret;
        }
        catch( Exception e )
        {
            throw new DispatchException( e );
        }
    }

    /**
     * Only this field changes; the dispatcher keeps the router it was given in the constructor.
     */
    protected void setRequestRouter( RequestRouter requestRouter )
    {
        this.requestRouter = requestRouter;
    }

    /**
     * Listeners are asked in the order given by getMockRunListeners, and the first non-null result
     * wins, so later listeners are not called. A listener that throws is logged and the next one
     * is tried.
     */
    private MockResult informListenersOnMockRequest( HttpServletRequest request, HttpServletResponse response )
    {
        // notify listeners and check if any of them provides a response
        for( MockRunListener listener : getMockRunListeners() )
        {
            try
            {
                MockResult result = listener.onMockRequest( facade, request, response );
                if( result != null )
                {
                    return result;
                }
            }
            catch( Throwable e )
            {
                log.error( "Error invoking MockRunListener.onMockRequest", e );
            }
        }
        return null;
    }

    /**
     * Registry listeners come first, followed by the model item's listeners not already in the
     * list, compared with contains; this order decides which listener answers first.
     */
    protected MockRunListener[] getMockRunListeners()
    {
        List<MockRunListener> result = listenerRegistry.getListeners( MockRunListener.class );

        // Add the model item's MockRunListeners that are not registered yet.
        for( MockRunListener existingListener : getGenericMockService().getMockRunListeners() )
        {
            if( !result.contains( existingListener ) )
            {
                // listener isn't in the list, add it
                result.add( existingListener );
            }
        }

        return result.toArray( new MockRunListener[ result.size() ] );
    }

    /**
     * The base class starts first, then every listener is told, with the facade as the runner. A
     * failing listener is logged and does not stop the rest.
     */
    @Override
    public void onStart( HttpVirtRunner runner )
    {
        super.onStart( runner );
        for( MockRunListener listener : getMockRunListeners() )
        {
            try
            {
                listener.onMockRunnerStart( getMockRunner() );
            }
            catch( Throwable e )
            {
                log.error( "Error invoking MockRunListener on virtual service start", e );
            }
        }
    }

    /**
     * After the base class stops, the dispatcher's results are cleared before listeners are told;
     * each listener failure is logged and the loop goes on.
     */
    @Override
    public void onStop()
    {
        super.onStop();
        dispatcher.clearResults();
        for( MockRunListener listener : getMockRunListeners() )
        {
            try
            {
                listener.onMockRunnerStop( getMockRunner() );
            }
            catch( Throwable e )
            {
                log.error( "Error invoking MockRunListener on virtual service stop", e );
            }
        }
    }
}
