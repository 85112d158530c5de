package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.GroovyScriptAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.datasource.GridDataSource;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.support.editor.inspectors.AbstractXmlInspector;
import com.eviware.soapui.ready.jms.JmsConfigUtils;
import com.eviware.soapui.ready.jms.JmsConnection;
import com.eviware.soapui.ready.jms.JmsConnectionManager;
import com.eviware.soapui.ready.jms.ManualJmsConfiguration;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.eviware.x.dialogs.XDialogs;
import com.google.inject.Injector;
import com.welvitro.ready.core.EventBus;
import com.welvitro.servicev.ServiceVTestSupport;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.impl.jms.JmsVirt;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.ready.ui.VirtEditorInspectorsTest;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.event.jms.SvpOnJmsVirtResponseMessage;
import com.welvitro.servicev.view.virt.inspectors.JmsResponseInspector;

import hermes.Hermes;

import java.awt.Dimension;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.stream.Collectors;

import javax.jms.Connection;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.Session;
import javax.jms.TemporaryQueue;
import javax.jms.TextMessage;
import javax.jms.TopicSubscriber;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQMapMessage;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * JMS connections and JMS virtual services against an ActiveMQ broker started in this VM on a
 * loopback port.
 */
public class JmsVirtTest {
    private static final Injector injector = ServiceVTestSupport.injector(true, false);
    private static BrokerService broker;
    public static String brokerUrl;

    @BeforeClass
    public static void startBroker() throws Exception {
        broker = new BrokerService();
        broker.setPersistent(false);
        broker.setUseJmx(false);
        broker.addConnector("tcp://127.0.0.1:0");
        broker.start();
        brokerUrl = broker.getTransportConnectors().get(0).getPublishableConnectString();
    }

    @AfterClass
    public static void stopBroker() throws Exception {
        broker.stop();
    }

    private static JmsMockService newService() {
        return (JmsMockService) new WsdlProjectPro().addNewCustomMockService("jms", "JMS");
    }

    public static ManualJmsConfiguration configuration(String providerUrl, String receive, String send) {
        ManualJmsConfiguration configuration = new ManualJmsConfiguration();
        configuration.setInitialContextFactoryClass("org.apache.activemq.jndi.ActiveMQInitialContextFactory");
        configuration.setProviderUrl(providerUrl);
        configuration.setConnectionFactoryJndiName("ConnectionFactory");
        configuration.setReceiveDestinationJndiName(receive);
        configuration.setSendDestinationJndiName(send);
        return configuration;
    }

    private static String roundTrip(JmsConnection connection, String text) throws Exception {
        connection.getProducer().send(connection.getSession().createTextMessage(text));
        return ((TextMessage) connection.getConsumer().receive(5000)).getText();
    }

    @Test
    public void connectionManagerConnectsQueuesAndTopicsAndReleasesThem() throws Exception {
        JmsConnectionManager manager = JmsConnectionManager.Factory.getInstance().getJmsConnectionManager(newService());
        manager.testConnection(configuration(brokerUrl, "-", "-"), new Properties());

        JmsConnection queue = manager.createConnection(configuration(brokerUrl, "dynamicQueues/orders", "dynamicQueues/orders"), new Properties(), true);
        JmsConnection topic = manager.createConnection(configuration(brokerUrl, "dynamicTopics/news", "dynamicTopics/news"), new Properties(),
                true, null, "jms-virt-test", "subscription");
        assertEquals("to the queue", roundTrip(queue, "to the queue"));
        assertTrue(topic.getConsumer() instanceof TopicSubscriber);
        assertEquals("to the topic", roundTrip(topic, "to the topic"));

        manager.release();
        assertTrue(manager.getConnections().isEmpty());
        try {
            queue.getSession().createTextMessage();
            fail();
        } catch (javax.jms.IllegalStateException e) {
            // the session is closed
        }
    }

    @Test
    public void testConnectionLeavesNoConnectionOpenOnTheBroker() throws Exception {
        JmsConnectionManager manager = JmsConnectionManager.Factory.getInstance().getJmsConnectionManager(newService());
        int open = broker.getTransportConnectors().get(0).getConnections().size();
        manager.testConnection(configuration(brokerUrl, "-", "-"), new Properties());
        assertOpenOnTheBroker(open);
    }

