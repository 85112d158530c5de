package com.welvitro.servicev.server.proxy.response;

import com.welvitro.servicev.core.model.DeploymentSummary;

/**
 * The answer to a change of a deployment's metadata or tags: the deployment as the server holds
 * it afterwards.
 */
public class MetadataResponse extends SvpProxyResponse {
    private boolean updated;
    private DeploymentSummary deploymentSummary;

    /**
     * Without details, updated stays false and the summary stays null.
     */
    public MetadataResponse(Response response) {
        super(response);
    }

    public MetadataResponse(Response response, boolean updated, DeploymentSummary deploymentSummary) {
        super(response);
        this.updated = updated;
        this.deploymentSummary = deploymentSummary;
    }

    public boolean isUpdated() {
        return updated;
    }

    public DeploymentSummary getDeploymentSummary() {
        return deploymentSummary;
    }
}
