/*
 * Holds a detached copy of one mock request/response exchange, reading its data at construction so
 * that later reads and JSON serialization don't touch the source objects. The general constructor
 * takes every value from a MockResultMessageExchange and wraps the model item and mock result in
 * serializable facades. The JDBC and TCP constructors run it and then swap in their own result
 * facade, while the JMS constructor builds from a MessageRoute and fills only some fields.
 * Attachments and the operation aren't kept: their getters return empty arrays or null and are
 * excluded from JSON.
 */
package com.welvitro.servicev.core.model.http.impl;

import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.eviware.soapui.impl.wsdl.monitor.JProxyServletWsdlMonitorMessageExchange;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.iface.Response;
import com.eviware.soapui.model.util.BaseResponse;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvitro.servicev.core.model.SerializableModelItemFacade;
import com.welvitro.servicev.core.model.impl.SerializableMockResultFacade;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockMessageExchange;
import com.welvitro.servicev.core.model.impl.jms.MessageRoute;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockMessageExchange;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockResultFacade;
import com.welvitro.servicev.core.model.jdbc.JdbcMockResultFacade;
import com.welvitro.servicev.core.model.jms.JmsMockResultFacade;

public class SerializableMockResultMessageExchange implements MockResultMessageExchange
{
	private static final String CONTENT_TYPE = "Content-Type";
	private long timestamp;
	private long timeTaken;
	private String endpoint;
	private StringToStringMap properties;
	private String requestContent;
	private String responseContent;
	private String requestContentAsXml;
	private String responseContentAsXml;
	private StringToStringsMap requestHeaders;
	private StringToStringsMap responseHeaders;
	private String[] messages;
	private boolean discarded;
	private boolean hasRawData;
	private byte[] rawRequestData;
	private byte[] rawResponseData;
	private SerializableModelItemFacade modelItem;
	private boolean tunneledResponse;
	private SerializableMockResultFacade mockResult;

	/**
	 * Leaves every field at its Java default; this is the only constructor that reads no source.
	 */
	protected SerializableMockResultMessageExchange()
	{
	}

	public SerializableMockResultMessageExchange( MockResultMessageExchange mockResultMessageExchange )
	{
		this.timestamp = mockResultMessageExchange.getTimestamp();
		this.timeTaken = mockResultMessageExchange.getTimeTaken();
		this.endpoint = mockResultMessageExchange.getEndpoint();
		this.properties = mockResultMessageExchange.getProperties();
		this.requestContent = mockResultMessageExchange.getRequestContent();
		this.responseContent = mockResultMessageExchange.getResponseContent();
		this.requestContentAsXml = mockResultMessageExchange.getRequestContentAsXml();
		this.responseContentAsXml = mockResultMessageExchange.getResponseContentAsXml();
		this.requestHeaders = mockResultMessageExchange.getRequestHeaders();
		this.responseHeaders = mockResultMessageExchange.getResponseHeaders();
		this.messages = mockResultMessageExchange.getMessages();
		this.discarded = mockResultMessageExchange.isDiscarded();
		this.hasRawData = mockResultMessageExchange.hasRawData();
		this.rawRequestData = mockResultMessageExchange.getRawRequestData();
		this.rawResponseData = mockResultMessageExchange.getRawResponseData();
		// True only for exchanges captured through the proxy servlet monitor; every other source,
		// and the JMS constructor, leave it false.
		this.tunneledResponse = mockResultMessageExchange instanceof JProxyServletWsdlMonitorMessageExchange;
		this.modelItem = new SerializableModelItemFacade( mockResultMessageExchange.getModelItem() );
		this.mockResult = new SerializableMockResultFacade( mockResultMessageExchange.getMockResult() );
	}

	/**
	 * The cast makes overload resolution pick the general constructor; without it this call would
	 * invoke itself, which Java rejects. The generic result facade built there is then replaced by
	 * the JDBC one.
	 */
	public SerializableMockResultMessageExchange( JdbcMockMessageExchange mockResultMessageExchange )
	{
		this( (MockResultMessageExchange) mockResultMessageExchange );
		mockResult = new JdbcMockResultFacade( mockResultMessageExchange.getMockResult() );
	}

	/**
	 * Same pattern as the JDBC constructor: delegate through the cast, then replace the result
	 * facade with the TCP one.
	 */
	public SerializableMockResultMessageExchange( TcpMockMessageExchange mockResultMessageExchange )
	{
		this( (MockResultMessageExchange) mockResultMessageExchange );
		mockResult = new TcpMockResultFacade( mockResultMessageExchange.getMockResult() );
	}

