package com.welvitro.servicev.server.proxy.response;

import com.welvitro.servicev.core.model.DeploymentTag;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags defined on a virt server.
 */
public class DeploymentTagListResponse extends SvpProxyResponse {
    /**
     * Starts empty, so a response that was never filled gives an empty list rather than null.
     */
    private List<DeploymentTag> deploymentTags = new ArrayList<>();

    public DeploymentTagListResponse(Response response) {
        super(response);
    }

    public List<DeploymentTag> getDeploymentTags() {
        return deploymentTags;
    }

    public void setDeploymentTags(List<DeploymentTag> deploymentTags) {
        this.deploymentTags = deploymentTags;
    }
}
