/*
 * Runs one JMS virtual service: it attaches message listeners to consumer connections for each
 * mock operation, opens producer connections for mock responses, and reports each connection
 * result as an asynchronous connectivity event. The constructor subscribes the runner to the event
 * bus, so its handlers react to operations and responses added to or removed from its own mock
 * service, to license loss, and to virt responses, which it records as transactions. A consumer is
 * built either from an operation's manual configuration, under a temporarily swapped context class
 * loader, or from the operation's endpoint through the shared connection manager. Removing an
 * operation restarts the whole virt through the engine, and losing access stops it.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.SoapUIExtensionClassLoader;
import com.eviware.soapui.actions.SoapUIPreferencesAction;
import com.eviware.soapui.events.mock.MockOperationAddedMessage;
import com.eviware.soapui.events.mock.MockOperationRemovedMessage;
import com.eviware.soapui.events.mock.MockResponseAddedMessage;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.ready.jms.JmsConnection;
import com.eviware.soapui.ready.jms.JmsConnectionConfiguration;
import com.eviware.soapui.ready.jms.JmsConnectionManager;
import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.jms.JmsConnector;
import com.welvitro.ready.jms.JmsConnectorRegistry;
import com.welvitro.ready.license.events.LicenseLostMessage;
import com.welvitro.servicev.core.engine.impl.AbstractVirtRunner;
import com.welvitro.servicev.core.engine.impl.VirtTransactionLog;
import com.welvitro.servicev.core.engine.impl.jms.JmsVirt;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.event.jms.JmsEndpointConnectivityMessage;
import com.welvitro.servicev.event.jms.SvpOnJmsVirtResponseMessage;

import java.util.Collections;
import java.util.List;

import javax.jms.JMSException;
import javax.naming.NamingException;

import net.engio.mbassy.listener.Handler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JmsVirtRunner extends AbstractVirtRunner<JmsVirt, MessageRoute> {
    private static final Logger log = LoggerFactory.getLogger(JmsVirtRunner.class);

    /**
     * Obtained once per mock service in the constructor; consumer and producer setup both use it,
     * and getConnections exposes it.
     */
    private JmsConnectionManager connections;
    /**
     * Global bus used only for posting connectivity events; handler registration goes through the
     * base class's getEventBus() instead.
     */
    private final ReadyApiEventBus eventBus;
    private final JmsVirtEngine virtEngine;
    private SoapUIExtensionClassLoader extensionClassLoader;


    public JmsVirtRunner(JmsVirt virt, ReadyApiEventBus bus, JmsVirtEngine virtEngine, SoapUIExtensionClassLoader extensionClassLoader) {
        super(virt, bus);
        this.extensionClassLoader = extensionClassLoader;
        // Created before the runner registers on the bus, so handleJmsVirtResponse already has a
        // log to add to.
        this.transactionLog = new VirtTransactionLog<>(this, bus);
        this.virtEngine = virtEngine;
        connections = JmsConnectionManager.Factory.getInstance().getJmsConnectionManager(virt.getGenericMockService());
        // From here every @Handler method below receives bus messages, and each one filters to
        // this runner or this runner's mock service.
        getEventBus().register(this);
        eventBus = EventBus.getEventBus();
    }

    @Handler
    public void handleJmsVirtResponse(SvpOnJmsVirtResponseMessage onJmsVirtResponseMessage) {
        // Responses for other runners are ignored; a matching one is logged as a one-route
        // transaction and its assertion results are filed under the virt's name.
        if(isMessageForMe(onJmsVirtResponseMessage.getVirtRunner())) {
            MessageRoute messageRoute = onJmsVirtResponseMessage.getMessageRoute();
            transactionLog.addTransaction(Collections.singletonList(messageRoute));
            String virtName = virt.getName();
            virtAssertionsSummary.addAssertionResults(virtName, onJmsVirtResponseMessage.getVirtAssertionResults());
        }
    }

    public JmsConnectionManager getConnections() {
        return connections;
    }

    @Handler
    public void handleMockOperationAdded(MockOperationAddedMessage operationAddedEvent) {
        // A new operation gets a consumer only while the runner is running; any failure is logged
        // as a warning and not passed back to the bus.
        if (operationAddedEvent.isForMe(getMockService())) {
            JmsMockOperation operation = (JmsMockOperation) operationAddedEvent.getOperation();
            try {
                if(isRunning()){
                    initializeConsumer(operation, getVirt(), extensionClassLoader);
                }
            } catch (Exception e) {
                log.warn("Couldn't initialize JMS consumer", e);
            }
        }
    }

    @Handler
    public void handleMockResponseAdded(MockResponseAddedMessage message) {
        if (message.isForMe(getMockService())) {
            // Unlike the operation handler, this opens the producer connection whether or not the
            // runner is running, and reports connectivity either way.
            startMessageProducer((JmsMockResponse) message.getResponse(), connections);
        }
    }

    @Handler
    public void handleMockOperationRemoved(MockOperationRemovedMessage operationRemovedEvent) {
        if (operationRemovedEvent.isForMe(getMockService())) {
            // Removal is handled by a full stop and start, not by detaching one consumer;
            // restartVirt does nothing when the runner is not running.
            restartVirt();
        }
    }

    @Handler
    public void handleLicenseLostMessage(LicenseLostMessage licenseLostMessage) {
        // Stops only when the license check denies access and the runner is running; stop failures
        // are logged, not thrown.
        if (!LicenseCheckUtils.userHasAccessToServiceV() && isRunning()) {
            try {
                virtEngine.stop(this);
            } catch (SvpException e) {
                log.error("Error stopping Virt", e);
            }
        }
    }

    /**
     * Manual configuration takes precedence over the operation's endpoint. Only the manual path
     * throws NamingException or JMSException; the endpoint path reports failures through events.
     */
    public void initializeConsumer(JmsMockOperation operation, JmsVirt virt, SoapUIExtensionClassLoader extensionClassLoader) throws NamingException, JMSException {
        JmsConnectionConfiguration manualJmsConfiguration = operation.getManualJmsConfiguration();
        if (manualJmsConfiguration != null) {
            // Saved so the finally block can hand the caller's loader back to the thread.
            ClassLoader defaultContextClassLoader = Thread.currentThread().getContextClassLoader();
            // use the connector's class loader if one is registered for the label, otherwise the extension loader
            ClassLoader connectorClassLoader = JmsConnectorRegistry.getInstance()
                    .getConnectorByLabel(manualJmsConfiguration.getConnectorLabel())
                    .map(JmsConnector::getClassLoader).orElse(extensionClassLoader);
            try {
                // set the correct context loader for the duration of JMS client jar loading
                Thread.currentThread().setContextClassLoader(connectorClassLoader);
                startMessageConsumerUsingManualConfiguration(operation);
            } finally {
                // reset the default context classloader, even if an exception is thrown
                Thread.currentThread().setContextClassLoader(defaultContextClassLoader);
            }
        } else {
            // Endpoint path: connection failures become connectivity events here, not exceptions.
            startMessageConsumer(virt, operation, connections);
        }
    }

    private void startMessageConsumerUsingManualConfiguration(JmsMockOperation operation) throws JMSException, NamingException {
        JmsConnectionConfiguration manualJmsConfiguration = operation.getManualJmsConfiguration();
        // Used as the connectivity label on success and in the failure text, formed as provider
        // URL, " - ", then the receive JNDI name.
        String endpointDescription = manualJmsConfiguration.getProviderUrl() + " - " + manualJmsConfiguration.getReceiveDestinationJndiName();
        JmsConnection connection = null;
        try {
            connection = connections.createConnection(manualJmsConfiguration, operation.getAdditionalProperties(), true);
            connection.getConsumer().setMessageListener(virt.createMessageListener(operation, connection));
            sendConnectivityMessage(connection, endpointDescription);
        } catch (NamingException | JMSException e) {
            String message = String.format("Unable to connect to JMS Session: %s. Please verify that broker is available and accessible.", endpointDescription);
            // The failure is posted against the operation's endpoint string, then rethrown so
            // initializeConsumer's caller also sees it.
            eventBus.postAsync(new JmsEndpointConnectivityMessage(operation.getEndpointAsString(), getMockService(), message, false));
            throw e;
        }
    }

    /**
     * One producer connection per mock response, each posting its own connectivity event; an
     * operation with no responses posts nothing.
     */
    public void initializeProducers(JmsMockOperation operation) {
        List<JmsMockResponse> responses = operation.getMockResponses();
        for (JmsMockResponse response : responses) {
            startMessageProducer(response, connections);
        }
    }

    private void startMessageProducer(JmsMockResponse response, JmsConnectionManager connections) {
        // A null connection from the manager is not thrown; sendConnectivityMessage turns it into
        // a failed event.
        JmsConnection jmsConnection = connections.createConnection(response.getEndpoint());
        sendConnectivityMessage(jmsConnection, response.getEndpointAsString());
    }

    private void sendConnectivityMessage(JmsConnection jmsConnection, String destination) {
        // A null connection is the only failure signal here; the destination string is used both
        // as the event's endpoint and inside the failure text.
        if (jmsConnection != null) {
            eventBus.postAsync(new JmsEndpointConnectivityMessage(destination, getMockService(), true));
        } else {
            eventBus.postAsync(new JmsEndpointConnectivityMessage(destination, getMockService(), "Unable to connect to JMS endpoint: " + destination + ". Please verify that broker is available and accessible.", false));
        }
    }

    private void startMessageConsumer(JmsVirt virt, JmsMockOperation operation, JmsConnectionManager connections) {
        JMSEndpoint receiveEndpoint = operation.getEndpoint();
        JmsConnection jmsConnection = connections.createConnection(receiveEndpoint);
        // Stored on the virt before the null check, so a failed connection is recorded as null.
        virt.setLiveConnection(jmsConnection);
        if (jmsConnection != null) {
            try {
                // A connection without a consumer falls through to the return below and posts no
                // event at all.
                if (jmsConnection.getConsumer() != null) {
                    jmsConnection.getConsumer().setMessageListener(virt.createMessageListener(operation, jmsConnection));
                    eventBus.postAsync(new JmsEndpointConnectivityMessage(operation.getEndpointAsString(), getMockService(), true));
                }
                // Skips the failure event below; only a null connection or a JMSException from
                // attaching the listener reaches it.
                return;
            } catch (JMSException e) {
                log.error("Unable to connect to JMS Session", e);
            }
        }
        // The failure text names the receive endpoint's session, not the full endpoint string.
        eventBus.postAsync(new JmsEndpointConnectivityMessage(operation.getEndpointAsString(), getMockService(), "Unable to connect to JMS Session: " + receiveEndpoint.getSessionName() + ". Please verify that broker is available and accessible.", false));
    }

    private JmsMockService getMockService() {
        return getVirt().getGenericMockService();
    }

    /**
     * Stops, then starts again through the engine. A missing class during the restart shows the
     * path error dialog, other failures are only logged, and the cursor is reset in every case.
     */
    private void restartVirt() {
        if (isRunning()) {
            try {
                virtEngine.stop(this);
                virtEngine.start((JmsVirt) getVirt());
            } catch (NoClassDefFoundError ncdfe) {
                showSetCorrectHermesPath(ncdfe);
            } catch (SvpException e) {
                log.error("Error restarting Virt", e);
            } finally {
                UISupport.resetCursor();
            }
        }
    }

    /**
     * Static, so code outside a runner can report the same error: it logs the error, shows a
     * dialog, and opens the integrated-tools preferences page only when a main window exists.
     */
    public static void showSetCorrectHermesPath(NoClassDefFoundError ncdfe) {
        log.error("Hermes installation seems corrupted or incorrect, or class is missing from classpath", ncdfe);
        UISupport.showErrorMessage("Hermes JMS path is not a valid JMS installation.\nPlease set the correct path in Projects->Tools! ");
        // open preferences dialog, but only if we are not in headless mode
        if (UISupport.getMainFrame() != null) {
            SoapUIPreferencesAction.getInstance().show(SoapUIPreferencesAction.INTEGRATED_TOOLS);
        }

    }
}