	/**
	 * Special constructor for JMS. Creates weird copy of itself and some data combined on the fly.
	 */
	public SerializableMockResultMessageExchange( MessageRoute messageRoute )
	{
		// Properties, request and response content, their XML forms and both raw byte arrays stay
		// null here. As a result, hasRequest and hasResponse report false for a JMS exchange.
		timestamp = messageRoute.getTimestamp();
		timeTaken = messageRoute.getTimeTaken();

		// get it from the mock operation
		final JMSEndpoint defaultEndpoint = messageRoute.getRequest().getVirtRequest().getMockOperation().getEndpoint();
		// "Manual" is recorded when the mock operation has no endpoint configured.
		endpoint = defaultEndpoint == null ? "Manual" : defaultEndpoint.toString();

		// Request headers come from the virt response's mock result, while response headers come
		// from the route's own mock result: two different sources.
		requestHeaders = new StringToStringsMap( messageRoute.getVirtResponse().getMockResult().getRequestHeaders() );
		responseHeaders = messageRoute.getMockResult().getResponseHeaders();
		messages = messageRoute.getMessages();
		discarded = messageRoute.isDiscarded();
		hasRawData = messageRoute.hasRawData();
		tunneledResponse = false;
		modelItem = new SerializableModelItemFacade( messageRoute.getModelItem() );
		mockResult = new JmsMockResultFacade( messageRoute.getMockResult() );
	}

	@JsonIgnore
	public Operation getOperation()
	{
		return null;
	}

	@Override
	public ModelItem getModelItem()
	{
		return modelItem;
	}

	@Override
	public long getTimestamp()
	{
		return timestamp;
	}

	@Override
	public long getTimeTaken()
	{
		return timeTaken;
	}

	@Override
	public String getEndpoint()
	{
		return endpoint;
	}

	@Override
	public StringToStringMap getProperties()
	{
		return properties;
	}

	@Override
	public String getRequestContent()
	{
		return requestContent;
	}

	@Override
	public String getResponseContent()
	{
		return responseContent;
	}

	@Override
	public String getRequestContentAsXml()
	{
		return requestContentAsXml;
	}

	@Override
	public String getResponseContentAsXml()
	{
		return responseContentAsXml;
	}

	@Override
	public StringToStringsMap getRequestHeaders()
	{
		return requestHeaders;
	}

	@Override
	public StringToStringsMap getResponseHeaders()
	{
		return responseHeaders;
	}

	@JsonIgnore
	@Override
	public Attachment[] getRequestAttachments()
	{
		return new Attachment[ 0 ];
	}

	@JsonIgnore
	public Attachment[] getResponseAttachments()
	{
		return new Attachment[ 0 ];
	}

	@Override
	public String[] getMessages()
	{
		return messages;
	}

	@Override
	public boolean isDiscarded()
	{
		return discarded;
	}

	@Override
	public boolean hasRawData()
	{
		return hasRawData;
	}

	@Override
	public byte[] getRawRequestData()
	{
		return rawRequestData;
	}

	@Override
	public byte[] getRawResponseData()
	{
		return rawResponseData;
	}

	@JsonIgnore
	public Attachment[] getRequestAttachmentsForPart( String partName )
	{
		return new Attachment[ 0 ];
	}

	@JsonIgnore
	public Attachment[] getResponseAttachmentsForPart( String partName )
	{
		return new Attachment[ 0 ];
	}

	/**
	 * With ignoreEmpty true, both null and "" mean no request; with it false, only null does. For
	 * example, requestContent "" gives false and true respectively.
	 */
	public boolean hasRequest( boolean ignoreEmpty )
	{
		if( ignoreEmpty )
		{
			return !StringUtils.isNullOrEmpty( requestContent );
		}
		else if( requestContent != null )
		{
			return true;
		}
		return false;
	}

	/**
	 * Unlike hasRequest, empty content "" still counts as a response.
	 */
	public boolean hasResponse()
	{
		if( responseContent != null )
		{
			return true;
		}
		return false;
	}

	@Override
	@JsonIgnore
	public Response getResponse()
	{
		// A new BaseResponse is built on every call from the stored content and the extracted
		// content type.
		return new BaseResponse( null, responseContent, extractContentType() );
	}

	/**
	 * Returns "" when the headers are null, empty, lack Content-Type, or hold an empty list for
	 * it. Otherwise it returns the first value: ["application/json", "text/plain"] gives
	 * "application/json". The one-element array lets the lambda assign a result, since captured
	 * locals must be effectively final.
	 */
	private String extractContentType()
	{
		final String[] contentType = { "" };
		if( responseHeaders != null && !responseHeaders.isEmpty() && responseHeaders.get( CONTENT_TYPE ) != null )
		{
			responseHeaders.get( CONTENT_TYPE ).stream().findFirst().ifPresent( value -> contentType[ 0 ] = value );
		}
		return contentType[ 0 ];
	}

	/**
	 * Reads from the properties map taken at construction; a JMS exchange leaves that map null.
	 */
	public String getProperty( String name )
	{
		return properties.get( name );
	}

	public boolean isTunneledResponse()
	{
		return tunneledResponse;
	}

	@Override
	public SerializableMockResultFacade getMockResult()
	{
		// The JDBC, TCP and JMS facades are all stored in this one field, so callers receive them
		// through the common facade type.
		return mockResult;
	}
}
