/*
 * Handles each incoming Jetty request by picking the registered runner whose port and base path
 * fit it, then rejecting the request, serving an HTML overview page, or dispatching it to that
 * runner's virtual service. The constructor supplies the runner map and the set of local
 * addresses, and every request reads them; this code never modifies either. Dispatch posts a
 * request event to the event bus before the service answers. It posts a REST or SOAP response
 * event afterwards, chosen by the service's concrete type. Every path that doesn't return early
 * ends by flushing the response, including when no runner matches, where only a warning is logged.
 */
package com.welvitro.servicev.core.model.http.impl;

import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.util.CoreStringUtils;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIRestVirt;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIWsdlVirt;
import com.welvitro.servicev.core.model.VirtDispatchException;
import com.welvitro.servicev.core.model.VirtResponse;
import com.welvitro.servicev.core.model.http.HttpVirt;
import com.welvitro.servicev.core.model.http.HttpVirtMapping;
import com.welvitro.servicev.core.model.http.HttpVirtResponse;
import com.welvitro.servicev.event.http.SvpOnHttpRequestMessage;
import com.welvitro.servicev.event.http.SvpOnRestMockResponseMessage;
import com.welvitro.servicev.event.http.SvpOnSoapMockResponseMessage;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.handler.AbstractHandler;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Jetty request handler - receives request and dispatches to the HttpVirt
 */

public class HttpVirtServerHandler extends AbstractHandler
{
    private static final String VIRT_OVERVIEW_URI = "/virt_overview";
    private static final Logger LOG = LoggerFactory.getLogger( HttpVirtServerHandler.class );
    private ReadyApiEventBus eventBus;
    private Map<HttpVirtMapping, HttpVirtRunner> runners;
    /**
     * When true, requests from addresses outside localAddresses are refused with 403, unless the
     * selected virt has route mode enabled.
     */
    private final boolean restrictOutsideTraffic;
    /**
     * Matched by exact string equality against getRemoteAddr(), so an address only counts as local
     * if that exact textual form is in the set.
     */
    private final Set<String> localAddresses;

    public HttpVirtServerHandler( ReadyApiEventBus eventBus, Map<HttpVirtMapping, HttpVirtRunner> runners, Set<String> localAddresses, boolean restrictOutsideRequests )
    {
        this.eventBus = eventBus;
        this.runners = runners;
        this.localAddresses = localAddresses;
        restrictOutsideTraffic = restrictOutsideRequests;
    }

    /**
     * The order matters: the runner must be chosen first because the rejection and CORS decisions
     * depend on its virt. A rejected request returns before CORS headers are added and before the
     * final flush.
     */
    public void handle( String s, Request request, HttpServletRequest httpServletRequest, HttpServletResponse httpServletResponse ) throws IOException, ServletException
    {
        String remoteAddr = httpServletRequest.getRemoteAddr();
        int localPort = httpServletRequest.getLocalPort();

        HttpVirtRunner runner = selectVirtRunner( httpServletRequest );

        if( runner != null )
        {
            HttpVirt virt = runner.getVirt();

            if( shouldRejectTraffic( remoteAddr, virt ) )
            {
                LOG.debug( "Rejecting outside traffic from: " + remoteAddr );
                httpServletResponse.sendError( 403, "Remote access forbidden" );
                return;
            }

            // The headers are added before dispatch writes any body, so they are still settable
            // when the service's response is produced.
            if( virt.isCorsEnabled() )
            {
                httpServletResponse.addHeader( "Access-Control-Allow-Origin", "*" );
                httpServletResponse.addHeader( "Access-Control-Allow-Methods", "*" );
                httpServletResponse.addHeader( "Access-Control-Allow-Headers", "*" );
            }

            // The overview page is served only for REST virts and only on the exact URI
            // "/virt_overview". A SOAP virt receives that URI as an ordinary request.
            if( virt instanceof SoapUIRestVirt && httpServletRequest.getRequestURI().equals( VIRT_OVERVIEW_URI ) )
            {
                httpServletResponse.getWriter().print( buildOverviewHtml( httpServletRequest, virt ) );
            }
            else
            {
                dispatch( httpServletRequest, httpServletResponse, runner, virt );
            }
        }
        else
        {
            // No status or body is set here, so the client gets whatever the untouched response
            // commits on the flush below.
            LOG.warn( "No HttpVirtRunner was found to answer: " + CoreStringUtils.escapeString( httpServletRequest.getPathInfo() ) );
        }

        httpServletResponse.flushBuffer();
    }

    /**
     * The template is read from the classpath on every call. The lower-case placeholder must be
     * replaced before "_VIRT_TERM_NAME_", because that token is a prefix of it. In the reverse
     * order, "_VIRT_TERM_NAME_LOWER_CASE_" would become "Virtual ServiceLOWER_CASE_".
     */
    private String buildOverviewHtml( HttpServletRequest request, HttpVirt virt ) throws IOException
    {
        String template = IOUtils.toString( this.getClass().getResourceAsStream( "/virt_overview_template.html" ) );

        String baseUri = makeBaseUri( request, virt );
        buildOperationLinks( virt, baseUri );

        return template
                .replaceAll( "_VIRT_TERM_NAME_LOWER_CASE_", "virtual service" )
                .replaceAll( "_VIRT_TERM_NAME_", "Virtual Service" )
                .replaceAll( "_VIRT_NAME_", virt.getName() )
                .replaceAll( "_VIRT_URL_", baseUri )
                .replaceAll( "_OPERATIONS_LIST_", buildOperationLinks( virt, baseUri ) );
    }

