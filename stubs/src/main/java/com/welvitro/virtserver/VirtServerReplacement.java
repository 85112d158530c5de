/*
 * Replacement of the virt server, the separate program that virtual services are deployed to and
 * that no package registry serves. It answers the part of the server's REST API that
 * SvpServerClient calls (under /api/v1: deployments, deploy a zip, update, delete, start, stop,
 * download, metadata, tags, activity log), with Basic authentication (or the bare password for
 * the built-in user), keeps what is deployed to it while it runs, and starts and stops the
 * deployed HTTP (SOAP and REST) virts with the project's own engine, so a started virt answers on
 * its port. An encrypted project is opened with the password of the projectPassword header; a
 * deployment without it is refused. It also answers the discovery ping ("SVP_DISCOVERY" on UDP port 13572) on the address
 * of the discovery setting with "SERVICEV <name> <url> -".
 *
 * Start: mvn -q compile exec:java -Dexec.mainClass=com.welvitro.virtserver.VirtServerReplacement
 *        -Dexec.args="PORT [USER PASSWORD]"
 */
package com.welvitro.virtserver;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.config.SoapuiProjectDocumentConfig;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.inject.AbstractModule;
import com.google.inject.Injector;
import com.google.inject.name.Names;
import com.netflix.governator.guice.LifecycleInjector;
import com.welvitro.analytics.impl.EmptyProductInfo;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.RunMode;
import com.welvitro.ready.license.headless.HeadlessLicenseInitializerModule;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.ServiceVCoreModule;
import com.welvitro.servicev.core.ApiVersionLoader;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.license.VirtEngineLicense;
import com.welvitro.servicev.core.model.AuditLog;
import com.welvitro.servicev.core.model.DeploymentSummary;
import com.welvitro.servicev.core.model.DeploymentTag;
import com.welvitro.servicev.core.model.DeploymentTagUsage;
import com.welvitro.servicev.core.model.RemoteVirtState;
import com.welvitro.servicev.core.model.Virt;
import com.welvitro.servicev.core.model.VirtUpdateSummary;
import com.welvitro.servicev.core.model.http.HttpVirt;
import com.welvitro.servicev.core.model.http.impl.DefaultHttpVirtEngineLicense;
import com.welvitro.servicev.core.model.impl.DeploymentMetadata;
import com.welvitro.servicev.settings.DiscoverySettings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;

public class VirtServerReplacement extends AbstractHandler implements AutoCloseable {
    public static final int DISCOVERY_PORT = 13572;
    private static final String API = "/api/" + ApiVersionLoader.VERSION;

    private final SvpEngine engine;
    private final SoapUIVirtFactory virtFactory;
    private final String user;
    private final String password;
    private final int runningVirtsAllowed;
    private final ObjectMapper json = new ObjectMapper();
    private final Map<String, Deployment> deployments = new LinkedHashMap<>();
    private final Map<String, DeploymentTag> tags = new LinkedHashMap<>();
    private final List<AuditLog> activityLog = new ArrayList<>();
    private Server server;
    private DatagramSocket discoverySocket;
    private String url;

    private static class Deployment {
        private String id;
        private String projectXml;
        private Virt virt;
        private final List<DeploymentTag> tags = new ArrayList<>();
    }

    public VirtServerReplacement(Injector injector, String user, String password, int runningVirtsAllowed) {
        this.engine = injector.getInstance(SvpEngine.class);
        this.virtFactory = injector.getInstance(SoapUIVirtFactory.class);
        this.user = user;
        this.password = password;
        this.runningVirtsAllowed = runningVirtsAllowed;
    }

