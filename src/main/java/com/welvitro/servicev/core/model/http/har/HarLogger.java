/*
 * Records the HTTP traffic of one virt as a HAR file that is written as entries arrive. The
 * constructor names the file from the virt name and start time, opens the writer with one page
 * whose id is the virt ID, and registers with the event bus. Each response event for this virt
 * becomes a HAR entry built from its request, response, content and timings, and is appended to
 * the open file. closeHar comes last: it detaches from the bus and closes the writer.
 */
package com.welvitro.servicev.core.model.http.har;

import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.impl.support.BaseMockResult;
import com.eviware.soapui.impl.wsdl.monitor.JProxyServletWsdlMonitorMessageExchange;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.mock.MockRequest;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.welvitro.har.builder.HarCacheBuilder;
import com.welvitro.har.builder.HarContentBuilder;
import com.welvitro.har.builder.HarCreatorBuilder;
import com.welvitro.har.builder.HarEntryBuilder;
import com.welvitro.har.builder.HarHeaderBuilder;
import com.welvitro.har.builder.HarPageBuilder;
import com.welvitro.har.builder.HarPageTimingsBuilder;
import com.welvitro.har.builder.HarParamsBuilder;
import com.welvitro.har.builder.HarPostDataBuilder;
import com.welvitro.har.builder.HarRequestBuilder;
import com.welvitro.har.builder.HarResponseBuilder;
import com.welvitro.har.builder.HarTimingsBuilder;
import com.welvitro.har.creator.DefaultHarStreamWriter;
import com.welvitro.har.creator.HarStreamWriter;
import com.welvitro.har.model.HarCache;
import com.welvitro.har.model.HarContent;
import com.welvitro.har.model.HarCreator;
import com.welvitro.har.model.HarEntry;
import com.welvitro.har.model.HarHeader;
import com.welvitro.har.model.HarPage;
import com.welvitro.har.model.HarPostData;
import com.welvitro.har.model.HarRequest;
import com.welvitro.har.model.HarResponse;
import com.welvitro.har.model.HarTimings;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.ReadyApiPaths;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.event.http.SvpOnHttpResponseMessage;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import net.engio.mbassy.listener.Handler;

import org.apache.commons.httpclient.HttpStatus;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Create har log file for one virt.
 *
 */

