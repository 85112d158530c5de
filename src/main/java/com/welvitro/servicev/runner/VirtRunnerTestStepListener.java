/*
 * Bridges event-bus messages to virtual-service control. At startup it installs a runner provider
 * in the registry. Control messages start or stop a virt, either locally or on a remote server,
 * and info requests are answered with server URLs or remote deployment titles. Control messages
 * report back by being changed in place with an exit code and error text, while info requests are
 * answered by posting a new message on the event bus. The discovered-server list is the state
 * shared between handlers: the server info handler replaces it and the virt info handler reads it
 * for info type 0.
 */
package com.welvitro.servicev.runner;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.project.Project;
import com.eviware.soapui.ready.virt.ReadyApiVirtRunner;
import com.eviware.soapui.ready.virt.SvpMockService;
import com.eviware.soapui.ready.virt.VirtRunnerRegistry;
import com.eviware.soapui.support.MessageSupport;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.messages.AvailableVirtServersMessage;
import com.welvitro.ready.messages.VirtInfoMessageRequest;
import com.welvitro.ready.messages.VirtInfoMessageResponse;
import com.welvitro.ready.messages.VirtServerInfoRequestMessage;
import com.welvitro.servicev.controller.virt.RemoteServerController;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.core.model.DeploymentSummary;
import com.welvitro.servicev.core.model.Virt;
import com.welvitro.servicev.core.virt.VirtServerItem;
import com.welvitro.servicev.server.VirtServerDiscoverer;
import com.welvitro.servicev.server.proxy.SvpServerProxy;
import com.welvitro.servicev.server.proxy.response.SvpProxyResponse;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import net.engio.mbassy.listener.Handler;

@ReadyApiEventHandler
@Singleton
public class VirtRunnerTestStepListener {
    /**
     * Localized text lookup keyed by this class; the texts it builds become exception messages
     * that end up in the control message.
     */
    private static final MessageSupport messages = MessageSupport.getMessages(VirtRunnerTestStepListener.class);

    private final SoapUIVirtFactory virtFactory;
    private final SvpEngine svpEngine;
    private final RapiVirtRunnerFactory virtRunnerFactory;
    private List<String> infoList;
    /**
     * Starts empty, so an info type 0 request that arrives before any server info request gets an
     * empty list rather than failing on null.
     */
    private List<AvailableVirtServersMessage.VirtServerInfo> discoveredList;

    private final VirtServerDiscoverer virtServerDiscoverer;

    @Inject
    public VirtRunnerTestStepListener(SoapUIVirtFactory virtFactory, SvpEngine svpEngine, RapiVirtRunnerFactory virtRunnerFactory, VirtServerDiscoverer virtServerDiscoverer) {
        this.virtServerDiscoverer = virtServerDiscoverer;
        this.virtFactory = virtFactory;
        this.svpEngine = svpEngine;
        this.virtRunnerFactory = virtRunnerFactory;
        this.infoList = new ArrayList<>();
        this.discoveredList = new ArrayList<>();
    }

   /**
    * Runs once after injection; from then on every runner the registry creates for a project comes
    * from the injected factory.
    */
   @PostConstruct
    public void registerVirtRunner() {
        VirtRunnerRegistry.setRunnerProvider(new VirtRunnerRegistry.VirtRunnerProvider() {
            @Override
            public ReadyApiVirtRunner createRunner(WsdlProject project) {
                return virtRunnerFactory.create(project);
            }
        });
    }

