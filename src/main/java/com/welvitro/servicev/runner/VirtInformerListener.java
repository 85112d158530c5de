/*
 * Links ReadyAPI's virtual-service registry to local and remote virtualization: once injection is
 * done, it installs a provider that lists services and starts, stops or re-ports them. Local
 * services are driven through RapiVirtRunnerBase, which posts control messages on the event bus.
 * Remote ones are driven through a new SvpServerProxy on each call. Remote listings are built from
 * deployment lists cached in lastResponses, and the URLs they cover are queued in
 * serversForUpdate. A scheduled task drains that queue, submits one request per URL to a pool and
 * caches error-free answers, so new data shows on a later query.
 */
package com.welvitro.servicev.runner;

import com.eviware.soapui.config.VirtServerConfig;
import com.eviware.soapui.impl.support.TcpMockService;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.ready.virt.ReadyApiVirtRunner;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.ready.virt.VirtRunnerRegistry;
import com.eviware.soapui.ready.virt.VirtSummaryInfo;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.ui.validate.Validators;
import com.welvitro.servicev.controller.virt.RemoteServerController;
import com.welvitro.servicev.controller.virt.RemoteServerControllerFactory;
import com.welvitro.servicev.core.VirtItemHelper;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.model.DeploymentSummary;
import com.welvitro.servicev.core.model.impl.DeploymentMetadata;
import com.welvitro.servicev.core.model.impl.JmsMockService;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.core.virt.RemoteVirtItem;
import com.welvitro.servicev.core.virt.VirtServerItem;
import com.welvitro.servicev.core.virt.http.RemoteHttpVirtItem;
import com.welvitro.servicev.server.VirtServerDiscoverer;
import com.welvitro.servicev.server.proxy.SvpServerProxy;
import com.welvitro.servicev.server.proxy.response.DeploymentListResponse;
import com.welvitro.servicev.server.proxy.response.MetadataResponse;
import com.welvitro.servicev.server.proxy.response.SvpProxyResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import javax.annotation.Nonnull;
import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Registers an informer provider that determines the "placement and status" of virtual services
 * (local or remote, running or stopped) and starts or stops them. Remote virtualization servers
 * are polled in the background and their latest deployment lists are cached.
 */
@ReadyApiEventHandler
@Singleton
public class VirtInformerListener {
    private static final MessageSupport messages = MessageSupport.getMessages(VirtInformerListener.class);
    private static final Logger log = LogManager.getLogger(VirtInformerListener.class);

    /**
     * Project passed to the controller when a VirtInfoRequest is built from a VirtServerItem
     * alone, as the poll task does; its id is overridden.
     */
    private final WsdlProjectPro PROJECT_MOCK_FOR_AUTODISCOVERED_VIRTS = new WsdlProjectPro() {
        @Override
        public String getId() {
            return "";
        }
    };

    private final SoapUIVirtFactory virtFactory;
    private final VirtServerDiscoverer virtServerDiscoverer;
    private final RemoteServerControllerFactory remoteVirtControllerFactory;

    /**
     * Name format applied by VirtInfoRequest.call, so a pool thread's name shows the server URL it
     * polled most recently, replacing the name from pingThreadFactory.
     */
    private final String POLL_SERVER_THREAD_PREFIX = "virt-last-url: %s";

    /**
     * Names the single scheduler thread that runs pollServers; pingThreadFactory names the pool
     * threads that make the remote requests.
     */
    private ThreadFactory taskThreadFactory = new ThreadFactoryBuilder()
            .setNameFormat("virt-informer-task-%d")
            .build();
    private ThreadFactory pingThreadFactory = new ThreadFactoryBuilder()
            .setNameFormat("virt-informer-ping-%d")
            .build();