    /**
     * Builds one <li> per mock operation, with a link calling displayUrl(full URL, method, path).
     * The raw List cast treats every operation as a RestMockAction, which matches handle only
     * calling this for SoapUIRestVirt. A count of 1 yields "(1 response)"; any other count,
     * including 0, yields "(N different responses)".
     */
    private String buildOperationLinks( HttpVirt virt, String baseUri )
    {
        StringBuilder result = new StringBuilder();
        if( baseUri.endsWith( "/" ) )
        {
            baseUri = baseUri.substring( 0, baseUri.length() - 1 );
        }

        List<RestMockAction> mockOperations = ( List<RestMockAction> ) ( List ) virt.getGenericMockService().getMockOperationList();
        for( RestMockAction operation : mockOperations )
        {
            String path = operation.getResourcePath();
            result.append( "<li><a href=\"#\" onclick=\"displayUrl('" ).append( baseUri ).append( path ).append( "', '" ).append( operation.getMethod() ).append( "', '" ).append( path ).append( "')\">" ).append( operation.getMethod() ).append( " " ).append( path ).append( "</a>" );

            int responseCount = operation.getMockResponseCount();

            if( responseCount == 1 )
            {
                result.append( " (1 response)" );
            }
            else
            {
                result.append( " (" ).append( responseCount ).append( " different responses)" );
            }

            result.append( "</li>" );
        }

        return result.toString();
    }

    private String makeBaseUri( HttpServletRequest request, HttpVirt virt )
    {
        String localHost = "localhost";
        String path = virt.getPath();

        return new StringBuilder( String.valueOf( request.getScheme() ) ).append( "://" ).append( localHost ).append( ":" ).append( virt.getPort() ).append( path ).toString();
    }

    /**
     * All three conditions must hold, so route-mode virts accept external traffic even when
     * restriction is on.
     */
    private boolean shouldRejectTraffic( String remoteAddr, HttpVirt virt )
    {
        return restrictOutsideTraffic && isExternalRequest( remoteAddr ) && !virt.isRouteModeEnabled();

    }

    private HttpVirtRunner selectVirtRunner( HttpServletRequest request )
    {
        // Of the mappings whose port matches and whose base path is a plain string prefix of the
        // URI, the one with the longest base path wins. With overlapping prefixes such as "/a" and
        // "/ab", the longer one is preferred.
        HttpVirtRunner bestRunner = null;
        // Starting at -1 lets a mapping with an empty base path (length 0) still be chosen as a
        // catch-all. Because the comparison is strict, equal-length matches keep whichever entry
        // the map iterates first.
        int bestLength = -1;
        for( Map.Entry<HttpVirtMapping, HttpVirtRunner> entry : runners.entrySet() )
        {
            HttpVirtMapping httpVirtMapping = entry.getKey();

            if( request.getLocalPort() == httpVirtMapping.getPort() && request.getRequestURI().startsWith( httpVirtMapping.getBasePath() )
                    && httpVirtMapping.getBasePath().length() > bestLength )
            {
                bestRunner = entry.getValue();
                bestLength = httpVirtMapping.getBasePath().length();
            }
        }

        return bestRunner;
    }

    /**
     * Only VirtDispatchException is caught here; other exceptions from the request wrapper or the
     * virt propagate to handle and on to Jetty. A result that isn't an HttpVirtResponse, including
     * null, posts no response event.
     */
    protected void dispatch( HttpServletRequest request, HttpServletResponse response, HttpVirtRunner runner, HttpVirt virt )
    {
        try
        {
            HttpVirtRequestImpl httpVirtRequest = new HttpVirtRequestImpl( request, response );
            // The request event is posted before the virt is asked to answer, so listeners learn
            // of the request even when dispatch then fails.
            eventBus.postAsync( new SvpOnHttpRequestMessage( runner, httpVirtRequest ) );

            VirtResponse virtResponse = virt.dispatch( runner, httpVirtRequest );
            if( virtResponse instanceof HttpVirtResponse )
            {
                HttpVirtResponse httpVirtResponse = ( HttpVirtResponse ) virtResponse;
                postMockResponseMessage( runner, virt, httpVirtResponse );
            }
        }
        catch( VirtDispatchException e )
        {
            // Send error response.
            e.printStackTrace();
            try
            {
                // sendError throws if the response has already been committed, which is why it has
                // its own catch.
                response.sendError( HttpServletResponse.SC_INTERNAL_SERVER_ERROR, "Failed to dispatch request" );
            }
            catch( Exception e1 )
            {
                LOG.error( "Failed to dispatch HttpVirtRequest", e1 );
            }
        }
    }

    /**
     * The event type follows the virt's concrete class; any other HttpVirt type only logs a
     * warning and posts nothing.
     */
    private void postMockResponseMessage( HttpVirtRunner runner, HttpVirt virt, HttpVirtResponse httpVirtResponse )
    {
        if( virt instanceof SoapUIRestVirt )
        {
            eventBus.postAsync( new SvpOnRestMockResponseMessage( runner, httpVirtResponse ) );
        }
        else if( virt instanceof SoapUIWsdlVirt )
        {
            eventBus.postAsync( new SvpOnSoapMockResponseMessage( runner, httpVirtResponse ) );
        }
        else
        {
            LOG.warn( "HttpVirtServerHandler does not know how to handle responses from virtual services of type: " + virt.getClass().getName() );
        }
    }

    private boolean isExternalRequest( String remoteAddr )
    {
        return ! localAddresses.contains( remoteAddr );
    }
}
