package com.welvitro.servicev;

import com.eviware.soapui.config.EventHandlerConfig;
import com.eviware.soapui.impl.WsdlInterfaceFactory;
import com.eviware.soapui.impl.rest.RestRequestInterface.HttpMethod;
import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockService;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.google.inject.Injector;
import com.sun.net.httpserver.HttpServer;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIRestVirt;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIWsdlVirt;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.VirtDispatchException;
import com.welvitro.servicev.core.model.http.HttpVirtRequest;
import com.welvitro.servicev.core.model.http.HttpVirtResponse;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class HttpVirtTest {
    private final List<VirtRunner> runners = new ArrayList<>();
    private SvpEngine engine;

    @After
    public void stopVirts() throws Exception {
        for (VirtRunner runner : runners) {
            if (engine.getVirtRunner(runner.getVirt()) != null) {
                engine.stop(runner);
            }
        }
    }

    private VirtRunner start(Injector injector, Object virt) throws Exception {
        engine = injector.getInstance(SvpEngine.class);
        VirtRunner runner = engine.start((com.welvitro.servicev.core.model.Virt) virt);
        runners.add(runner);
        return runner;
    }

    static RestMockService restService(Injector injector, String path) throws Exception {
        RestMockService service = new WsdlProjectPro().addNewRestMockService("rest");
        service.setPort(injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19100));
        service.setPath(path);
        RestMockResponse users = service.addNewMockAction("/users", HttpMethod.GET).addNewMockResponse("users");
        users.setResponseContent("[\"ann\"]");
        users.addResponseHeader("X-Virt", "yes");
        RestMockAction orders = service.addNewMockAction("/orders", HttpMethod.POST);
        orders.addNewMockResponse("created").setResponseHttpStatus(201);
        orders.getMockResponseAt(0).setResponseContent("{\"id\":7}");
        return service;
    }

    static HttpURLConnection request(int port, String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml");
            connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        }
        return connection;
    }

    static String content(HttpURLConnection connection) throws Exception {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return in == null ? "" : IOUtils.toString(in, StandardCharsets.UTF_8);
    }

    @Test
    public void restVirtAnswersEachResourceWithCors() throws Exception {
        Injector injector = ServiceVTestSupport.injector(false, false);
        RestMockService service = restService(injector, "/api");
        SoapUIRestVirt virt = new SoapUIRestVirt(service, ListenerRegistry.getInstance());
        virt.setCorsEnabled(true);
        start(injector, virt);

        HttpURLConnection users = request(service.getPort(), "GET", "/api/users", null);
        assertEquals(200, users.getResponseCode());
        assertEquals("yes", users.getHeaderField("X-Virt"));
        assertEquals("*", users.getHeaderField("Access-Control-Allow-Origin"));
        assertEquals("[\"ann\"]", content(users));
        HttpURLConnection orders = request(service.getPort(), "POST", "/api/orders", "{}");
        assertEquals(201, orders.getResponseCode());
        assertEquals("{\"id\":7}", content(orders));
        assertEquals(404, request(service.getPort(), "GET", "/api/elsewhere", null).getResponseCode());
    }

    @Test
    public void responseIsExpandedAlsoWithoutADataSource() throws Exception {
        Injector injector = ServiceVTestSupport.injector(false, false);
        RestMockService service = restService(injector, "/api");
        service.addNewMockAction("/java", HttpMethod.GET).addNewMockResponse("java").setResponseContent("Java ${java.specification.version}");
        start(injector, new SoapUIRestVirt(service, ListenerRegistry.getInstance()));
        assertEquals("Java " + System.getProperty("java.specification.version"), content(request(service.getPort(), "GET", "/api/java", null)));
    }

    @Test
    public void soapVirtAnswersEachOperation() throws Exception {
        Injector injector = ServiceVTestSupport.injector(false, false);
        WsdlMockService service = new WsdlProjectPro().addNewMockService("soap");
        service.setPort(injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19200));
        service.setPath("/soap");
        for (String operation : new String[]{"GetPrice", "GetStock"}) {
            service.addNewMockOperation(operation).addNewMockResponse("r").setResponseContent("<r>" + operation + "</r>");
        }
        start(injector, new SoapUIWsdlVirt(service, ListenerRegistry.getInstance()));

        for (String operation : new String[]{"GetPrice", "GetStock"}) {
            String envelope = "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><m:" + operation
                    + " xmlns:m=\"urn:shop\"/></s:Body></s:Envelope>";
            HttpURLConnection connection = request(service.getPort(), "POST", "/soap", envelope);
            assertEquals(200, connection.getResponseCode());
            assertEquals("<r>" + operation + "</r>", content(connection));
        }
    }

    @Test
    public void virtGeneratedFromASoap12BindingAnswersWithTheSoap12ContentType() throws Exception {
        Injector injector = ServiceVTestSupport.injector(false, false);
        File wsdl = File.createTempFile("soap12", ".wsdl");
        FileUtils.writeStringToFile(wsdl, FileUtils.readFileToString(new File("src/test/resources/apis/two-operations.wsdl"), StandardCharsets.UTF_8)
                .replace("http://schemas.xmlsoap.org/wsdl/soap/", "http://schemas.xmlsoap.org/wsdl/soap12/"), StandardCharsets.UTF_8);
        WsdlProjectPro project = new WsdlProjectPro();
        WsdlMockService service = (WsdlMockService) new GenerateMockServiceAction()
                .generateMockService(WsdlInterfaceFactory.importWsdl(project, wsdl.getPath(), false)[0], true, null);
        service.setPort(injector.getInstance(MachineResourceService.class).findFreePortStartingFrom(19300));
        start(injector, new SoapUIWsdlVirt(service, ListenerRegistry.getInstance()));

        HttpURLConnection connection = request(service.getPort(), "POST", service.getPath(), "<s:Envelope xmlns:s=\"http://www.w3.org/2003/05/soap-envelope\">"
                + "<s:Body><c:Negate xmlns:c=\"http://example.org/calc\"><c:a>1</c:a></c:Negate></s:Body></s:Envelope>");
        assertEquals(200, connection.getResponseCode());
        assertTrue(connection.getContentType(), connection.getContentType().startsWith("application/soap+xml"));
    }

    @Test
    public void overviewListsTheOperationsOfARestVirt() throws Exception {
        Injector injector = ServiceVTestSupport.injector(false, false);
        RestMockService service = restService(injector, "/");
        start(injector, new SoapUIRestVirt(service, ListenerRegistry.getInstance()));

        String page = content(request(service.getPort(), "GET", "/virt_overview", null));
        assertTrue(page, page.contains("GET /users</a> (1 response)") && page.contains("POST /orders</a> (1 response)"));
    }

    @Test
    public void externalRequestIsForbiddenWhenOutsideTrafficIsRestricted() throws Exception {
        Injector injector = ServiceVTestSupport.injector(true, false);
        RestMockService service = restService(injector, "/api");
        start(injector, new SoapUIRestVirt(service, ListenerRegistry.getInstance()));

        try (Socket socket = new Socket()) {
            socket.bind(new InetSocketAddress("127.0.0.2", 0));
            socket.connect(new InetSocketAddress("localhost", service.getPort()));
            OutputStream out = socket.getOutputStream();
            out.write("GET /api/users HTTP/1.0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            String answer = IOUtils.toString(socket.getInputStream(), StandardCharsets.US_ASCII);
            assertTrue(answer, answer.startsWith("HTTP/1.1 403"));
        }
        assertEquals(200, request(service.getPort(), "GET", "/api/users", null).getResponseCode());
    }

    @Test
    public void harLogHoldsTheExchanges() throws Exception {
        String home = System.getProperty("user.home");
        File dir = Files.createTempDirectory("har").toFile();
        System.setProperty("user.home", dir.getAbsolutePath());
        try {
            Injector injector = ServiceVTestSupport.injector(false, true);
            RestMockService service = restService(injector, "/api");
            VirtRunner runner = start(injector, new SoapUIRestVirt(service, ListenerRegistry.getInstance()));
            content(request(service.getPort(), "GET", "/api/users", null));
            Thread.sleep(500);
            engine.stop(runner);

            File[] logs = new File(dir, ".readyapi/logs/virts").listFiles();
            assertEquals(1, logs.length);
            String har = FileUtils.readFileToString(logs[0], StandardCharsets.UTF_8);
            assertTrue(har, logs[0].getName().startsWith("rest-") && har.contains("\"url\":\"http://localhost:" + service.getPort() + "/api/users\"")
                    && har.contains("\"status\":200"));
        } finally {
            System.setProperty("user.home", home);
        }
    }

    @Test
    public void stoppingFreesThePortAndOverlappingVirtIsRefused() throws Exception {
        Injector injector = ServiceVTestSupport.injector(false, false);
        RestMockService service = restService(injector, "/api");
        VirtRunner runner = start(injector, new SoapUIRestVirt(service, ListenerRegistry.getInstance()));
        RestMockService overlapping = restService(injector, "/api");
        overlapping.setPort(service.getPort());
        try {
            engine.start(new SoapUIRestVirt(overlapping, ListenerRegistry.getInstance()));
            fail();
        } catch (SvpException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("conflicts with existing Virtual Service"));
        }

        engine.stop(runner);
        new ServerSocket(service.getPort()).close();
    }

    @Test
    public void requestGoesToTheVirtWithTheLongestMatchingPathOnItsPort() throws Exception {
        Injector injector = ServiceVTestSupport.injector(false, false);
        String[] paths = {"/p", "/p/q", "/p/q/r", "/p/q/r/s"};
        int port = 0;
        for (String path : paths) {
            RestMockService service = restService(injector, path);
            port = port == 0 ? service.getPort() : port;
            service.setPort(port);
            ((RestMockResponse) service.getMockOperationAt(0).getMockResponseAt(0)).setResponseContent(path);
            start(injector, new SoapUIRestVirt(service, ListenerRegistry.getInstance()));
        }

        for (String path : paths) {
            assertEquals(path, content(request(port, "GET", path + "/users", null)));
        }
    }

    @Test
    public void routedRequestRunsTheRouteEventHandlersOfTheVirtsProject() throws Exception {
        List<String> received = new ArrayList<>();
        HttpServer target = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        target.createContext("/", exchange -> {
            received.addAll(exchange.getRequestHeaders().getOrDefault("X-Route", Arrays.asList()));
            exchange.sendResponseHeaders(202, -1);
            exchange.close();
        });
        target.start();
        try {
            Injector injector = ServiceVTestSupport.injector(false, false);
            RestMockService service = restService(injector, "/api");
            service.setRouteModeEnabled(true);
            service.setRouteUnmatchedOperation(true);
            service.setRouteEndpoint("http://127.0.0.1:" + target.getAddress().getPort());
            for (Object[] handler : new Object[][]{{service.getProject(), "Failing", "MockRunListener.beforeRoute", "throw new IllegalStateException()"},
                    {service.getProject(), "Header", "MockRunListener.beforeRoute", "httpRequest.addHeader('X-Route', 'before')"},
                    {service.getProject(), "Status", "MockRunListener.afterRoute", "project.setPropertyValue('status', '' + messageExchange.mockResult.statusCode)"},
                    {service.getProject(), "Other event", "MockRunListener.onMockRequest", "httpRequest.addHeader('X-Route', 'other event')"},
                    {new WsdlProjectPro(), "Other project", "MockRunListener.beforeRoute", "httpRequest.addHeader('X-Route', 'other project')"}}) {
                EventHandlerConfig config = ((WsdlProject) handler[0]).getConfig().addNewEventHandler();
                config.setName((String) handler[1]);
                config.setType((String) handler[2]);
                config.setScript((String) handler[3]);
            }
            // from behind the licence check that routing asks for
            start(injector, new SoapUIRestVirt(service, ListenerRegistry.getInstance()) {
                @Override
                protected HttpVirtResponse regularDispatch(HttpVirtRequest req) throws VirtDispatchException {
                    try {
                        return getHttpVirtResponse(req, true);
                    } catch (Exception e) {
                        throw new VirtDispatchException(e);
                    }
                }
            });

            assertEquals(202, request(service.getPort(), "GET", "/api/elsewhere", null).getResponseCode());
            assertEquals(Arrays.asList("before"), received);
            assertEquals("202", service.getProject().getPropertyValue("status"));
        } finally {
            target.stop(0);
        }
    }
}
