package com.welvitro.servicev.server.proxy.response;

import com.welvitro.servicev.core.model.DeploymentSummary;
import com.welvitro.servicev.server.proxy.VirtDownloadData;

import java.util.List;

/**
 * A deployed virt's project as the server sends it, with the server's deployments at that time.
 */
public class DownloadedVirtResponse extends SvpProxyResponse {
    private String deploymentId;
    private List<DeploymentSummary> deploymentSummaryList;
    private VirtDownloadData virtDownloadData;

    /**
     * With only the response given, the id, the list and the download data all stay null.
     */
    public DownloadedVirtResponse(Response response) {
        super(response);
    }

    /**
     * The response kind is taken as passed, not assumed to be a success.
     */
    public DownloadedVirtResponse(Response response, String deploymentId, List<DeploymentSummary> deploymentSummaryList,
                                  VirtDownloadData virtDownloadData) {
        super(response);
        this.deploymentId = deploymentId;
        this.deploymentSummaryList = deploymentSummaryList;
        this.virtDownloadData = virtDownloadData;
    }

    public String getDeploymentId() {
        return deploymentId;
    }

    public List<DeploymentSummary> getDeploymentSummaryList() {
        return deploymentSummaryList;
    }

    public VirtDownloadData getVirtDownloadData() {
        return virtDownloadData;
    }
}