    /**
     * URLs waiting to be polled. Single calls are synchronized, but iteration and check-then-add
     * are not, so pollServers and addServersForUpdate both lock the list itself around them.
     */
    private final List<String> serversForUpdate = Collections.synchronizedList(new ArrayList<>());
    /**
     * Latest error-free deployment list per server URL; a failed poll leaves the previous entry in
     * place, and the query methods read from here.
     */
    private final Map<String, DeploymentListResponse> lastResponses = Collections.synchronizedMap(new HashMap<>());
    /**
     * Pool sized to the processor count; at most that many servers are queried at once, the rest
     * wait in its queue.
     */
    private ExecutorService pollServersExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors(), pingThreadFactory);
    /**
     * Returns futures in completion order, so the poll task can pick up finished requests with a
     * non-blocking poll.
     */
    private CompletionService<VirtInfoResponse> completionService = new ExecutorCompletionService<>(pollServersExecutor);
    /**
     * URLs with a request in flight, used to avoid submitting the same server twice; only
     * pollServers reads or changes it.
     */
    private List<String> waitingForResponse = new ArrayList<>();
    /**
     * Server URL of each submitted request still to be collected; touched only by the poll task.
     */
    private Map<Future<VirtInfoResponse>, String> pendingUrls = new HashMap<>();
    /**
     * Submits a poll request for each server queued in serversForUpdate and stores the finished responses
     */
    private Runnable pollServers = () -> {
        // When nothing is queued the whole tick is skipped, collection included, so finished
        // results are picked up on a later tick that finds at least one queued URL.
        if (serversForUpdate.size() == 0) return;

        // The lock spans both the loop and the clear, so a URL added by addServersForUpdate cannot
        // slip in between and be cleared without being submitted.
        synchronized (serversForUpdate) {
            for (String url : serversForUpdate) {
                // A URL already in flight is not submitted again, yet it is still dropped by the
                // clear below; it is polled again only after being queued anew.
                if (waitingForResponse.contains(url)) continue;

                // Built with an empty name and the single-argument request constructor, so the
                // response carries no project.
                VirtServerItem item = new VirtServerItem("", url);

                waitingForResponse.add(url);
                // Keeping the URL per future lets a failed request, which yields no response,
                // still release its URL.
                pendingUrls.put(completionService.submit(new VirtInfoRequest(item)), url);
            }
            serversForUpdate.clear();
        }

        // poll returns null at once when nothing has finished, so this loop does not wait for slow
        // servers.
        Future<VirtInfoResponse> f = completionService.poll();
        while (f != null) {
            try {
                VirtInfoResponse response = f.get();
                pendingUrls.remove(f);
                waitingForResponse.remove(response.getUrl());
                // An answer with an error message is not cached, so the last good list for that
                // server stays visible.
                if (response.getDeploymentListResponse().getErrorMessage() == null) {
                    lastResponses.put(response.getUrl(), response.getDeploymentListResponse());
                }
                f = completionService.poll();
            } catch (InterruptedException | ExecutionException e) {
                // On a failed request its URL is released so that server can be polled again;
                // remaining finished results wait for the next tick.
                waitingForResponse.remove(pendingUrls.remove(f));
                return;
            }
        }
    };

    /**
     * Creates an instance of the class and starts polling the queued virtualization servers once a second.
     */
    @Inject
    public VirtInformerListener(SoapUIVirtFactory virtFactory,
                                VirtServerDiscoverer virtServerDiscoverer,
                                RemoteServerControllerFactory remoteVirtControllerFactory) {
        this.virtFactory = virtFactory;
        this.virtServerDiscoverer = virtServerDiscoverer;
        this.remoteVirtControllerFactory = remoteVirtControllerFactory;
        // The scheduler is not kept in a field. Delay 0 runs the first tick at once, and fixed
        // delay starts each tick one second after the previous one ends. An exception escaping
        // pollServers would stop all later ticks, since scheduleWithFixedDelay suppresses further
        // runs after a failure.
        Executors.newSingleThreadScheduledExecutor(taskThreadFactory).scheduleWithFixedDelay(pollServers, 0, 1, TimeUnit.SECONDS);
    }

    /**
     * Runs once injection is complete and installs an anonymous provider in VirtRunnerRegistry;
     * the provider's methods share this listener's queue, cache and factories.
     */
    @PostConstruct
    public void registerVirtInformer() {
        VirtRunnerRegistry.setInformerProvider(new VirtRunnerRegistry.VirtInformerProvider() {
            /**
             * Starts local mock service
             *
             * @param name    Mock service name
             * @param project SoapUI project to run Mock service from
             * @return Error message if any or empty String
             */
            @Override
            public String startLocalVirt(String name, @Nonnull WsdlProject project) {
                String error = "";
                ReadyApiVirtRunner runner = new RapiVirtRunnerBase(project);
                try {
                    // A thrown exception is only logged; the exit code checked next is then
                    // whatever the new runner held, 0 if the failure came before the result was
                    // copied.
                    runner.run(name);
                } catch (Exception e) {
                    Logging.logError(e);
                }
                // Only codes above OK_CODE count as failures: VIRT_NOT_FOUND_CODE (1) returns the
                // message the handler set, while 0 returns the empty string.
                if (runner.getExitCode() > VirtControlMessage.OK_CODE) {
                    error = runner.getMessage();
                }
                return error;
            }

            /**
             * Stops local mock service
             *
             * @param name    Mock service name
             * @param project SoapUI project to run Mock service from
             * @return Error message if any or empty String
             */
            @Override
            public String stopLocalVirt(String name, @Nonnull WsdlProject project) {
                String error = "";
                ReadyApiVirtRunner runner = new RapiVirtRunnerBase(project);
                try {
                    // Same flow as startLocalVirt, with a stop message posted instead.
                    runner.stop(name);
                } catch (Exception e) {
                    Logging.logError(e);
                }
                if (runner.getExitCode() > VirtControlMessage.OK_CODE) {
                    error = runner.getMessage();
                }
                return error;
            }

            /**
             * Starts remote mock service
             *
             * @param projectId    Deployment identifier of the mock service
             * @param name         Mock service name
             * @param url          On-Premise Virtualization Server URL
             * @return Error message if any or null
             */
            @Override
            public String startRemoteVirt(String name, String url, String projectId) {
                SvpServerProxy proxy = null;
                try {
                    proxy = getProxy(url);
                    // getProxy returns null when the proxy cannot be built; that case returns a
                    // localized error at once, without the debug logging below.
                    if (proxy == null) {
                        return messages.get("VirtInformerListener.ProxyForRemoteVirtNotFound.Error", new Object[]{"virtual service", name});
                    }
                    // The deployment list is fetched live from the server here, not taken from
                    // lastResponses.
                    DeploymentListResponse response = proxy.getDeployments();
                    if (response.getErrorMessage() != null) {
                        // Server-side errors are turned into exceptions, so the catch below
                        // reports every failure the same way.
                        throw new Exception(response.getErrorMessage());
                    }
                    boolean isActivated = false;
                    for (DeploymentSummary dep : response.getDeploymentSummaryList()) {
                        // A deployment matches only when both its title and its deployment id
                        // equal the request; the first match decides the outcome, with success
                        // breaking out and failure throwing its error message.
                        if (StringUtils.sameString(dep.getVirtItem().getTitle(), name)
                                && StringUtils.sameString(dep.getDeploymentID(), projectId)) {
                            SvpProxyResponse activateResponse = proxy.startVirt(dep.getDeploymentID());
                            if (activateResponse.getResponse().isSuccessful()) {
                                isActivated = true;
                                break;
                            } else {
                                throw new Exception(activateResponse.getErrorMessage());
                            }
                        }
                    }
                    // No matching deployment, an empty list included, ends in a not-found error
                    // naming the service and server URL.
                    if (!isActivated) {
                        throw new Exception(messages.get("VirtInformerListener.RemoteVirtNotFound.Error", new Object[]{"virtual service", name, url}));
                    }
                } catch (Exception e) {
                    log.debug(String.format(messages.get("VirtInformerListener.SvpServerProxy.RunRemoteVirt.Error"), "virtual service", name), e);

                    // The exception text becomes the return value; reaching the null below means
                    // the start succeeded.
                    return e.getMessage();
                }
                return null;
            }

            /**
             * Stops remote mock service
             *
             * @param projectId    Deployment identifier of the mock service
             * @param name         Mock service name
             * @param url          On-Premise Virtualization Server URL
             * @return Error message if any or null
             */
            @Override
            public String stopRemoteVirt(String name, String url, String projectId) {
                SvpServerProxy proxy = null;
                try {
                    proxy = getProxy(url);

                    if (proxy == null) {
                        return messages.get("VirtInformerListener.ProxyForRemoteVirtNotFound.Error", new Object[]{"virtual service", name});
                    }

                    DeploymentListResponse response = proxy.getDeployments();
                    if (response.getErrorMessage() != null) {
                        throw new Exception(response.getErrorMessage());
                    }
                    // Mirrors startRemoteVirt step for step; here isActivated marks a successful
                    // stop.
                    boolean isActivated = false;
                    for (DeploymentSummary dep : response.getDeploymentSummaryList()) {
                        if (StringUtils.sameString(dep.getVirtItem().getTitle(), name)
                                && StringUtils.sameString(dep.getDeploymentID(), projectId)) {

                            final SvpProxyResponse stopResponse = proxy.stopVirt(dep.getDeploymentID());
                            if (stopResponse.getResponse().isSuccessful()) {
                                isActivated = true;
                                break;
                            } else {
                                throw new Exception(stopResponse.getErrorMessage());
                            }
                        }
                    }
                    if (!isActivated) {
                        throw new Exception(messages.get("VirtInformerListener.RemoteVirtNotFound.Error", new Object[]{"virtual service", name, url}));
                    }
                } catch (Exception e) {
                    log.debug(messages.get("VirtInformerListener.SvpServerProxy.StopRemoteVirt.Error", new Object[]{"virtual service", name, e}));
                    return e.getMessage();
                }
                return null;
            }

            // Queues each URL once: duplicates within the input or already in the queue are
            // dropped, so [a, a, b] with a already queued adds only b. The lock matches the one
            // pollServers holds while draining.
            void addServersForUpdate(List<String> urls) {
                synchronized (serversForUpdate) {
                    urls.forEach(url -> {
                        if (!serversForUpdate.contains(url)) {
                            serversForUpdate.add(url);
                        }
                    });
                }
            }

            /**
             * Searches for project-related information about active or inactive services / templates that
             * are deployed to the server to which it is connected
             *
             * @param projects list of projects that are connected to the remote server
             */
            @Override
            public Map<Project, List<VirtSummaryInfo>> getProjectRelatedRemoteVirts(List<Project> projects) {
                Map<Project, List<VirtSummaryInfo>> projectVirtMap = new HashMap<>();

                List<String> urls = new ArrayList<>();
                for (Project project : projects) {
                    // Every project is cast to WsdlProject to reach its configured virtualization
                    // servers.
                    final List<VirtServerConfig> virtServerList = ((WsdlProject) project).getConfig().getVirtServerList();
                    for (VirtServerConfig deployedVirt : virtServerList) {
                        DeploymentListResponse response = null;
                        synchronized (lastResponses) {
                            response = lastResponses.get(deployedVirt.getUrl());
                        }
                        // The entry is created before the lookup result is added, so a project
                        // with configured servers appears even when nothing is cached yet, mapped
                        // to an empty list; projects without servers get no entry.
                        List<VirtSummaryInfo> projectVirts = projectVirtMap.computeIfAbsent(project, k -> new ArrayList<>());
                        projectVirts.addAll(getVirtsFromResponse(deployedVirt.getUrl(), response));
                        urls.add(deployedVirt.getUrl());
                    }
                }
                // URLs are queued only after the result is built, so this call returns what
                // earlier polls cached; a server seen for the first time contributes nothing until
                // a later call.
                addServersForUpdate(urls);
                // null, not an empty map, when no project has a configured server.
                return projectVirtMap.size() > 0 ? projectVirtMap : null;
            }

            /**
             * Searches for standalone information about the deployed services / templates. For example,
             * auto-discovered servers.
             */
            @Override
            public List<VirtSummaryInfo> getAutoDiscoveredRemoteVirts() {

                List<VirtSummaryInfo> virtInfoList = new ArrayList<>();
                List<String> urls = new ArrayList<>();
                // Same cache-then-queue pattern as getProjectRelatedRemoteVirts, applied to the
                // discovered servers.
                for (VirtServerItem virtServer : virtServerDiscoverer.getDiscoveredServers()) {
                    DeploymentListResponse response = null;
                    synchronized (lastResponses) {
                        response = lastResponses.get(virtServer.getUrl());
                    }
                    virtInfoList.addAll(getVirtsFromResponse(virtServer.getUrl(), response));
                    urls.add(virtServer.getUrl());
                }
                addServersForUpdate(urls);
                // null when no discovered server has cached services, even if servers were
                // discovered.
                return virtInfoList.size() > 0 ? virtInfoList : null;
            }

            // Turns a cached deployment list into summaries, one per deployment the factory
            // resolves to a remote item; a missing or error response yields an empty list.
            private List<VirtSummaryInfo> getVirtsFromResponse(String serverUrl, DeploymentListResponse response) {
                List<VirtSummaryInfo> virtInfoList = new ArrayList<>();
                if (response == null || response.getErrorMessage() != null) {
                    return virtInfoList;
                }

                List<DeploymentSummary> virtsFromResponse = response.getDeploymentSummaryList();
                if (virtsFromResponse != null) {
                    for (DeploymentSummary virt : virtsFromResponse) {

                        RemoteVirtItem remoteVirtItem = null;
                        try {
                            // A NullPointerException from the factory skips just this deployment
                            // after a debug log, leaving the others in the list.
                            remoteVirtItem = virtFactory.updateAndGetRemoteVirtItem(virt.getVirtItem(), virt.getDeploymentID(), null, serverUrl);
                        } catch (NullPointerException ex) {
                            log.debug(messages.get("VirtInformerListener.NullPointerException.Skip"), ex);
                        }

                        if (null != remoteVirtItem) {
                            VirtSummaryInfo virtInfo = new VirtSummaryInfo(remoteVirtItem.getTitle());
                            virtInfo.setRunningTime(remoteVirtItem.getTime());
                            virtInfo.setUrl(remoteVirtItem.getServerUrl());
                            virtInfo.setRunning(remoteVirtItem.isRunning());
                            // The port comes from the deployment's own virt item and is stored as
                            // text; the other fields come from the resolved remote item.
                            virtInfo.setPort(String.valueOf(VirtItemHelper.getPortFrom(virt.getVirtItem())));
                            virtInfo.setDeploymentId(remoteVirtItem.getDeploymentID());
                            virtInfoList.add(virtInfo);
                        }
                    }
                }
                return virtInfoList;
            }

            // Treats a service as loaded when it has a mock runner; only then are its running
            // state and time read in getLocalVirts.
            private boolean isMockProjectLoaded(GenericMockService service) {
                if (service.getMockRunner() != null) {
                    return true;
                }
                return false;
            }

            /**
             * Collects information about the virtual services of the given project.
             */
            @Override
            public List<VirtSummaryInfo> getLocalVirts(WsdlProject project) {

                List<VirtSummaryInfo> virtInfoList = new ArrayList<>();
                // The raw double cast lets the map values be iterated as GenericMockService; only
                // SvpMockService entries are reported.
                for (GenericMockService svc : (Collection<GenericMockService>) (Collection) project.getAllMockServices().values()) {
                    if (svc instanceof SvpMockService) {
                        VirtSummaryInfo virtInfo = new VirtSummaryInfo(svc.getName());


                        virtInfo.setUrl(svc.getHost());
                        // JMS services show the label JMS as their port, TCP services their
                        // numeric port, and any other type no port.
                        if (svc instanceof JmsMockService) {
                            virtInfo.setPort("JMS");
                        } else if (svc instanceof TcpMockService) {
                            virtInfo.setPort(String.valueOf(((TcpMockService) svc).getPort()));
                        }
                        if (isMockProjectLoaded(svc)) {
                            LocalVirtItem vi = virtFactory.getLocalVirtItem((SvpMockService) svc);
                            // updateTime is called before getTime so the reported running time is
                            // current; a service without a runner leaves both time and running
                            // flag unset.
                            vi.updateTime();
                            virtInfo.setRunningTime(vi.getTime());
                            virtInfo.setRunning(vi.isRunning());
                        }
                        virtInfoList.add(virtInfo);
                    }
                }
                // null rather than an empty list when the project has no SvpMockService.
                return (virtInfoList.size() > 0 ? virtInfoList : null);
            }

            @Override
            public void setPortForRemoteVirt(String url, String name, String projectId, String port) {
                // An invalid port ends the call silently, without contacting the server.
                if (!Validators.validPort(port)) {
                    return;
                }

                // getProxy returns null on failure; the call on it below then throws inside the
                // try, so that case is logged with the other errors.
                SvpServerProxy proxy = getProxy(url);
                try {
                    DeploymentListResponse response = proxy.getDeployments();
                    for (DeploymentSummary dep : response.getDeploymentSummaryList()) {
                        if (StringUtils.sameString(dep.getVirtItem().getTitle(), name)
                                && StringUtils.sameString(dep.getDeploymentID(), projectId)) {
                            // Integer.valueOf parses the already validated port; the update is
                            // sent for projectId, which the match makes equal to the deployment
                            // id.
                            MetadataResponse updateResponse = proxy.
                                    updateMetadata(projectId, new DeploymentMetadata(Integer.valueOf(port)));
                            // Only HTTP virts have their local item refreshed from the server's
                            // updated summary; for other types the port change is sent but nothing
                            // local changes. A request matching no deployment does nothing and
                            // logs nothing.
                            if (dep.getVirt() instanceof RemoteHttpVirtItem) {
                                ((RemoteHttpVirtItem) dep.getVirt()).
                                        updateFrom(updateResponse.getDeploymentSummary().getVirtItem());
                            }
                            break;
                        }
                    }
                } catch (Exception e) {
                    log.debug(messages.get("VirtInformerListener.SvpServerProxy.SetPortForRemoteVirt.Error",
                            new Object[]{"virtual service", name}), e);
                }
            }

            // Builds a new proxy on each call, synchronized on the provider so creations run one
            // at a time. A construction failure is logged at debug level and returns null.
            private synchronized SvpServerProxy getProxy(String url) {
                SvpServerProxy proxy = null;
                try {
                    proxy = new SvpServerProxy(url);
                } catch (Exception e) {
                    log.debug(String.format(messages.get("VirtInformerListener.SvpServerProxy.Create.Error"), url), e);
                }
                return proxy;
            }
        });
    }

    /**
     * Result of one poll: the server's deployment list with the URL it came from, so the poll task
     * can cache it under the right key; project is null for requests built from a bare server
     * item.
     */
    private class VirtInfoResponse {
        private final DeploymentListResponse deploymentListResponse;
        private final String url;
        private final WsdlProjectPro project;

        public VirtInfoResponse(DeploymentListResponse deploymentListResponse, String url, WsdlProjectPro project) {
            this.deploymentListResponse = deploymentListResponse;
            this.url = url;
            this.project = project;
        }

        public DeploymentListResponse getDeploymentListResponse() {
            return deploymentListResponse;
        }

        public String getUrl() {
            return url;
        }

        public WsdlProjectPro getProject() {
            return project;
        }
    }

    /**
     * Callable run on the pool that asks one server for its deployment list through a
     * RemoteServerController from the injected factory.
     */
    private class VirtInfoRequest implements Callable<VirtInfoResponse> {
        private final RemoteServerController remoteServerController;
        private final String serverUrl;
        private WsdlProjectPro project;

        /**
         * Builds the server item from a project's config entry and keeps the project for the
         * response.
         */
        private VirtInfoRequest(WsdlProjectPro project, VirtServerConfig item) {
            remoteServerController = remoteVirtControllerFactory.getController(project, new VirtServerItem(item.getName(), item.getUrl()));
            serverUrl = item.getUrl();
            this.project = project;
        }

        private VirtInfoRequest(VirtServerItem item) {
            remoteServerController = remoteVirtControllerFactory.getController(PROJECT_MOCK_FOR_AUTODISCOVERED_VIRTS, item);
            serverUrl = item.getUrl();
        }

        @Override
        public VirtInfoResponse call() throws Exception {
            // Renames the pool thread to show the server being polled; the name stays after the
            // call ends.
            Thread.currentThread().setName(String.format(POLL_SERVER_THREAD_PREFIX, serverUrl));
            // A failure here surfaces as an ExecutionException in the poll task, which frees the
            // URL for another try.
            DeploymentListResponse response = remoteServerController.getDeployments();
            return new VirtInfoResponse(response, serverUrl, project);
        }
    }
}