    private static void assertOpenOnTheBroker(int open) throws InterruptedException {
        // the broker takes the connection and hears of its close in its own threads
        Thread.sleep(1000);
        for (int i = 0; i < 50 && broker.getTransportConnectors().get(0).getConnections().size() > open; i++) {
            Thread.sleep(100);
        }
        assertEquals(open, broker.getTransportConnectors().get(0).getConnections().size());
    }

    @Test
    public void routeAddedByNameAndSetUpByHandAnswers() throws Exception {
        JmsMockService service = newService();
        JmsMockOperation route = service.createNewMockOperation("jms://local::queue_named::-");
        route.copyValuesFrom(configuration(brokerUrl, "dynamicQueues/named", "-"));
        route.addNewMockResponse("Named").setResponseContent("named");
        assertEquals(List.of("named"), answers(injector.getInstance(JmsVirtEngine.class), service, "named"));
    }

    @Test
    public void hermesSessionsConnectToTheirQueues() throws Exception {
        File hermesFolder = Files.createTempDirectory("hermes").toFile();
        Files.write(new File(hermesFolder, Hermes.CONFIG_FILE).toPath(), Arrays.asList(
                "local.initialContextFactory=org.apache.activemq.jndi.ActiveMQInitialContextFactory",
                "local.providerUrl=" + brokerUrl, "local.queues=hermes"));
        JmsMockService service = newService();
        service.getProject().setHermesConfig(hermesFolder.getPath());
        JmsConnectionManager manager = JmsConnectionManager.Factory.getInstance().getJmsConnectionManager(service);

        JmsConnection connection = manager.createConnection(new JMSEndpoint("jms://local::queue_hermes::queue_hermes"));
        assertEquals("[queue_hermes]", JmsConfigUtils.getDestinations(service.getProject(), "local").toString());
        assertEquals("through Hermes", roundTrip(connection, "through Hermes"));
        int connected = broker.getTransportConnectors().get(0).getConnections().size();
        manager.release();
        for (int i = 0; i < 50 && broker.getTransportConnectors().get(0).getConnections().size() >= connected; i++) {
            Thread.sleep(100);
        }

        // an endpoint with neither destination gives no connection, and leaves none open
        int open = broker.getTransportConnectors().get(0).getConnections().size();
        assertNull(manager.createConnection(new JMSEndpoint("jms://local::-::-")));
        assertOpenOnTheBroker(open);
    }

    @Test
    public void routesAnswerOnTheReplyToAndUnreachableRouteIsNamed() throws Exception {
        JmsMockService service = newService();
        service.getProject().setPropertyValue("broker", brokerUrl);
        JmsMockOperation text = service.createNewMockOperation(configuration("${#Project#broker}", "dynamicQueues/text", "-"));
        text.addNewMockResponse("Text").setResponseContent("pong");
        JmsMockResponse map = service.createNewMockOperation(configuration(brokerUrl, "dynamicQueues/map", "-")).addNewMockResponse("Map");
        map.setType(JmsMessageType.MAP);
        map.setResponseContent("message.setString('greeting', 'hello from ' + mockResponse.name)");
        JmsMockOperation unreachable;
        try (ServerSocket closed = new ServerSocket(0)) {
            unreachable = service.createNewMockOperation(configuration("tcp://127.0.0.1:" + closed.getLocalPort(), "dynamicQueues/lost", "-"));
        }
        List<String> errors = new ArrayList<>();
        XDialogs dialogs = UISupport.getDialogs();
        UISupport.setDialogs(new RecordingDialogs(errors));

        JmsVirtEngine engine = injector.getInstance(JmsVirtEngine.class);
        JmsVirtRunner runner = engine.startRoutes(new JmsVirt(service, ListenerRegistry.getInstance()));
        UISupport.setDialogs(dialogs);
        Connection client = new ActiveMQConnectionFactory(brokerUrl).createConnection();
        try {
            assertEquals("The following JMS routes could not be started:\n" + unreachable.getName(), errors.get(0));
            client.start();
            Session session = client.createSession(false, Session.AUTO_ACKNOWLEDGE);
            TextMessage textAnswer = (TextMessage) ask(session, "text", "c-1");
            assertEquals("pong", textAnswer.getText());
            assertEquals("c-1", textAnswer.getJMSCorrelationID());
            assertEquals(10, textAnswer.getIntProperty("jmsVirtTTL"));
            assertEquals(4, ask(session, "text", "c-3", 5).getIntProperty("jmsVirtTTL"));
            MapMessage mapAnswer = (MapMessage) ask(session, "map", "c-2");
            assertEquals("hello from Map", mapAnswer.getString("greeting"));
            assertEquals("c-2", mapAnswer.getJMSCorrelationID());
        } finally {
            client.close();
            engine.stop(runner);
        }
    }

