/*
 * Answers JMS messages for a virtualized service. listenOn registers a listener per operation, and
 * its onMessage passes each incoming message to the virt, which calls back into
 * dispatchRequest(JmsVirtRequest). That method picks a mock response, runs it, and hands it to the
 * typed dispatchRequest, which builds the reply, stamps a hop counter and a correlation ID, and
 * sends it. The reply goes either to the incoming JMSReplyTo or through a cached producer
 * connection. Connections are cached in three maps keyed by endpoint send name, by operation and
 * by response; CacheCleaner drops entries when operations or responses are removed, and onVirtStop
 * releases all of them.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.support.HasMockResultsMockDispatcher;
import com.eviware.soapui.model.support.MockServiceListenerAdapter;
import com.eviware.soapui.ready.jms.JmsConnection;
import com.eviware.soapui.ready.jms.JmsConnectionConfiguration;
import com.eviware.soapui.ready.jms.JmsConnectionManager;
import com.eviware.soapui.support.StringUtils;
import com.welvitro.ready.core.Logging;
import com.welvitro.servicev.core.engine.VirtContext;
import com.welvitro.servicev.core.engine.impl.jms.JmsVirt;
import com.welvitro.servicev.core.model.impl.JmsMockService;

import java.util.HashMap;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.MessageProducer;
import javax.jms.Session;
import javax.naming.NamingException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JmsMockDispatcher
		extends HasMockResultsMockDispatcher<JmsMockRequest, JmsMockResponse, JmsMockResult> {

	/**
	 * Name of the int message property holding the remaining hop count; it is read from the
	 * incoming message and written onto the reply by handleTtl.
	 */
	private static final String JMS_VIRT_TTL = "jmsVirtTTL";
	private static final Logger log = LoggerFactory.getLogger(JmsMockDispatcher.class);

	private final JmsMockService mockService;
	private final WsdlMockRunContext context;

	/**
	 * Holds both the listener entries made by listenOn and the producer entries made for response
	 * endpoints. When an endpoint's send name matches an operation's endpoint string, the
	 * listener's connection is reused for sending.
	 */
	private final Map<String, ProducerConnectionData> liveConnectionByEndpoint = new HashMap<String, ProducerConnectionData>(
			5);
	/**
	 * Used when the operation has a manual JMS configuration and the response either has no
	 * send-destination configuration of its own or one identical to the operation's.
	 */
	private final Map<JmsMockOperation, ProducerConnectionData> liveConnectionByOperation = new HashMap<JmsMockOperation, ProducerConnectionData>(
			5);
	/**
	 * Used only when a response's send-destination configuration differs from its operation's
	 * manual configuration.
	 */
	private final Map<JmsMockResponse, ProducerConnectionData> liveConnectionByResponse = new HashMap<JmsMockResponse, ProducerConnectionData>(
			5);
	private final JmsConnectionManager jmsConnectionManager;

	public JmsMockDispatcher(final JmsMockService mockService,
			final WsdlMockRunContext context,
			final JmsConnectionManager jmsConnectionManager) {
		this.mockService = mockService;
		// Lets removal of an operation or response release the connection cached for it.
		this.mockService.addMockServiceListener(new CacheCleaner());
		this.context = context;
		this.jmsConnectionManager = jmsConnectionManager;
	}

	/**
	 * The caller attaches the returned listener to its consumer. The entry also lets replies to
	 * the same endpoint send over this connection and be released by onVirtStop.
	 */
	public MessageListener listenOn(final JmsMockOperation operation,
			final JmsConnection connection,
			final JmsVirt virt) {
		final ProducerConsumerConnectionData consumerConnectionData = new ProducerConsumerConnectionData(
				operation, connection, virt);
		liveConnectionByEndpoint.put(operation.getEndpointAsString(), consumerConnectionData);
		return consumerConnectionData;
	}

	public JmsVirtResponse errorDispatch(final VirtContext context, final JmsVirtRequest request) {
		throw new UnsupportedOperationException("errorDispatch");
	}

	/**
	 * Never throws: any failure while selecting, executing or sending is logged and turned into a
	 * failed JmsVirtResponse for the same request.
	 */
	public JmsVirtResponse dispatchRequest(final JmsVirtRequest request) {
		final JmsMockRequest mockRequest = new JmsMockRequest(request, context);
		JmsMockResponse selectedMockResponse = null;
		final JmsMockOperation mockOperation = request.getMockOperation();
		try {
			try {
				selectedMockResponse = (JmsMockResponse) mockOperation.getDispatcher().selectMockResponse(mockRequest,
						null);
			} catch (final DispatchException e) {
				// A selection failure is not fatal; control falls through to the default response
				// below.
				Logging.logError(e,
						"Error selecting a response, will use the default response: ["
								+ mockOperation.getDefaultResponse() + "]");
			}
			// Also covers a dispatcher that returns null without throwing.
			if (selectedMockResponse == null) {
				selectedMockResponse = (JmsMockResponse) mockOperation
						.getMockResponseByName(mockOperation.getDefaultResponse());
			}
			// If the default name matches no response, selectedMockResponse stays null and the
			// typed dispatch records a result without sending anything.
			if (selectedMockResponse != null) {
				selectedMockResponse.execute(mockRequest, null);
			}
			final JmsMockResult mockResult = dispatchRequest(mockRequest, selectedMockResponse);
			mockOperation.setLastMockResult(mockResult);
			return mockResult.getJmsVirtResponse();
		} catch (final Exception ex) {
			Logging.logError(ex);
			return new JmsVirtResponse(mockRequest.getVirtRequest(),
					JmsMockResult.failedResponseFor(mockRequest));
		}
	}

	@Override
	public JmsMockResult dispatchRequest(final JmsMockRequest request,
			final JmsMockResponse response)
			throws DispatchException {
		try {
			return doDispatch(request, mockService, context, () -> {
				if (log.isDebugEnabled()) {
					log.debug("Receiving message {}", new String(request.getRawRequestData()));
				}

				if (response == null) {
					log.debug("No response configured for the request.");

					// A null message with start time and duration of 0 marks a result where
					// nothing was sent.
					return new JmsMockResult(request, response,
							null, 0, 0);
				} else {
					// Both calls branch on the same isUseIncomingReplyTo flag. In reply-to mode
					// the producer is created on the request's own session; otherwise the cached
					// connection supplies both the session and its producer.
					final Session session = getSession(response, request);
					final MessageProducer messageProducer = selectMessageProducer(response, request, session);
					try {
						final Message messageToSend;
						messageToSend = createMessageToSend(request, response, session);
						// Wall-clock time records when the send began, while nanoTime measures
						// only the send itself.
						final long startTime = System.currentTimeMillis();
						final long start = System.nanoTime();
						messageProducer.send(messageToSend);
						final long timeTaken = System.nanoTime() - start;

						return new JmsMockResult(request, response,
								messageToSend, startTime, timeTaken);
					} finally {
						// Only reply-to producers are created per message, so only they are closed
						// here; cached producers stay open until their connection is released.
						if (response.asBindable().isUseIncomingReplyTo()) {
							messageProducer.close();
						}
					}
				}
			}, JmsMockResult.class);
		} catch (final DispatchException e) {
			// Rethrown as is so a DispatchException is not wrapped a second time.
			throw e;
		} catch (final Exception e) {
			throw new DispatchException(e);
		}
	}

	private Message createMessageToSend(final JmsMockRequest request,
			final JmsMockResponse response,
			final Session session)
			throws JMSException, DispatchException {
		// The reply's configured reply-to endpoint is resolved through the endpoint producer
		// cache; a null endpoint gives a null destination.
		final Message messageToSend = response.createMessage(session,
				toDestination(response.getReplyTo()), context);

		final Message incomingMessage = request.getMessage();
		handleTtl(incomingMessage, messageToSend);
		copyCorrelationIdIfNeeded(incomingMessage, messageToSend);
		return messageToSend;
	}

	private void copyCorrelationIdIfNeeded(final Message incomingMessage,
			final Message messageToSend)
			throws JMSException {
		// A correlation ID the response already set is kept; the incoming one is copied only when
		// that ID is null or empty.
		if (StringUtils.isNullOrEmpty(messageToSend.getJMSCorrelationID())) {
			messageToSend.setJMSCorrelationID(incomingMessage.getJMSCorrelationID());
		}
	}

	// Decrements a hop counter carried on the message to detect forwarding loops
	private void handleTtl(final Message incomingMessage, final Message messageToSend)
			throws JMSException, DispatchException {
		// A hop limit below 1 turns the check off entirely.
		if (mockService.getTtlHopLimit() < 1) {
			return;
		}
		final int ttl;
		// Example with a limit of 3: a message without the property gets 3; the next virt sends 2,
		// the next 1, and the one after computes 0 and throws.
		if (incomingMessage.propertyExists(JMS_VIRT_TTL)) {
			ttl = incomingMessage.getIntProperty(JMS_VIRT_TTL) - 1;
		} else {
			ttl = mockService.getTtlHopLimit();
		}
		if (ttl < 1) {
			throw new DispatchException(
					"TTL Limit reached! Perhaps you have an infinite loop between JMS destinations?");
		}
		messageToSend.setIntProperty(JMS_VIRT_TTL, ttl);
	}

	private Session getSession(final JmsMockResponse response, final JmsMockRequest request) throws JMSException, NamingException {
		if (response.asBindable().isUseIncomingReplyTo()) {
			// Uses the session the message arrived on, so the reply-to producer is created on the
			// listener's connection.
			return request.getVirtRequest().getSession();
		} else {
			final ProducerConnectionData producer = getOrCreateProducerData(response);
			return producer.connection.getSession();
		}
	}

	private MessageProducer selectMessageProducer(final JmsMockResponse response,
			final JmsMockRequest request, final Session session)
			throws JMSException, DispatchException, NamingException {
		final MessageProducer messageProducer;
		if (response.asBindable().isUseIncomingReplyTo()) {
			final Destination replyToDestination = request.getMessage().getJMSReplyTo();
			// Reply-to mode cannot fall back to a configured destination, so a missing header
			// fails the dispatch.
			if (replyToDestination == null) {
				throw new DispatchException("Response requires that the incoming message set the JMSReplyTo header, but none was set");
			}
			messageProducer = session.createProducer(replyToDestination);
		} else {
			final ProducerConnectionData producer = getOrCreateProducerData(response);
			messageProducer = producer.connection.getProducer();
		}
		return messageProducer;
	}

	/**
	 * Reuses the destination of the cached producer for this endpoint, creating and caching a
	 * connection first if none exists.
	 */
	private Destination toDestination(final JMSEndpoint endpoint) throws JMSException {
		if (endpoint == null) {
			return null;
		}
		return getOrCreateProducerData(endpoint).connection.getProducer().getDestination();
	}

	private ProducerConnectionData getOrCreateProducerData(final JmsMockResponse response)
			throws JMSException, NamingException {
		final JmsMockOperation mockOperation = (JmsMockOperation) response.getMockOperation();
		final JmsConnectionConfiguration configuration = mockOperation.getManualJmsConfiguration();
		// A manual configuration on the operation takes precedence over the response's endpoint.
		if (configuration != null) {
			return getOrCreateProducerData(response, configuration);
		} else {
			return getOrCreateProducerData(response.getEndpoint());
		}
	}

	private ProducerConnectionData getOrCreateProducerData(final JmsMockResponse response,
			final JmsConnectionConfiguration configuration)
			throws JMSException, NamingException {
		final JmsMockOperation operation = (JmsMockOperation) response.getMockOperation();
		final JmsConnectionConfiguration sendDestinationConfiguration = response
				.getSendDestinationConfiguration();
		final ProducerConnectionData toReturn;
		// The configuration argument is the operation's manual configuration. A response gets its
		// own connection only when its send configuration exists and is not identical to it;
		// otherwise all responses of the operation share one.
		if (sendDestinationConfiguration != null
				&& !sendDestinationConfiguration.isIdenticalTo(operation.getManualJmsConfiguration())) {
			final ProducerConnectionData existingInfo = liveConnectionByResponse.get(response);
			if (existingInfo != null) {
				return existingInfo;
			}
			toReturn = new ProducerConnectionData(jmsConnectionManager
					.createConnection(sendDestinationConfiguration, response.getAdditionalProperties(), false));
			liveConnectionByResponse.put(response, toReturn);
		} else {
			final ProducerConnectionData existingInfo = liveConnectionByOperation.get(operation);
			if (existingInfo != null) {
				return existingInfo;
			}
			toReturn = new ProducerConnectionData(jmsConnectionManager
					.createConnection(configuration, operation.getAdditionalProperties(), false));
			liveConnectionByOperation.put(operation, toReturn);
		}
		return toReturn;
	}

	private ProducerConnectionData getOrCreateProducerData(final JMSEndpoint endpoint) throws JMSException {
		ProducerConnectionData producer = liveConnectionByEndpoint.get(endpoint.getSend());
		if (producer == null) {
			log.debug("Creating a new session for: " + endpoint.getSend());
			JmsConnection connection = jmsConnectionManager.createConnection(endpoint);
			// A null connection from the manager is turned into a JMSException, so callers never
			// cache a null entry.
			if (connection == null) {
				throw new JMSException("Unable to connect to JMS Session: " +
						endpoint.getSessionName() +
						". Please verify that broker is available and accessible.");
			}
			producer = new ProducerConnectionData(connection);
			liveConnectionByEndpoint.put(endpoint.getSend(), producer);
		}
		return producer;
	}

	/**
	 * Releases the connections of all three caches, including the listener connections registered
	 * by listenOn. Clearing them makes any later dispatch open fresh connections.
	 */
	public void onVirtStop() {
		for (final ProducerConnectionData producer : liveConnectionByEndpoint.values()) {
			producer.connection.release();
		}
		liveConnectionByEndpoint.clear();

		for (final ProducerConnectionData producer : liveConnectionByOperation.values()) {
			producer.connection.release();
		}
		liveConnectionByOperation.clear();

		for (final ProducerConnectionData producer : liveConnectionByResponse.values()) {
			producer.connection.release();
		}
		liveConnectionByResponse.clear();
	}

	class ProducerConnectionData {

		final JmsConnection connection;

		ProducerConnectionData(final JmsConnection connection) {
			this.connection = connection;
		}

	}

	/**
	 * Serves both as an endpoint cache entry and as the JMS listener for its operation.
	 */
	protected class ProducerConsumerConnectionData extends ProducerConnectionData
			implements MessageListener {

		final JmsMockOperation operation;
		final JmsVirt virt;

		ProducerConsumerConnectionData(final JmsMockOperation operation,
				final JmsConnection connection,
				final JmsVirt virt) {
			super(connection);
			this.operation = operation;
			this.virt = virt;
		}

		@Override
		public void onMessage(final Message message) {
			try {
				// The request carries this connection's session, which the reply-to path in
				// getSession uses.
				virt.dispatch(new JmsVirtRequest(message, operation, connection.getSession()));
			} catch (final Throwable e) {
				log.warn("Problem handling JMS Message", e);
			}
		}
	}

	private class CacheCleaner extends MockServiceListenerAdapter {
		@Override
		public void mockOperationRemoved(final MockOperation operation) {
			// remove returns null when nothing was cached, which releaseConnection ignores.
			releaseConnection(liveConnectionByOperation.remove(operation));
		}

		@Override
		public void mockResponseRemoved(final GenericMockResponse response) {
			releaseConnection(liveConnectionByResponse.remove(response));
		}

		private void releaseConnection(final ProducerConnectionData connection) {
			if (connection != null) {
				connection.connection.release();
			}
		}
	}
}