    /**
     * Chooses remote control when the message carries a URL and local control otherwise. Errors
     * are never thrown to the bus: the exit code becomes 1 when the virt is not found, 2 when the
     * remote server gives no deployment list, and 3 for any other failure, and the exception text
     * is copied into the message.
     */
    @Handler
    public void handleVirtControlMessage(VirtControlMessage controlMessage) {
        try {
            if (!controlMessage.getURL().isEmpty()) {
                String rmtVirtId = "";
                // The URL is passed as both arguments of the server item; try-with-resources
                // closes the controller even when an exception below leaves the block.
                try (RemoteServerController remoteController = new RemoteServerController(((WsdlProjectPro) controlMessage.getProject()), new VirtServerItem(controlMessage.getURL(), controlMessage.getURL()))) {
                    List<DeploymentSummary> deploymentList = remoteController.getDeployments().getDeploymentSummaryList();
                    // A null list is treated as the server not answering; exit code 2 is set
                    // before the throw so the catch block keeps it instead of replacing it with 3.
                    if (deploymentList == null) {
                        controlMessage.setExitCode(2);
                        throw new Exception(messages.get("VirtRunnerTestStepListener.CannotConnectToVirt.Error", controlMessage.getURL()));
                    }
                    // There is no break, so if several deployments share the title, the last one's
                    // deployment ID is used.
                    for (DeploymentSummary deploymentSummary : deploymentList) {
                        if (deploymentSummary.getVirtItem().getTitle().equals(controlMessage.getName())) {
                            rmtVirtId = deploymentSummary.getDeploymentID();
                        }
                    }
                    // The ID starts as an empty string, so this branch covers both no matching
                    // title and a match whose deployment ID is itself empty.
                    if (rmtVirtId.isEmpty()) {
                        controlMessage.setExitCode(1);
                        throw new Exception(messages.get("VirtRunnerTestStepListener.RemoteVirtNotFound.Error", controlMessage.getName(), controlMessage.getURL()));
                    } else {
                        SvpProxyResponse response;
                        if (controlMessage.isStarted()) {
                            response = remoteController.start(rmtVirtId);
                        } else {
                            response = remoteController.stop(rmtVirtId);
                        }
                        // A failed start or stop throws without setting an exit code, so the catch
                        // block turns it into 3 with the proxy's error text as the message.
                        if (!response.getResponse().isSuccessful()) {
                            throw new Exception(response.getErrorMessage());
                        }
                    }
                }
            } else {
                // Lookup order is mock services, then REST mock services, then custom mock
                // services, and the first non-null hit wins; a found service that is not an
                // SvpMockService raises ClassCastException, caught below as exit code 3.
                SvpMockService mockService = (SvpMockService) ((Project) controlMessage.getProject()).getMockServiceByName(controlMessage.getName());
                if (mockService == null)
                    mockService = (SvpMockService) ((Project) controlMessage.getProject()).getRestMockServiceByName(controlMessage.getName());
                if (mockService == null)
                    mockService = (SvpMockService) ((WsdlProjectPro) controlMessage.getProject()).getCustomMockServiceByName(controlMessage.getName());
                if (mockService == null) {
                    controlMessage.setExitCode(1);
                    throw new Exception(messages.get("VirtRunnerTestStepListener.LocalVirtNotFound.Error", "virtual service", controlMessage.getName()));
                }
                Virt virt = virtFactory.getVirt(mockService);
                // When the factory yields no virt nothing is started or stopped and no exception
                // is raised, so neither exit code nor message is set here.
                if (virt != null) {
                    if (controlMessage.isStarted()) {
                        VirtRunner virtRunner = svpEngine.start(virt, false);
                        // A null runner means the start failed; this throw sets no exit code, so
                        // the result ends as 3.
                        if (virtRunner == null) {
                            throw new Exception(messages.get("VirtRunnerTestStepListener.CannotStartVirt.Error", "virtual service", controlMessage.getName()));
                        }
                    } else {
                        VirtRunner virtRunner = svpEngine.getVirtRunner(virt);
                        // Stopping a virt that has no runner does nothing rather than being
                        // reported as an error.
                        if (virtRunner != null) {
                            svpEngine.stop(virtRunner);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Keeps a code set before the throw. Example: an unreachable remote server sets 2 and
            // throws, and this check leaves it at 2; a failed start response throws with the code
            // still 0, which becomes 3.
            if (controlMessage.getExitCode() == 0) {
                controlMessage.setExitCode(3);
            }
            controlMessage.setMessage(e.getMessage());
            Logging.logError(e);
        }
    }

    /**
     * Answers with the virt servers that discovery found, which info type 0 also lists.
     */
    @Handler
    public void handleVirtServerInfoRequest(VirtServerInfoRequestMessage request) {
        List<AvailableVirtServersMessage.VirtServerInfo> servers = new ArrayList<>();
        for (VirtServerItem server : virtServerDiscoverer.getDiscoveredServers()) {
            servers.add(new AvailableVirtServersMessage.VirtServerInfo(server.getUrl()));
        }
        // The stored list is replaced rather than appended to, so servers missing from the latest
        // discovery drop out of later type 0 answers.
        discoveredList = servers;
        EventBus.getEventBus().post(new AvailableVirtServersMessage(servers));
    }

    /**
     * Type 0 answers from the stored discovery snapshot without contacting any server; type 1
     * queries the server at the request's URL; any other type gets an empty list. An exception in
     * type 1 propagates out of the handler and no response is posted.
     */
    @Handler
    public void handleRequestVirtInfoMessage(VirtInfoMessageRequest requestVirtInfo) throws Exception {
        List<String> virtList = new ArrayList<>();

        switch (requestVirtInfo.getInfoType()) {
            case 0:
                for (AvailableVirtServersMessage.VirtServerInfo virtServerInfo : discoveredList) {
                    virtList.add(virtServerInfo.getUrl());
                }
                break;
            case 1:
                try (SvpServerProxy remoteProxy = new SvpServerProxy(requestVirtInfo.getURL())) {
                    List<DeploymentSummary> deploymentList = remoteProxy.getDeployments().getDeploymentSummaryList();
                    if (deploymentList == null) {
                        throw new Exception(messages.get("VirtRunnerTestStepListener.CannotConnectToVirt.Error", requestVirtInfo.getURL()));
                    }
                    for (DeploymentSummary deploymentSummary : deploymentList) {
                        // Deployments with an empty ID are left out of the answer.
                        if (!deploymentSummary.getDeploymentID().isEmpty()) {
                            virtList.add(deploymentSummary.getVirtItem().getTitle());
                        }
                    }
                }
                break;
            default:
                break;
        }

        VirtInfoMessageResponse response = new VirtInfoMessageResponse(virtList);
        EventBus.getEventBus().post(response);
    }
}