    @Test
    public void aRouteDeletedFromARunningVirtIsNoLongerAnsweredAndTheOtherStillIs() throws Exception {
        JmsMockService service = newService();
        service.createNewMockOperation(configuration(brokerUrl, "dynamicQueues/kept", "-")).addNewMockResponse("Kept").setResponseContent("kept");
        JmsMockOperation deleted = service.createNewMockOperation(configuration(brokerUrl, "dynamicQueues/deleted", "-"));
        deleted.addNewMockResponse("Deleted").setResponseContent("deleted");
        JmsVirtEngine engine = injector.getInstance(JmsVirtEngine.class);
        JmsVirt virt = new JmsVirt(service, ListenerRegistry.getInstance());
        JmsVirtRunner runner = engine.startRoutes(virt);

        service.removeMockOperation(deleted);
        // the runner hears of it and restarts the virt: it stops, and the licence check refuses the
        // new start, so the routes left are started again from behind the check
        for (int i = 0; i < 50 && runner.isRunning(); i++) {
            Thread.sleep(100);
        }
        assertFalse(runner.isRunning());
        runner = engine.startRoutes(virt);
        Connection client = new ActiveMQConnectionFactory(brokerUrl).createConnection();
        try {
            client.start();
            Session session = client.createSession(false, Session.AUTO_ACKNOWLEDGE);
            TemporaryQueue unanswered = session.createTemporaryQueue();
            TextMessage request = session.createTextMessage("ping");
            request.setJMSReplyTo(unanswered);
            session.createProducer(session.createQueue("deleted")).send(request);
            assertEquals("kept", ((TextMessage) ask(session, "kept", "c-5")).getText());
            assertNull(session.createConsumer(unanswered).receive(1000));
        } finally {
            client.close();
            engine.stop(runner);
        }
    }

    private static Message ask(Session session, String queue, String correlationId) throws Exception {
        return ask(session, queue, correlationId, 0);
    }

    /**
     * Starts the virt from behind the licence check and gives the texts (a map's entries) that it
     * answers to a message sent to each queue, in turn, with the queue's name as its text.
     */
    public static List<String> answers(JmsVirtEngine engine, JmsMockService service, String... queues) throws Exception {
        JmsVirtRunner runner = engine.startRoutes(new JmsVirt(service, ListenerRegistry.getInstance()));
        Connection client = new ActiveMQConnectionFactory(brokerUrl).createConnection();
        try {
            client.start();
            Session session = client.createSession(false, Session.AUTO_ACKNOWLEDGE);
            List<String> answers = new ArrayList<>();
            for (String queue : queues) {
                Message answer = ask(session, queue, queue);
                answers.add(answer instanceof MapMessage ? ((ActiveMQMapMessage) answer).getContentMap().toString()
                        : ((TextMessage) answer).getText());
            }
            return answers;
        } finally {
            client.close();
            engine.stop(runner);
        }
    }

    /**
     * Sends the correlation id as text to the queue and waits for the answer on a reply-to queue; a
     * hop count above 0 is sent as the message's hop-count property.
     */
    private static Message ask(Session session, String queue, String correlationId, int hopCount) throws Exception {
        TemporaryQueue replyTo = session.createTemporaryQueue();
        TextMessage request = session.createTextMessage(correlationId);
        if (hopCount > 0) {
            request.setIntProperty("jmsVirtTTL", hopCount);
        }
        request.setJMSCorrelationID(correlationId);
        request.setJMSReplyTo(replyTo);
        session.createProducer(session.createQueue(queue)).send(request);
        MessageConsumer answers = session.createConsumer(replyTo);
        Message answer = answers.receive(10000);
        answers.close();
        return answer;
    }

    /**
     * The level of each assertion and whether it passed, by the message that it checked, as the virt
     * posts the results with its answers.
     */
    public static class AssertionResults {
        final Map<String, List<String>> byMessage = new ConcurrentSkipListMap<>();

        @Handler
        public void answered(SvpOnJmsVirtResponseMessage message) {
            byMessage.put(message.getMessageRoute().getRequestContent(), message.getVirtAssertionResults().stream()
                    .map(result -> result.getMessage().replaceAll("(?s):.*", "") + " " + result.isPassed()).collect(Collectors.toList()));
        }
    }

