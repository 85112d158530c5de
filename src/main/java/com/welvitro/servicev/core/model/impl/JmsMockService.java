/*
 * Defines a JMS-backed virtual service that creates its mock operations, registers them and builds
 * a dispatcher for them. Each new operation gets a fresh config entry appended to the service
 * config, is constructed around it and then passes through doAddOperation, which adds it, notifies
 * listeners and posts an async event, in that order. The host string is returned as both
 * assertable content and path. A TTL hop limit is kept as a service property and created with a
 * default on first read. Six Groovy closures that produce JNDI context, connection factory,
 * connection, session, destination and consumer objects are held only as settable fields.
 */
package com.welvitro.servicev.core.model.impl;

import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.events.mock.MockOperationAddedMessage;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.ready.jms.JmsConfigurationProducer;
import com.eviware.soapui.ready.jms.JmsConnectionConfiguration;
import com.eviware.soapui.ready.jms.JmsConnectionManager;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.servicev.core.model.impl.jms.JmsMockDispatcher;
import com.welvitro.servicev.core.model.impl.jms.JmsMockOperation;

import groovy.lang.Closure;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Destination;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.naming.Context;

@ReadyApiEventHandler
public class JmsMockService extends AbstractCustomMockService<JmsMockDispatcher, JmsMockOperation>
        implements JmsConfigurationProducer {
    /**
     * Also reported by getIconName and passed to the superclass constructor.
     */
    public static final String ICON_NAME = "/jms_virt.png";
    /**
     * Starts as "localhost" until setHost is called.
     */
    private String host = "localhost";

    /**
     * Property name under which the hop limit is stored; a string property, parsed on each read.
     */
    public static final String TTL_HOP_LIMIT = "jmsMockService.ttlHopLimit";
    private static final String DEFAULT_TTL_HOP_LIMIT = "10";

    /**
     * Held here without being called; other code reads them through the getters.
     */
    private Closure<Context> contextProducer;
    private Closure<ConnectionFactory> connectionFactoryProducer;
    private Closure<Connection> connectionProducer;
    private Closure<Session> sessionProducer;
    private Closure<Destination> destinationProducer;
    private Closure<MessageConsumer> messageConsumerProducer;

    public JmsMockService(CustomMockServiceConfig mockServiceConfig, ModelItem parent) {
        super(mockServiceConfig, parent, ICON_NAME);
    }

    @Override
    protected boolean canIAddAMockOperation(JmsMockOperation mockOperation) {
        return ((CustomMockServiceConfig) getConfig()).getCustomOperationList().contains(mockOperation.getConfig());
    }

    /**
     * Ignores the test run context and returns whatever runner the superclass holds.
     */
    public MockRunner start(WsdlTestRunContext wsdlTestRunContext) throws Exception {
        return getMockRunner();
    }

    public String getIconName() {
        return ICON_NAME;
    }

    public String getAssertableContent() {
        return getHost();
    }

    @Override
    protected JmsMockOperation buildCustomMockOperation(CustomOperationConfig config) {
        return JmsMockOperation.fromConfig(config, this);
    }

    @Override
    public JmsMockOperation createNewMockOperation(String name) {
        CustomOperationConfig community = ((CustomMockServiceConfig) getConfig()).addNewCustomOperation();
        JmsMockOperation result = new JmsMockOperation(community, name, this);

        JMSEndpoint jmsEndpoint = result.getEndpoint();
        result.setName(jmsEndpoint.getReceiveType().getReadableName()
                + ": " + (jmsEndpoint.getReceive() == null ? "-" : jmsEndpoint.getReceive()));
        doAddOperation(result);
        return result;
    }

    /**
     * The operation is added to the service before listeners are fired, so a listener sees it in
     * the list; the bus message is posted last and delivered asynchronously.
     */
    private void doAddOperation(JmsMockOperation result) {
        addMockOperation((JmsMockOperation) result);
        fireMockOperationAdded((JmsMockOperation) result);
        EventBus.getEventBus().postAsync(new MockOperationAddedMessage(this, result));
    }

    public boolean isHermesDependent() {
        // True as soon as any operation has no manual JMS configuration; false for a service with
        // no operations.
        return getMockOperations().stream().anyMatch(op -> op.getManualJmsConfiguration() == null);
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public JmsMockDispatcher createDispatcher(WsdlMockRunContext context) {
        return new JmsMockDispatcher(this, context,
                JmsConnectionManager.Factory.getInstance().getJmsConnectionManager(this));
    }

    public String getHelpUrl() {
        return "/servicev/tutorials/creating-virt/basic-concepts.html";
    }

    public String getAssertablePath() {
        return getHost();
    }

    /**
     * Reading can change the model: a missing property is added and set to "10", so the first call
     * returns 10. A stored value that is not an integer makes Integer.valueOf throw
     * NumberFormatException.
     */
    public int getTtlHopLimit() {
        TestProperty property = getProperty(TTL_HOP_LIMIT);
        if (property == null) {
            property = addProperty(TTL_HOP_LIMIT);
            property.setValue(DEFAULT_TTL_HOP_LIMIT);
        }
        return Integer.valueOf(property.getValue());
    }

    public void setTtlHopLimit(int ttlHopLimit) {
        setIntProperty(TTL_HOP_LIMIT, ttlHopLimit);
    }

    @Override
    public String getMockServiceType() {
        return "JMS";
    }

    public String getAnalyticsTypeString() {
        return "JMS";
    }

    /**
     * Unlike the name-based overload, keeps the name the constructor derives from the given
     * configuration.
     */
    public JmsMockOperation createNewMockOperation(JmsConnectionConfiguration configuration) {
        CustomOperationConfig community = ((CustomMockServiceConfig) getConfig()).addNewCustomOperation();
        JmsMockOperation result = new JmsMockOperation(community, configuration, this);

        doAddOperation(result);
        return result;
    }

    public Closure<Context> getContextProducer() {
        return contextProducer;
    }

    public void setContextProducer(Closure<Context> contextProducer) {
        this.contextProducer = contextProducer;
    }

    public Closure<ConnectionFactory> getConnectionFactoryProducer() {
        return connectionFactoryProducer;
    }

    public void setConnectionFactoryProducer(Closure<ConnectionFactory> connectionFactoryProducer) {
        this.connectionFactoryProducer = connectionFactoryProducer;
    }

    public Closure<Session> getSessionProducer() {
        return sessionProducer;
    }

    public void setSessionProducer(Closure<Session> sessionProducer) {
        this.sessionProducer = sessionProducer;
    }

    public Closure<Connection> getConnectionProducer() {
        return connectionProducer;
    }

    public void setConnectionProducer(Closure<Connection> connectionProducer) {
        this.connectionProducer = connectionProducer;
    }

    public Closure<Destination> getDestinationProducer() {
        return destinationProducer;
    }

    public void setDestinationProducer(Closure<Destination> destinationProducer) {
        this.destinationProducer = destinationProducer;
    }

    public Closure<MessageConsumer> getMessageConsumerProducer() {
        return messageConsumerProducer;
    }

    public void setMessageConsumerProducer(Closure<MessageConsumer> messageConsumerProducer) {
        this.messageConsumerProducer = messageConsumerProducer;
    }
}
