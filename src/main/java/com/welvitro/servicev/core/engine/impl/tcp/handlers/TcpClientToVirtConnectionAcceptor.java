/*
 * Runs the listening side of a TCP virtual service on Apache MINA. The constructor builds the
 * filter chain (SSL when enabled, then a codec whose decoder is the service's request delimiter
 * strategy), installs the message handler and binds the port. The handler hands each decoded
 * request to the virtual service, along with the route-mode connection manager, which is null
 * outside route mode. That manager keeps a reference back to this acceptor and returns upstream
 * replies through sendResponseToClient, keyed by client session id. When an accepted-address set
 * is given, clients whose address is not in it are sent an error text and closed as soon as their
 * session opens.
 */
package com.welvitro.servicev.core.engine.impl.tcp.handlers;

import com.welvitro.ready.core.Logging;
import com.welvitro.servicev.core.engine.impl.tcp.TcpVirtualService;
import com.welvitro.servicev.core.model.SvpException;

import java.net.InetSocketAddress;
import java.util.Optional;
import java.util.Set;

import javax.annotation.Nullable;

import org.apache.log4j.Logger;
import org.apache.mina.core.buffer.IoBuffer;
import org.apache.mina.core.service.IoAcceptor;
import org.apache.mina.core.service.IoHandlerAdapter;
import org.apache.mina.core.session.IoSession;
import org.apache.mina.filter.codec.ProtocolCodecFilter;
import org.apache.mina.filter.codec.serialization.ObjectSerializationEncoder;
import org.apache.mina.filter.ssl.SslFilter;
import org.apache.mina.transport.socket.nio.NioSocketAcceptor;

public class TcpClientToVirtConnectionAcceptor
{
	private static final Logger LOG = Logger.getLogger( TcpClientToVirtConnectionAcceptor.class );
	/**
	 * Encoded with the platform default charset, since getBytes is called without one.
	 */
	private static final byte[] ERROR_MESSAGE = "Remote access not allowed".getBytes();

	private IoAcceptor acceptor;
	private final TcpVirtualService virt;

	private TcpVirtToServerConnectionManager virtToServerConnectionManager;

	public TcpClientToVirtConnectionAcceptor(TcpVirtualService tcpVirt, Optional<Set<String>> acceptedAddresses) throws Exception
	{
		acceptor = new NioSocketAcceptor();
		this.virt = tcpVirt;
		// Outside route mode the manager stays null, and the handler and shutdown both check for
		// that.
		if( tcpVirt.isRouteModeEnabled() )
		{
			// Passing this lets the manager route upstream replies back to the matching client
			// session.
			virtToServerConnectionManager = new TcpVirtToServerConnectionManager( this, tcpVirt
					.getTargetSocket(), tcpVirt );
		}
		if( tcpVirt.isUseSSL() )
		{
			SslFilter sslFilter = new SslFilter( TcpUtils.createSslContext() );
			// Put at the head of the chain so bytes are decrypted before the codec filter, added
			// later with addLast, splits them into messages.
			acceptor.getFilterChain().addFirst( "sslFilter", sslFilter );
		}
		acceptor.setHandler( new TcpVirtMessageHandler( virtToServerConnectionManager, acceptedAddresses ) );
		// ProtocolCodecFilter takes the encoder first and the decoder second, so incoming bytes
		// are framed by the request delimiter strategy.
		ProtocolCodecFilter objectSerialisationEnconderFilter = new ProtocolCodecFilter(
				new ObjectSerializationEncoder(), tcpVirt.getRequestDelimiterStrategy() );
		acceptor.getFilterChain().addLast( "encoder", objectSerialisationEnconderFilter );
		// Binding comes last so no client can connect before the filters and handler are in place.
		acceptor.bind( new InetSocketAddress( tcpVirt.getPort() ) );
		LOG.debug( "Handler started on port: " + tcpVirt.getPort() );

	}

	public int getPort()
	{
		// Reads the port actually bound, so with a configured port of 0 this reports the one the
		// system chose.
		return ( ( InetSocketAddress )acceptor.getLocalAddress() ).getPort();
	}

	public void shutdown()
	{
		// Unbinding stops new connections before dispose releases the acceptor's resources; after
		// that the upstream connectors are closed.
		acceptor.unbind();
		acceptor.dispose();
		if( virtToServerConnectionManager != null )
		{
			virtToServerConnectionManager.shutdown();
		}
	}

	public void sendResponseToClient( Long sessionId, IoBuffer response )
	{
		// A reply for a session that has already closed is dropped without any error.
		if( acceptor.getManagedSessions().containsKey( sessionId ) )
		{
			acceptor.getManagedSessions().get( sessionId ).write( response );
		}
	}

	private class TcpVirtMessageHandler extends IoHandlerAdapter
	{
		TcpVirtToServerConnectionManager virtToServerConnectionManager;
		private final Optional<Set<String>> acceptedAddresses;

		TcpVirtMessageHandler(@Nullable TcpVirtToServerConnectionManager virtToServerConnectionManager,
				Optional<Set<String>> acceptedAddresses)
		{
			this.virtToServerConnectionManager = virtToServerConnectionManager;
			this.acceptedAddresses = acceptedAddresses;
		}

		@Override
		public void messageReceived( IoSession session, Object msg ) throws Exception
		{
			if( msg instanceof IoBuffer )
			{
				IoBuffer ioBuffer = ( IoBuffer )msg;
				// Each decoded message arrives as one IoBuffer, and only its remaining bytes are
				// copied out as the request.
				byte[] request = new byte[ioBuffer.remaining()];
				ioBuffer.get( request );
				virt.handleTcpRequest( request, session, virtToServerConnectionManager );
			}
			else
			{
				// Anything other than an IoBuffer is logged and never reaches the virtual service.
				Logging.logError( new SvpException( "Unknown message type" + msg.getClass().getSimpleName() ) );
			}
		}

		@Override
		public void exceptionCaught( IoSession session, Throwable cause ) {
			Logging.logError( cause );
		}

		@Override
		public void sessionClosed( IoSession session ) throws Exception
		{
			// In route mode, closing a client session also closes its own upstream connection.
			if( virtToServerConnectionManager != null )
			{
				virtToServerConnectionManager.removeConnectorForSession( session.getId() );
			}
		}

		@Override
		public void sessionOpened( IoSession session ) throws Exception
		{
			// The check runs when the session opens, before any request from that client is
			// handled.
			if( shouldRejectRequest( session ) )
				session.close( true );
		}

		// Rejects clients whose address is not in the accepted set, if such a set is given
		private boolean shouldRejectRequest( IoSession session )
		{
			InetSocketAddress socketAddress = ( InetSocketAddress )session.getRemoteAddress();
			String address = socketAddress.getAddress().getHostAddress();
			if( acceptedAddresses.isPresent() && !acceptedAddresses.get().contains( address ) )
			{
				LOG.info( "Preventing remote access from " + address );
				session.write( IoBuffer.wrap( ERROR_MESSAGE ) );
				return true;
			}

			return false;
		}

	}
}