    @Test
    public void assertionOfTheVirtChecksEachMessageAndTheResponseScriptSeesTheRequestItAnswers() throws Exception {
        JmsMockService service = newService();
        ((GroovyScriptAssertion) service.addAssertion(GroovyScriptAssertion.ID)).setScriptText("assert messageExchange.requestContent == 'good'");
        // the composite queue "good,bad" of the route takes the messages sent to either
        JmsMockOperation route = service.createNewMockOperation(configuration(brokerUrl, "dynamicQueues/good,bad", "-"));
        ((GroovyScriptAssertion) route.addAssertion(GroovyScriptAssertion.ID)).setScriptText("assert messageExchange.requestContent.size() == 3");
        JmsMockResponse echo = route.addNewMockResponse("Echo");
        echo.setType(JmsMessageType.MAP);
        echo.setResponseContent("message.setString('asked', mockRequest.message.text)");
        AssertionResults results = new AssertionResults();
        EventBus.getEventBus().register(results);
        try {
            assertEquals(List.of("{asked=good}", "{asked=bad}"), answers(injector.getInstance(JmsVirtEngine.class), service, "good", "bad"));
            for (int i = 0; i < 50 && results.byMessage.size() < 2; i++) {
                Thread.sleep(100);
            }
            assertEquals("{bad=[Virtual Service Level false, Operation Level true], good=[Virtual Service Level true, Operation Level false]}",
                    results.byMessage.toString());
        } finally {
            EventBus.getEventBus().unregister(results);
        }
    }

    @Test
    public void dataSourceChosenInTheResponseEditorFeedsTheAnswers() throws Exception {
        JmsMockService service = newService();
        VirtDataSource people = new VirtDataSource("People", Collections.singletonList("Name"));
        // a grid has a first row from the start
        ((GridDataSource) people.getDataSource()).getTable().getModel().setValueAt("Ada", 0, 0);
        service.getDataSources().addVirtDataSource(people);
        JmsMockResponse response = service.createNewMockOperation(configuration(brokerUrl, "dynamicQueues/people", "-"))
                .addNewMockResponse("Greeting");
        response.setResponseContent("hello ${Name}");

        JComboBox<?>[] combo = new JComboBox<?>[1];
        SwingUtilities.invokeAndWait(() -> {
            JmsResponseInspector editor = new JmsResponseInspector(response);
            AbstractXmlInspector inspector = editor.getInspectorTabs().getInspectors().get(0);
            // behind the licence check of the tab
            combo[0] = VirtEditorInspectorsTest.find(inspector.getComponent(), JComboBox.class).get(0);
            combo[0].setSelectedItem("People");
        });
        assertEquals("People", response.getDataSourceName());

        assertEquals(List.of("hello Ada"), answers(injector.getInstance(JmsVirtEngine.class), service, "people"));
    }

    @Test
    public void sendDestinationOfResponseIsReadBackAfterSaving() {
        JmsMockOperation operation = newService().createNewMockOperation(configuration(brokerUrl, "dynamicQueues/in", "dynamicQueues/out\\x"));
        JmsMockResponse response = operation.addNewMockResponse("Response");
        response.beforeSave();

        JmsMockResponse reloaded = new JmsMockResponse(response.getConfig(), operation);
        assertEquals("dynamicQueues/out\\x", reloaded.getSendDestinationConfiguration().getSendDestinationJndiName());
        assertTrue(reloaded.getSendDestinationConfiguration().isIdenticalTo(response.getSendDestinationConfiguration()));
    }

    @Test
    public void startIsRefusedWithoutLicence() throws Exception {
        try {
            injector.getInstance(SvpEngine.class).start(new JmsVirt(newService(), ListenerRegistry.getInstance()));
            fail();
        } catch (SvpException e) {
            assertTrue(e.getMessage().contains("No license was found"));
        }
    }

    private static class RecordingDialogs implements XDialogs {
        private final List<String> errors;

        RecordingDialogs(List<String> errors) {
            this.errors = errors;
        }

        public void showErrorMessage(String message) {
            errors.add(message);
        }

        public void showInfoMessage(String message) {
        }

        public void showInfoMessage(String message, String title) {
        }

        public boolean confirm(String question, String title) {
            return false;
        }

        public void showExtendedInfo(String title, String description, String content, Dimension size) {
        }
    }
}
