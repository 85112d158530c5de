/*
 * Forwards client requests to a real target in route mode and sends the replies back. Each client
 * session id gets its own TcpConnector, created on the first request and stored in a concurrent
 * map, which keeps one outbound MINA connection to the "host:port" target. The connector encodes
 * each request before writing it. When a reply arrives, it pairs the reply with the last request
 * it sent, reports both to the virtual service and passes the encoded reply to the acceptor for
 * the matching client session. Closing a client session or shutting down disposes the connectors.
 */
package com.welvitro.servicev.core.engine.impl.tcp.handlers;

import com.welvitro.ready.core.Logging;
import com.welvitro.servicev.core.engine.impl.tcp.TcpVirtualService;
import com.welvitro.servicev.core.model.SvpException;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.future.ConnectFuture;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationEncoder;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketConnector;

public class TcpVirtToServerConnectionManager
{

	private final TcpVirtualService tcpVirtualService;

	private TcpClientToVirtConnectionAcceptor virtConnectionAcceptor;
	private String targetSocket;
	/**
	 * Keys are the acceptor's client session ids. The map is read and changed from MINA session
	 * callbacks as well as request handling.
	 */
	private Map<Long, TcpConnector> connectorForSession = new ConcurrentHashMap<>();

	public TcpVirtToServerConnectionManager(TcpClientToVirtConnectionAcceptor virtConnectionAcceptor,
			String targetSocket, TcpVirtualService virt)
	{
		this.tcpVirtualService = virt;
		this.targetSocket = targetSocket;
		this.virtConnectionAcceptor = virtConnectionAcceptor;
	}

	public void sendRequestToRemoteSocket( Long sessionId, byte[] request ) throws Exception
	{
		if( connectorForSession.containsKey( sessionId ) )
		{
			connectorForSession.get( sessionId ).send( request );
		}
		else
		{
			// The first request for a session creates its connector, and later requests reuse it.
			TcpConnector tcpConnector = new TcpConnector( sessionId );
			connectorForSession.put( sessionId, tcpConnector );
			tcpConnector.send( request );
		}
	}

	public void removeConnectorForSession( Long sessionId )
	{
		if( connectorForSession.containsKey( sessionId ) )
		{
			// Disposing before removal closes the upstream connection. A later request with the
			// same id would build a fresh connector.
			connectorForSession.get( sessionId ).close();
			connectorForSession.remove( sessionId );
		}
	}

	public void shutdown()
	{
		// Disposes each connector but leaves the entries in the map.
		connectorForSession.values().forEach( t -> t.close() );
	}

	private class TcpConnector
	{
		/**
		 * Holds the request most recently written, and the next reply is reported together with
		 * it.
		 */
		private byte[] lastRequestData;
		private final NioSocketConnector connector;
		private IoSession session;
		private Long sessionId;

		TcpConnector(Long sessionId)
		{
			connector = new NioSocketConnector();
			this.sessionId = sessionId;
			connector.setHandler( new TcpRemoteConnectionHandler() );
			ProtocolCodecFilter objectSerialisationEncoderFilter = new ProtocolCodecFilter(
					new ObjectSerializationEncoder(), tcpVirtualService.getResponseDelimiterStrategy() );
			connector.getFilterChain().addLast( "encoder", objectSerialisationEncoderFilter );
			if( tcpVirtualService.isUseSSL() )
			{
				SslFilter sslFilter = new SslFilter( TcpUtils.createSslContext() );
				// Client mode makes this side start the TLS handshake with the target. addFirst
				// keeps decryption ahead of the codec.
				sslFilter.setUseClientMode( true );
				connector.getFilterChain().addFirst( "sslFilter", sslFilter );
			}
		}

		private void connect() throws Exception
		{
			// Connects only when there is no session yet or it has dropped, so an open connection
			// is reused for each send.
			if( session == null || !session.isConnected() )
			{
				// target socket is expected as "host:port"
				String[] targets = targetSocket.split( ":" );
				// "localhost:8080" splits into two parts. "localhost" or an IPv6 form such as
				// "::1:80" gives the wrong count and is rejected. A non-numeric port makes new
				// Integer throw NumberFormatException.
				if( targets.length != 2 )
					throw new SvpException( "Invalid target socket: " + targetSocket );

				ConnectFuture connectFuture = connector.connect( new InetSocketAddress( targets[0], new Integer(
						targets[1] ) ) );
				connectFuture.awaitUninterruptibly();
				try
				{
					// getSession rethrows the connect failure, which is reported here as the
					// target being unavailable.
					session = connectFuture.getSession();
				}
				catch( Exception e )
				{
					throw new SvpException( "Remote socket " + targetSocket + " is unavailable" );
				}
			}
		}

		void send( byte[] request ) throws Exception
		{
			this.connect();
			// Stored before the write so a reply that arrives quickly is still paired with this
			// request.
			lastRequestData = request;
			session.write( IoBuffer.wrap( tcpVirtualService.encodeRequest( request ) ) );
		}

		void close()
		{
			// Dispose closes the connector together with any session it opened.
			connector.dispose();
		}

		private class TcpRemoteConnectionHandler extends IoHandlerAdapter
		{
			@Override
			public void messageReceived( IoSession session, Object message )
			{
				if( message instanceof IoBuffer )
				{
					IoBuffer buffer = ( IoBuffer )message;
					byte[] responseContent = new byte[buffer.remaining()];
					buffer.get( responseContent );
					// The service sees the raw reply before it is encoded and relayed to the
					// client session whose id this connector was created for.
					tcpVirtualService.handleTcpResponse( lastRequestData, responseContent );
					virtConnectionAcceptor.sendResponseToClient( sessionId,
							IoBuffer.wrap( tcpVirtualService.encodeResponse( responseContent ) ) );
				}
				else
				{
					Logging.logError( new SvpException( "Unknown message type" + message.getClass().getSimpleName() ) );
				}
			}

			@Override
			public void exceptionCaught( IoSession session, Throwable cause ) throws Exception
			{
				Logging.logError( cause );
			}
		}
	}
}
