package com.welvitro.servicev.controller.virt;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.welvitro.servicev.core.virt.VirtServerItem;
import com.welvitro.servicev.server.proxy.SvpServerProxy;
import com.welvitro.servicev.server.proxy.response.DeploymentListResponse;
import com.welvitro.servicev.server.proxy.response.DownloadedVirtResponse;
import com.welvitro.servicev.server.proxy.response.SvpProxyResponse;

/**
 * The connection of a project to one virt server: its deployments, and starting and stopping them.
 */
public class RemoteServerController implements AutoCloseable {
    private final WsdlProjectPro project;
    private final VirtServerItem server;
    private final SvpServerProxy proxy;

    /**
     * One proxy per controller, made for the server's URL; the constructor fails if the proxy
     * cannot be made, and close() closes it.
     */
    public RemoteServerController(WsdlProjectPro project, VirtServerItem server) throws Exception {
        this.project = project;
        this.server = server;
        this.proxy = new SvpServerProxy(server.getUrl());
    }

    public WsdlProjectPro getProject() {
        return project;
    }

    public VirtServerItem getServer() {
        return server;
    }

    /**
     * The proxy stays open until close(); whoever holds this controller owns closing it.
     */
    public SvpServerProxy getProxy() {
        return proxy;
    }

    public DeploymentListResponse getDeployments() {
        return proxy.getDeployments();
    }

    public SvpProxyResponse start(String deploymentId) {
        return proxy.startVirt(deploymentId);
    }

    /**
     * Unlike start, stop may throw, so callers must catch it; failures that come back as a
     * response are not thrown.
     */
    public SvpProxyResponse stop(String deploymentId) throws Exception {
        return proxy.stopVirt(deploymentId);
    }

    public DownloadedVirtResponse download(String deploymentId) {
        return proxy.downloadVirt(deploymentId);
    }

    @Override
    public void close() throws Exception {
        proxy.close();
    }
}
