package com.welvitro.servicev;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.inject.Injector;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.impl.jdbc.JdbcVirt;
import com.welvitro.servicev.core.engine.impl.jdbc.JdbcVirtRunner;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.http.impl.SerializableMockResultMessageExchange;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockMessageExchange;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockOperation;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockResult;
import com.welvitro.servicev.core.model.impl.jdbc.JdbcMockService;
import com.welvitro.servicev.jdbc.driver.JdbcVirtConnection;
import com.welvitro.servicev.jdbc.driver.JdbcVirtConnector;
import com.welvitro.servicev.jdbc.driver.StatementKey;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import javax.sql.rowset.RowSetProvider;
import javax.sql.rowset.WebRowSet;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class JdbcVirtTest {
    private static final Injector injector = ServiceVTestSupport.injector(true, false);
    private final List<JdbcVirtRunner> runners = new ArrayList<>();

    @After
    public void stopVirts() {
        runners.forEach(JdbcVirtRunner::onStop);
    }

    private static JdbcMockService newService() throws Exception {
        JdbcMockService service = (JdbcMockService) new WsdlProjectPro().addNewCustomMockService("jdbc", "JDBC");
        service.setPort(injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19100));
        JdbcMockOperation people = service.createNewMockOperation(new StatementKey("select * from people", "shop", "public"));
        people.addNewMockResponse("People").setResponseContent("<ResultSet><Row><ID>1</ID><NAME>Ann</NAME></Row><Row><ID>2</ID><NAME>Bob</NAME></Row></ResultSet>");
        service.createNewMockOperation(new StatementKey("select count(*) from people", "shop", "public"))
                .addNewMockResponse("Count").setResponseContent("<ResultSet><Row><COUNT>2</COUNT></Row></ResultSet>");
        return service;
    }

    /**
     * What JdbcVirtEngine.doStart does after its licence check.
     */
    private JdbcVirt start(JdbcMockService service) throws Exception {
        JdbcVirt virt = new JdbcVirt(service, ListenerRegistry.getInstance());
        JdbcVirtConnector connector = new JdbcVirtConnector(new JdbcVirtConnection(virt), virt.getPort(),
                Optional.of(injector.getInstance(MachineResourceService.class).getLocalHostsAddresses()));
        JdbcVirtRunner runner = new JdbcVirtRunner(virt, connector, injector.getInstance(ReadyApiEventBus.class));
        runners.add(runner);
        runner.onStart();
        return virt;
    }

    /**
     * Runs the statement through the connector; gives the result set's rows, or the error.
     */
    private static String query(Socket socket, String sql) throws Exception {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeUTF("shop");
        out.writeUTF("public");
        out.writeUTF(sql);
        out.flush();
        DataInputStream in = new DataInputStream(socket.getInputStream());
        if (!in.readBoolean()) {
            return "error: " + in.readUTF();
        }
        byte[] xml = new byte[in.readInt()];
        in.readFully(xml);
        WebRowSet rows = RowSetProvider.newFactory().createWebRowSet();
        rows.readXml(new StringReader(new String(xml, StandardCharsets.UTF_8)));
        StringBuilder text = new StringBuilder();
        while (rows.next()) {
            for (int column = 1; column <= rows.getMetaData().getColumnCount(); column++) {
                text.append(rows.getMetaData().getColumnName(column)).append('=').append(rows.getString(column)).append(' ');
            }
        }
        return text.toString().trim();
    }

    @Test
    public void statementsGetTheResponseOfTheirOperation() throws Exception {
        JdbcVirt virt = start(newService());
        try (Socket socket = new Socket("localhost", virt.getPort())) {
            assertEquals("ID=1 NAME=Ann ID=2 NAME=Bob", query(socket, "select * from people"));
            assertEquals("COUNT=2", query(socket, "select count(*) from people"));
            assertEquals("error: No operation of jdbc matches the statement: catalog = shop, schema = public, SQL = select * from cars",
                    query(socket, "select * from cars"));
        }
    }

    @Test
    public void exchangeSnapshotIsReadBackFromJson() throws Exception {
        JdbcVirt virt = start(newService());
        try (Socket socket = new Socket("localhost", virt.getPort())) {
            query(socket, "select count(*) from people");
        }
        JdbcMockResult result = (JdbcMockResult) virt.getGenericMockService().getMockRunner().getMockResultAt(0);
        ObjectMapper mapper = new ObjectMapper();
        SerializableMockResultMessageExchange snapshot = mapper.readValue(mapper.writeValueAsString(
                new SerializableMockResultMessageExchange(new JdbcMockMessageExchange(result))), SerializableMockResultMessageExchange.class);
        assertEquals("select count(*) from people", snapshot.getRequestContent());
        assertEquals("<ResultSet><Row><COUNT>2</COUNT></Row></ResultSet>", snapshot.getMockResult().getResponseContent());
        assertEquals("select count(*) from people", snapshot.getModelItem().getName());
    }

    @Test
    public void clientOutsideLocalAddressesIsRefused() throws Exception {
        JdbcVirt virt = start(newService());
        try (Socket socket = new Socket()) {
            socket.bind(new InetSocketAddress("127.0.0.2", 0));
            socket.connect(new InetSocketAddress("localhost", virt.getPort()));
            assertEquals("error: Remote access not allowed", query(socket, "select * from people"));
        }
    }

    @Test
    public void cloneKeepsTheStatementKey() throws Exception {
        JdbcMockOperation people = newService().getMockOperationAt(0);
        JdbcMockOperation copy = people.createClone();
        assertEquals("Copy of select * from people", copy.getName());
        assertTrue(copy.matchesResultSetKey(new StatementKey("select * from people", "shop", "public")));
        assertFalse(copy.getId().equals(people.getId()));
    }

    @Test
    public void startIsRefusedWithoutLicence() throws Exception {
        try {
            injector.getInstance(SvpEngine.class).start(new JdbcVirt(newService(), ListenerRegistry.getInstance()));
            fail();
        } catch (SvpException e) {
            assertTrue(e.getMessage().contains("No license was found"));
        }
    }
}