    /**
     * Listens on the loopback on the port given (0 for a free one) and answers discovery pings.
     */
    public String start(int port) throws Exception {
        server = new Server(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        server.setHandler(this);
        server.start();
        url = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        String address = ApplicationEnvironment.getSettings().getString(DiscoverySettings.BROADCAST_ADDRESS, DiscoverySettings.DEFAULT_BROADCAST_ADDRESS);
        discoverySocket = new DatagramSocket(new InetSocketAddress(InetAddress.getByName(address), DISCOVERY_PORT));
        Thread responder = new Thread(this::answerDiscovery, "virt-server-discovery-responder");
        responder.setDaemon(true);
        responder.start();
        return url;
    }

    private void answerDiscovery() {
        byte[] buffer = new byte[1024];
        try {
            while (!discoverySocket.isClosed()) {
                DatagramPacket ping = new DatagramPacket(buffer, buffer.length);
                discoverySocket.receive(ping);
                if ("SVP_DISCOVERY".equals(new String(ping.getData(), 0, ping.getLength(), StandardCharsets.US_ASCII))) {
                    byte[] answer = ("SERVICEV VirtServer@" + url.substring(url.lastIndexOf(':') + 1) + " " + url + " -").getBytes(StandardCharsets.US_ASCII);
                    discoverySocket.send(new DatagramPacket(answer, answer.length, ping.getSocketAddress()));
                }
            }
        } catch (IOException e) {
            // the socket was closed
        }
    }

    @Override
    public void close() throws Exception {
        synchronized (this) {
            for (Deployment deployment : deployments.values()) {
                stopVirt(deployment);
            }
        }
        if (discoverySocket != null) {
            discoverySocket.close();
        }
        if (server != null) {
            server.stop();
        }
    }

    @Override
    public synchronized void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException {
        baseRequest.setHandled(true);
        if (!authorized(request.getHeader("Authorization"))) {
            send(response, 401, error("Unauthorized"));
            return;
        }
        if (!target.startsWith(API)) {
            send(response, 404, error("No such resource: " + target));
            return;
        }
        String[] path = target.substring(API.length()).split("/");
        String method = request.getMethod();
        byte[] body = IOUtils.toByteArray(request.getInputStream());
        try {
            if (path.length >= 2 && path[1].equals("deployments")) {
                handleDeployments(path, method, request, body, response);
            } else if (path.length >= 2 && path[1].equals("tags")) {
                handleTags(path.length > 2 ? decode(path[2]) : null, method, request, body, response);
            } else if (target.equals(API + "/info/activity-log") && method.equals("GET")) {
                send(response, 200, activityLog);
            } else {
                send(response, 404, error("No such resource: " + target));
            }
        } catch (Exception e) {
            send(response, 500, error(String.valueOf(e.getMessage())));
        }
    }

    private void handleDeployments(String[] path, String method, HttpServletRequest request, byte[] body, HttpServletResponse response) throws Exception {
        if (path.length == 2) {
            if (method.equals("GET")) {
                List<DeploymentSummary> list = new ArrayList<>();
                for (Deployment deployment : deployments.values()) {
                    list.add(summary(deployment));
                }
                ObjectNode root = json.createObjectNode();
                root.set("Deployment Summary List", json.valueToTree(list));
                root.put("Number of Concurrent Running Virts Allowed", runningVirtsAllowed);
                send(response, 200, root);
            } else if (method.equals("POST")) {
                Deployment deployment = new Deployment();
                deployment.id = UUID.randomUUID().toString();
                load(deployment, body, request.getParameter("virtID"), request.getHeader("projectPassword"));
                deployments.put(deployment.id, deployment);
                log(request, "Deployed " + deployment.virt.getName());
                send(response, 201, summary(deployment));
            } else {
                send(response, 405, error(method + " not allowed"));
            }
            return;
        }
        Deployment deployment = deployments.get(path[2]);
        if (deployment == null) {
            send(response, 404, error("No deployment " + path[2]));
            return;
        }
        String sub = path.length > 3 ? path[3] : "";
        if (sub.isEmpty() && method.equals("PUT")) {
            boolean running = deployment.virt.getVirtRunner() != null;
            stopVirt(deployment);
            load(deployment, body, deployment.virt.getGenericMockService().getId(), request.getHeader("projectPassword"));
            if (running) {
                startVirt(deployment);
            }
            log(request, "Updated " + deployment.virt.getName());
            VirtUpdateSummary update = new VirtUpdateSummary();
            update.setDeploymentID(deployment.id);
            update.setVirtItem(summary(deployment).getVirtItem());
            send(response, 200, update);
        } else if (sub.isEmpty() && method.equals("DELETE")) {
            stopVirt(deployment);
            deployments.remove(deployment.id);
            log(request, "Deleted " + deployment.virt.getName());
            send(response, 200, summary(deployment));
        } else if (sub.equals("start") && method.equals("PUT")) {
            if (deployment.virt.getVirtRunner() == null && runningCount() >= runningVirtsAllowed) {
                send(response, 409, error("Limit of concurrently running virtual services reached."));
                return;
            }
            startVirt(deployment);
            log(request, "Started " + deployment.virt.getName());
            send(response, 200, summary(deployment));
        } else if (sub.equals("stop") && method.equals("PUT")) {
            stopVirt(deployment);
            log(request, "Stopped " + deployment.virt.getName());
            send(response, 200, summary(deployment));
        } else if (sub.equals("virt") && method.equals("GET")) {
            response.setHeader("X-Auto-Start-Virt", String.valueOf(deployment.virt.getVirtRunner() != null));
            response.setContentType("application/xml");
            response.setStatus(200);
            response.getOutputStream().write(deployment.projectXml.getBytes(StandardCharsets.UTF_8));
        } else if (sub.equals("metadata") && path.length == 4 && method.equals("PUT")) {
            int port = json.readValue(body, DeploymentMetadata.class).getPort();
            ((HttpVirt) deployment.virt).setPort(port);
            send(response, 200, summary(deployment));
        } else if (sub.equals("metadata") && path.length >= 5 && path[4].equals("tags")) {
            if (method.equals("POST")) {
                DeploymentTag tag = tag(json.readValue(body, DeploymentTag.class).getName());
                if (deployment.tags.stream().noneMatch(t -> t.getName().equals(tag.getName()))) {
                    deployment.tags.add(tag);
                }
            } else if (method.equals("DELETE") && path.length > 5) {
                String name = decode(path[5]);
                deployment.tags.removeIf(t -> t.getName().equals(name));
            }
            send(response, 200, summary(deployment));
        } else {
            send(response, 404, error("No such resource"));
        }
    }

    private void handleTags(String name, String method, HttpServletRequest request, byte[] body, HttpServletResponse response) throws IOException {
        if (name == null && method.equals("GET")) {
            if ("true".equals(request.getParameter("showUsage"))) {
                List<DeploymentTagUsage> usages = new ArrayList<>();
                for (DeploymentTag tag : tags.values()) {
                    DeploymentTagUsage usage = new DeploymentTagUsage();
                    usage.setTag(tag);
                    usage.setUsage((int) deployments.values().stream()
                            .filter(d -> d.tags.stream().anyMatch(t -> t.getName().equals(tag.getName()))).count());
                    usages.add(usage);
                }
                send(response, 200, usages);
            } else {
                send(response, 200, new ArrayList<>(tags.values()));
            }
        } else if (name == null && method.equals("POST")) {
            DeploymentTag given = json.readValue(body, DeploymentTag.class);
            DeploymentTag tag = tag(given.getName());
            tag.setDescription(given.getDescription());
            send(response, 201, tag);
        } else if (name != null && tags.containsKey(name) && method.equals("PUT")) {
            DeploymentTag given = json.readValue(body, DeploymentTag.class);
            DeploymentTag tag = tags.remove(name);
            tag.setName(given.getName());
            tag.setDescription(given.getDescription());
            tags.put(tag.getName(), tag);
            send(response, 200, tag);
        } else if (name != null && tags.containsKey(name) && method.equals("DELETE")) {
            tags.remove(name);
            for (Deployment deployment : deployments.values()) {
                deployment.tags.removeIf(t -> t.getName().equals(name));
            }
            send(response, 200, error("Deleted"));
        } else {
            send(response, 404, error("No tag " + name));
        }
    }

    private DeploymentTag tag(String name) {
        return tags.computeIfAbsent(name, DeploymentTag::new);
    }

    /**
     * Reads the project of the archive, opening an encrypted one with the (URL-encoded) password,
     * and takes the virtual service of the id given, or its first.
     */
    private void load(Deployment deployment, byte[] zip, String virtId, String password) throws Exception {
        String xml = null;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry = in.getNextEntry(); entry != null && xml == null; entry = in.getNextEntry()) {
                if (entry.getName().endsWith(".xml")) {
                    xml = IOUtils.toString(in, StandardCharsets.UTF_8);
                }
            }
        }
        if (xml == null) {
            throw new IOException("The archive holds no project");
        }
        SoapuiProjectDocumentConfig document = SoapuiProjectDocumentConfig.Factory.parse(xml);
        if (document.getSoapuiProject().isSetEncryptedContent()) {
            if (password == null) {
                throw new IOException("Project [" + document.getSoapuiProject().getName() + "] is encrypted; deploy it with its password");
            }
            try {
                document = WsdlProject.decrypt(document, decode(password));
            } catch (GeneralSecurityException e) {
                throw new IOException("The password does not open project [" + document.getSoapuiProject().getName() + "]");
            }
        }
        WsdlProjectPro project = new WsdlProjectPro(document, null);
        Map<String, GenericMockService> services = new LinkedHashMap<>(project.getAllMockServices());
        for (GenericMockService service : project.getCustomMockServiceList()) {
            services.put(service.getId(), service);
        }
        GenericMockService service = services.containsKey(virtId) ? services.get(virtId)
                : services.values().stream().findFirst().orElseThrow(() -> new IOException("The project holds no virtual service"));
        deployment.projectXml = xml;
        deployment.virt = virtFactory.getVirt((SvpMockService) service);
    }

    private void startVirt(Deployment deployment) throws Exception {
        if (!(deployment.virt instanceof HttpVirt)) {
            throw new IOException("Only HTTP virtual services run on this server");
        }
        if (deployment.virt.getVirtRunner() == null && engine.start(deployment.virt, false) == null) {
            throw new IOException("Could not start " + deployment.virt.getName());
        }
    }

    private void stopVirt(Deployment deployment) throws Exception {
        VirtRunner runner = engine.getVirtRunner(deployment.virt);
        if (runner != null) {
            engine.stop(runner);
        }
    }

    private long runningCount() {
        return deployments.values().stream().filter(d -> engine.getVirtRunner(d.virt) != null).count();
    }

    private DeploymentSummary summary(Deployment deployment) {
        RemoteVirtState state = new RemoteVirtState();
        deployment.virt.synchTo(state);
        state.setRunning(engine.getVirtRunner(deployment.virt) != null);
        DeploymentSummary summary = new DeploymentSummary();
        summary.setDeploymentID(deployment.id);
        summary.setVirtItem(state);
        summary.setTags(new ArrayList<>(deployment.tags));
        return summary;
    }

    /**
     * Basic authentication with the server's user and password; the built-in user may send the
     * bare password instead.
     */
    private boolean authorized(String header) {
        if (header == null) {
            return false;
        }
        if (header.startsWith("Basic ")) {
            String credentials = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
            return credentials.equals(user + ":" + password);
        }
        return "defaultUser".equals(user) && header.equals(password);
    }

    private String userOf(HttpServletRequest request) {
        String header = request.getHeader("Authorization");
        return header.startsWith("Basic ") ? user : "defaultUser";
    }

    private void log(HttpServletRequest request, String message) {
        AuditLog entry = new AuditLog();
        entry.setTimestamp(System.currentTimeMillis());
        entry.setUser(userOf(request));
        entry.setMessage(message);
        activityLog.add(entry);
    }

    private static String decode(String part) {
        try {
            return URLDecoder.decode(part, StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            return part;
        }
    }

    private Map<String, String> error(String message) {
        Map<String, String> error = new LinkedHashMap<>();
        error.put("error", message);
        error.put("message", message);
        return error;
    }

    private void send(HttpServletResponse response, int status, Object body) throws IOException {
        response.setStatus(status);
        response.setContentType("application/json");
        json.writeValue(response.getOutputStream(), body);
    }

    /**
     * Builds the engines as the command-line programs do and serves until the process ends.
     */
    public static void main(String[] args) throws Exception {
        RunMode.setActiveRunMode(RunMode.COMMAND_LINE);
        Injector injector = LifecycleInjector.builder().withModules(new ReadyApiCoreModule(),
                new HeadlessLicenseInitializerModule(LicensedModule.values(), EmptyProductInfo.class) {
                    @Override
                    protected void configure() {
                        configureModule(binder(), false);
                    }
                }, new ServiceVCoreModule(), new AbstractModule() {
                    @Override
                    protected void configure() {
                        bind(SoapUICore.class).toInstance(ApplicationEnvironment.getSoapUICore());
                        bind(Boolean.class).annotatedWith(Names.named("restrictOutsideTraffic")).toInstance(false);
                        bind(Boolean.class).annotatedWith(Names.named("isHarLogEnabled")).toInstance(false);
                        bind(VirtEngineLicense.class).to(DefaultHttpVirtEngineLicense.class).asEagerSingleton();
                    }
                }).build().createInjector();
        injector.getInstance(LicenseManagerServiceFactory.class);
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9090;
        VirtServerReplacement server = new VirtServerReplacement(injector,
                args.length > 2 ? args[1] : "defaultUser", args.length > 2 ? args[2] : "svp4ever", 10);
        System.out.println("Virt server replacement at " + server.start(port));
        server.server.join();
    }
}