public class HarLogger
   {
   private static final Logger LOG = LogManager.getLogger( HarLogger.class );

   private final ReadyApiEventBus eventBus;
   private final String virtID;
   private final String virtName;
   private final String harLogFileName;
   /**
    * Stays null when the writer cannot be created; later appends then fail inside appendToHar and
    * are only logged.
    */
   private HarStreamWriter harWriter;

   /**
    * Pattern for the start-time part of the file name, from the four-digit year down to seconds.
    * Logs of the same virt started in different seconds therefore get distinct names.
    */
   public static final String HAR_LOG_TIMESTAMP_PATTERN = "yyyyMMdd_HHmmss";

   public HarLogger( String virtID, String virtName, boolean prettyPrint, ReadyApiEventBus eventBus )
      {
      this.virtID = virtID;
      this.eventBus = eventBus;
      this.virtName = virtName;

      // Creates har log file
      final Date timeStamp = Calendar.getInstance().getTime();
      final String timeStampStr = new SimpleDateFormat( HAR_LOG_TIMESTAMP_PATTERN ).format( timeStamp );

      // The file name is the virt name, a dash, the timestamp and ".har", placed in the virt log
      // directory. String.valueOf turns a null name into "null" rather than failing.
      Path harFilePath = ReadyApiPaths.readyApiVirtLogDir().resolve( new StringBuilder( String.valueOf( virtName ) ).append( "-" ).append( timeStampStr ).append( ".har" ).toString() );

      this.harLogFileName = harFilePath.getFileName().toString();

      // Create page for the virt
      HarPage harPage = getHarPage( virtID, virtName, timeStamp );

      // Create Har Creator(Generator) info
      HarCreator harCreator = new HarCreatorBuilder().withName( "ReadyAPI" ).withVersion( ReadyApiCoreModule.READY_API_VERSION ).build();
      try
         {
         // The page id equals virtID, which createHarEntry puts on every entry as its pageref. An
         // IOException here is only logged, and harWriter stays null.
         harWriter = new DefaultHarStreamWriter.Builder().withOutputFile( harFilePath.toFile() ).withComment( new StringBuilder( "Har log for " ).append( virtName ).toString() )
               .withCreator( harCreator ).addPage( harPage ).withUsePrettyPrint( prettyPrint ).build();
         }
      catch( IOException e )
         {
         LOG.warn( new StringBuilder( String.valueOf( virtName ) ).append( " Failed to create the HAR log: " ).toString(), e );
         }

      // Registration happens even when the writer failed, so events keep arriving. Because it
      // comes last, the handler never runs before the fields above are set.
      this.eventBus.register( this );

      }

   /**
    * The bus calls this for every HTTP response event of any virt. Only events whose virt ID
    * equals this logger's are recorded, and their exchange must be a MockResultMessageExchange or
    * the cast throws.
    */
   @SuppressWarnings( "unused" )
   @Handler
   public void handleHttpVirtResponse( SvpOnHttpResponseMessage onHttpResponseMessage )
      {
      System.err.println( onHttpResponseMessage.getVirtRunner().getVirt().getVirtID() );
      if( virtID.equals( onHttpResponseMessage.getVirtRunner().getVirt().getVirtID() ) )
         {
         appendToHar( ( MockResultMessageExchange )onHttpResponseMessage.getMessageExchange() );
         }
      }

   public void closeHar( )
      {
      // Unregistering before closing stops new entries from being appended to a writer that is
      // being closed.
      this.eventBus.unregister( this );

      try
         {
         harWriter.closeHar();
         }
      catch( IOException e )
         {
         LOG.warn( " Failed to close the HAR log: ", e );
         }
      }

   /**
    * Any exception while building or writing the entry is logged and that entry is dropped, so a
    * failure skips just one exchange. A non-numeric Content-Length is one such exception.
    */
   private void appendToHar( MockResultMessageExchange messageExchange )
      {
      try
         {
         HarEntry entry = createHarEntry( messageExchange );
         harWriter.addEntry( entry );
         }
      catch( Exception e )
         {
         LOG.warn( " Failed to add har log entry: ", e );
         }
      }

   private HarEntry createHarEntry( MockResultMessageExchange messageExchange ) throws UnsupportedEncodingException
      {
      HarRequest harRequest = createHarRequest( messageExchange );
      HarResponse harResponse = createHarResponse( messageExchange );

      // The exchange timestamp is taken as epoch milliseconds, and the total time comes from the
      // mock result. Send, wait and receive are all recorded as zero.
      Date startTime = new Date( messageExchange.getTimestamp() );
      HarCache harCache = new HarCacheBuilder().withComment( "" ).build();

      MockResult mockResult = messageExchange.getMockResult();

      return new HarEntryBuilder().withRequest( harRequest ).withResponse( harResponse ).withTimings( createDefaultTiming() ).withStartedDateTime( startTime )
            .withTime( mockResult.getTimeTaken() ).withCache( harCache ).withPageref( this.virtID ).build();

      }

   private HarPage getHarPage( String pageref, String title, Date startedDateTime )
      {
      return new HarPageBuilder().withId( pageref ).withStartedDateTime( startedDateTime ).withTitle( title ).withPageTimings( new HarPageTimingsBuilder().build() ).build();
      }

   private HarTimings createDefaultTiming( )
      {
      return new HarTimingsBuilder().withSend( 0L ).withWait( 0L ).withReceive( 0L ).build();
      }

   private HarRequest createHarRequest( MockResultMessageExchange messageExchange ) throws UnsupportedEncodingException
      {
      MockRequest request = ( MockRequest )messageExchange.getMockResult().getMockRequest();
      String queryStr = request.getQueryString();
      String url = buildURLString( request, queryStr );
      List<HarHeader> headersList = createHarHeaders( request.getRequestHeaders() );

      HarPostData postData = null;
      // Post data is attached only when the request has a body; otherwise it stays null.
      if( !StringUtils.isNullOrEmpty( messageExchange.getRequestContent() ) )
         {
         postData = createHarPostData( messageExchange );
         }

      // A missing Content-Length yields -1 as the body size. Long.valueOf throws on a non-numeric
      // value, which appendToHar catches.
      String contentLength = request.getRequestHeaders().get( "Content-Length", "-1" );

      return new HarRequestBuilder().withHttpVersion( request.getProtocol() ).withPostData( postData ).withMethod( request.getMethod().name() ).withUrl( url ).withHeaders( headersList )
            .withQueryString( queryStr ).withBodySize( Long.valueOf( contentLength ) ).build();

      }

   /**
    * Joins the scheme, "://", the Host header ("localhost" if absent) and the request path. It
    * then appends "?" and the query only when the query is non-empty, so path /a with query q=1
    * ends in /a?q=1, while an empty query adds no "?".
    */
   private String buildURLString( MockRequest request, String query )
      {
      // url (required) - Absolute URL of the request (fragments are not included)
      StringBuilder urlBulder = new StringBuilder( String.valueOf( request.getHttpRequest().getScheme() ) );
      urlBulder.append( "://" );
      urlBulder.append( request.getRequestHeaders().get( "Host", "localhost" ) );
      urlBulder.append( request.getPath() );

      String url = urlBulder.toString();
      if( !StringUtils.isNullOrEmpty( query ) )
         {
         url = url + "?" + query;
         }

      return url;
      }

   private List<HarHeader> createHarHeaders( StringToStringsMap headers )
      {
      List<HarHeader> harHeaders = new ArrayList<>();
      // Each header name yields one HarHeader carrying all of that name's values, so repeated
      // headers are not split into separate entries.
      for( String header : headers.getKeys() )
         {
         HarHeader harHeader = new HarHeaderBuilder().withName( header ).withValues( headers.get( header ) ).build();
         harHeaders.add( harHeader );
         }

      return harHeaders;
      }

   private HarPostData createHarPostData( MockResultMessageExchange messageExchange )
      {
      // Content-Type becomes the MIME type, or an empty string when the header is absent.
      String mimeType = ( ( MockRequest )messageExchange.getMockResult().getMockRequest() ).getRequestHeaders().get( "Content-Type", "" );
      HarPostDataBuilder postDataBuilder = new HarPostDataBuilder().withMimeType( mimeType );

      Attachment[] attachments = messageExchange.getRequestAttachments();
      if( attachments != null )
         {
         // Each attachment becomes a param named by its content ID, with its content type and file
         // name. The raw request content is still kept as the text.
         for( Attachment attachment : attachments )
            {
            postDataBuilder.addParam( new HarParamsBuilder().withName( attachment.getContentID() ).withContentType( attachment.getContentType() ).withFileName( attachment.getName() ).build() );
            }
         }

      return postDataBuilder.withText( messageExchange.getRequestContent() ).build();
      }

   private HarResponse createHarResponse( MockResultMessageExchange messageExchange )
      {
      MockResult result = messageExchange.getMockResult();
      String responseHttpLine = ( ( MockRequest )result.getMockRequest() ).getHttpResponse().toString();
      // The HTTP version is the first space-separated token of the response's string form.
      String httpVersion = responseHttpLine.split( " " ).length > 0 ? responseHttpLine.split( " " )[ 0 ] : "HTTP/1.1";
      List<HarHeader> harHeaders = createHarHeaders( result.getResponseHeaders() );
      // For routed exchanges, the headers of the response they received replace the mock result's
      // headers.
      if( messageExchange instanceof JProxyServletWsdlMonitorMessageExchange )
         {
         harHeaders = createHarHeaders( ( ( JProxyServletWsdlMonitorMessageExchange )messageExchange ).getResponseHeaders() );
         }

      HarContent content = createHarContent( messageExchange );

      // Location becomes the redirect URL, or an empty string when absent. Headers size is given
      // as -1 for unknown, and body size copies the content size.
      String redirectUrl = result.getResponseHeaders().get( "Location", "" );
      int statusCode = result.getStatusCode();

      return new HarResponseBuilder().withContent( content ).withStatus( statusCode ).withStatusText( HttpStatus.getStatusText( statusCode ) ).withHeaders( harHeaders )
            .withHttpVersion( httpVersion ).withHeadersSize( -1L ).withBodySize( content.getSize() ).withRedirectURL( redirectUrl ).build();
      }

   private HarContent createHarContent( MockResultMessageExchange messageExchange )
      {
      // Routed exchanges take content, MIME type and length from the exchange itself. Other
      // exchanges use the mock result, which must be a BaseMockResult, with the size taken from
      // its Content-Length header or -1 when absent.
      if( messageExchange instanceof JProxyServletWsdlMonitorMessageExchange )
         {
         return createHarContentFromRoutedResponse( ( JProxyServletWsdlMonitorMessageExchange )messageExchange );
         }
      else
         {
         BaseMockResult result = ( BaseMockResult )messageExchange.getMockResult();
         Long length = Long.valueOf( result.getResponseHeaders().get( "Content-Length", "-1" ) );
         String content = result.getResponseContent();
         String mimeType = result.getResponseContentType();

         return new HarContentBuilder().withText( content ).withMimeType( mimeType ).withSize( length.longValue() ).build();
         }
      }

   private HarContent createHarContentFromRoutedResponse( JProxyServletWsdlMonitorMessageExchange messageExchange )
      {
      String mimeType = messageExchange.getResponseContentType();
      long size = messageExchange.getResponseContentLength();
      String routedResponseContent = messageExchange.getResponseContent();

      return new HarContentBuilder().withText( routedResponseContent ).withMimeType( mimeType ).withSize( size ).build();
      }

   public String getVirtName( )
      {
      return virtName;
      }

   public String getVirtID( )
      {
      return virtID;
      }

   public String getHarLogFileName( )
      {
      return harLogFileName;
      }
   }
