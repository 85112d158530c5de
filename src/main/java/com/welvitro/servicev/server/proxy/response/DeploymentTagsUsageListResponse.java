package com.welvitro.servicev.server.proxy.response;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of a virt server with the number of deployments that carry each.
 */
public class DeploymentTagsUsageListResponse extends SvpProxyResponse {
    /**
     * A raw list, empty until setDeploymentTagUsageList replaces it.
     */
    private List deploymentTagUsageList = new ArrayList();

    public DeploymentTagsUsageListResponse(Response response) {
        super(response);
    }

    public List getDeploymentTagUsageList() {
        return deploymentTagUsageList;
    }

    public void setDeploymentTagUsageList(List deploymentTagUsageList) {
        this.deploymentTagUsageList = deploymentTagUsageList;
    }
}
