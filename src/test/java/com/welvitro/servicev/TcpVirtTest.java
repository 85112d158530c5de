package com.welvitro.servicev;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.google.inject.Injector;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.impl.tcp.TcpVirtRunner;
import com.welvitro.servicev.core.engine.impl.tcp.TcpVirtualService;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.ByteSequenceStrategy;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.ExtractLengthStrategy;
import com.welvitro.servicev.core.engine.impl.tcp.handlers.TcpClientToVirtConnectionAcceptor;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.impl.tcp.TcpMockOperation;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtMockService;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class TcpVirtTest {
    /**
     * One injector serves the whole class, with outside traffic restricted. It is made when the
     * class loads.
     */
    private static final Injector injector = ServiceVTestSupport.injector(true, false);
    private final List<TcpVirtRunner> runners = new ArrayList<>();

    @After
    public void stopVirts() {
        // Stops every runner a test started, so its port is freed for the next test.
        runners.forEach(TcpVirtRunner::onStop);
    }

    private static byte[] bytes(String text) {
        return text.getBytes(StandardCharsets.US_ASCII);
    }

    private TcpVirtMockService newService() throws Exception {
        TcpVirtMockService service = (TcpVirtMockService) new WsdlProjectPro().addNewCustomMockService("tcp", "TCP");
        // The first free port from 19000 upward.
        service.setPort(injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19000));
        return service;
    }

    private static void addOperation(TcpVirtMockService service, String request, byte[] response) {
        TcpMockOperation operation = service.createNewMockOperation(request);
        // The request bytes equal the operation's name, which is how the tests look operations up.
        operation.setBinaryData(bytes(request));
        operation.addNewMockResponse("Response").setBinaryData(response);
    }

    /**
     * What TcpVirtEngine.doStart does after its licence check.
     */
    private TcpVirtualService start(TcpVirtMockService service, Optional<Set<String>> acceptedAddresses) throws Exception {
        TcpVirtualService virt = new TcpVirtualService(service, ListenerRegistry.getInstance());
        // Optional.empty() is used where a local client must get in. A present set is what refuses
        // the client in clientOutsideLocalAddressesIsRefused.
        TcpVirtRunner runner = new TcpVirtRunner(virt, new TcpClientToVirtConnectionAcceptor(virt, acceptedAddresses),
                injector.getInstance(ReadyApiEventBus.class));
        runners.add(runner);
        // Started directly, skipping the engine's licence check that startIsRefusedWithoutLicence
        // runs into.
        runner.onStart();
        return virt;
    }

    private static byte[] exchange(int port, byte[] request, int responseLength) throws Exception {
        try (Socket socket = new Socket("localhost", port)) {
            socket.getOutputStream().write(request);
            // Blocks until responseLength bytes arrive or the peer closes, for at most 5 seconds
            // per read.
            return ServiceVTestSupport.read(socket, responseLength);
        }
    }

    @Test
    public void startIsRefusedWithoutLicence() throws Exception {
        TcpVirtualService virt = new TcpVirtualService(newService(), ListenerRegistry.getInstance());
        try {
            // The engine's start checks the licence first, and the test injector has none.
            injector.getInstance(SvpEngine.class).start(virt);
            fail();
        } catch (SvpException e) {
            assertTrue(e.getMessage().contains("No license was found"));
        }
    }

    @Test
    public void delimitedRequestsGetTheirResponses() throws Exception {
        TcpVirtMockService service = newService();
        ByteSequenceStrategy requestDelimiter = new ByteSequenceStrategy(service);
        // Hex for the newline byte, used as the delimiter both ways.
        requestDelimiter.parseParamsFromString("0a");
        ByteSequenceStrategy responseDelimiter = new ByteSequenceStrategy(service);
        responseDelimiter.parseParamsFromString("0a");
        service.setRequestDelimiterStrategy(requestDelimiter);
        service.setResponseDelimiterStrategy(responseDelimiter);
        addOperation(service, "PING", bytes("PONG"));
        addOperation(service, "TIME", bytes("NOON"));
        start(service, Optional.empty());

        // Both requests go in one write and are split at the newline. Each response gets a newline
        // appended: 4 + 1 + 4 + 1 = 10 bytes.
        assertEquals("PONG\nNOON\n", new String(exchange(service.getPort(), bytes("PING\nTIME\n"), 10), StandardCharsets.US_ASCII));
    }

    @Test
    public void lengthFieldFramesRequests() throws Exception {
        TcpVirtMockService service = newService();
        ExtractLengthStrategy lengthField = new ExtractLengthStrategy(service);
        // Each request frame is a length byte followed by that many bytes: 4, then "PING".
        lengthField.parseParamsFromString("SIGNED_8_BIT:0:1");
        service.setRequestDelimiterStrategy(lengthField);
        // No response strategy is set, so each response carries its own length byte: 5 bytes each,
        // 10 for the two.
        addOperation(service, "PING", new byte[]{4, 'P', 'O', 'N', 'G'});
        addOperation(service, "TIME", new byte[]{4, 'N', 'O', 'O', 'N'});
        start(service, Optional.empty());

        assertArrayEquals(new byte[]{4, 'P', 'O', 'N', 'G', 4, 'N', 'O', 'O', 'N'},
                exchange(service.getPort(), new byte[]{4, 'P', 'I', 'N', 'G', 4, 'T', 'I', 'M', 'E'}, 10));
    }

    @Test
    public void unmatchedRequestIsRoutedToTargetAndRecorded() throws Exception {
        // Port 0 takes any free port. The socket is bound to loopback with a backlog of one, for
        // the single connection.
        try (ServerSocket target = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Thread server = new Thread(() -> {
                try (Socket client = target.accept()) {
                    byte[] request = ServiceVTestSupport.read(client, 4);
                    OutputStream out = client.getOutputStream();
                    out.write(bytes("REAL" + new String(request, StandardCharsets.US_ASCII)));
                    out.flush();
                    // Holds the connection open until the virt closes it or the 5-second timeout
                    // passes, so the reply is not cut off by an early close.
                    ServiceVTestSupport.read(client, 1);
                } catch (Exception e) {
                    // the test fails on the missing reply
                }
            });
            server.start();
            TcpVirtMockService service = newService();
            // In route mode the request goes to the target. With unmatched recording on, the
            // target's answer is stored as a new operation.
            service.setRouteModeEnabled(true);
            service.setAddUnmatchedOperation(true);
            service.setTargetSocket("localhost:" + target.getLocalPort());
            start(service, Optional.empty());

            // "WHAT" matches no operation. The target answers "REAL" plus the request, 8 bytes in
            // all.
            assertEquals("REALWHAT", new String(exchange(service.getPort(), bytes("WHAT"), 8), StandardCharsets.US_ASCII));
            TcpMockOperation recorded = service.findOperation(bytes("WHAT")).get();
            assertArrayEquals(bytes("REALWHAT"), recorded.getMockResponseAt(0).getBinaryData());
        }
    }

    @Test
    public void clientOutsideLocalAddressesIsRefused() throws Exception {
        TcpVirtMockService service = newService();
        addOperation(service, "PING", bytes("PONG"));
        start(service, Optional.of(injector.getInstance(MachineResourceService.class).getLocalHostsAddresses()));

        try (Socket socket = new Socket()) {
            // A loopback address other than 127.0.0.1. The test relies on it not being among the
            // local host addresses.
            socket.bind(new InetSocketAddress("127.0.0.2", 0));
            socket.connect(new InetSocketAddress("localhost", service.getPort()));
            socket.getOutputStream().write(bytes("PING"));
            // The refusal text comes back and the connection closes, so reading up to 100 bytes
            // returns only that text.
            assertEquals("Remote access not allowed", new String(ServiceVTestSupport.read(socket, 100), StandardCharsets.US_ASCII));
        }
    }
}
