package com.welvitro.servicev.server;

import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.inject.name.Named;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.servicev.ServiceVCoreModule;
import com.welvitro.servicev.core.model.DeployResponse;
import com.welvitro.servicev.core.model.DeploymentSummary;
import com.welvitro.servicev.core.virt.LocalVirtItem;
import com.welvitro.servicev.core.virt.VirtServerItem;
import com.welvitro.servicev.event.RequestDeployVirtsMessage;
import com.welvitro.servicev.server.proxy.SvpServerProxy;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Executor;

import net.engio.mbassy.listener.Handler;

import org.apache.commons.lang3.StringUtils;

/**
 * Deploys the virts that the deploy action asks for to the virt server that the user names (a
 * discovered one is offered), off the Swing thread, and tells what came of it.
 */
@Singleton
@ReadyApiEventHandler
public class VirtDeployHandler {
    private static final String TITLE = "Deploy Virtual Services";
    private final VirtServerDiscoverer virtServerDiscoverer;
    private final Executor executor;

    @Inject
    public VirtDeployHandler(VirtServerDiscoverer virtServerDiscoverer, @Named(ServiceVCoreModule.LONG_TASK_EXECUTOR) Executor executor) {
        this.virtServerDiscoverer = virtServerDiscoverer;
        this.executor = executor;
    }

    /**
     * The prompt is shown on the thread that calls this method. Only the deploy itself is handed
     * to the long task executor.
     */
    @Handler
    public void handleDeployRequest(RequestDeployVirtsMessage message) {
        List<VirtServerItem> servers = virtServerDiscoverer.getDiscoveredServers();
        String url = UISupport.prompt("URL of the virt server to deploy " + message.getVirtItems().size() + " virtual service(s) to",
                TITLE, servers.isEmpty() ? "" : servers.get(0).getUrl());
        // A cancelled prompt or a blank answer deploys nothing.
        if (StringUtils.isNotBlank(url)) {
            // Spaces around the typed URL are dropped before it is used.
            executor.execute(() -> deploy(message.getVirtItems(), url.trim()));
        }
    }

    private void deploy(Collection<LocalVirtItem> virtItems, String url) {
        List<String> deployed = new ArrayList<>();
        List<String> failed = new ArrayList<>();
        // One proxy serves every item, and it is closed when the loop ends or throws.
        try (SvpServerProxy proxy = new SvpServerProxy(url)) {
            for (LocalVirtItem item : virtItems) {
                DeployResponse<DeploymentSummary> response = proxy.deployVirt(item.getMockService(), item.getMockService().getId());
                // A failed item does not stop the rest. Its title and the server's error message
                // are collected.
                if (response.isSuccess()) {
                    deployed.add(item.getTitle());
                } else {
                    failed.add(item.getTitle() + ": " + response.getError().getMessage());
                }
            }
        } catch (Exception e) {
            // An exception ends the loop. Items after it land in neither list, and only the
            // exception's message is reported.
            failed.add(e.getMessage());
        }
        // Success is reported only when nothing failed. Otherwise only the failures are listed,
        // not what was deployed.
        if (failed.isEmpty()) {
            UISupport.showInfoMessage("Deployed " + String.join(", ", deployed) + " to " + url, TITLE);
        } else {
            UISupport.showErrorMessage("Could not deploy to " + url + "\n" + String.join("\n", failed));
        }
    }
}
