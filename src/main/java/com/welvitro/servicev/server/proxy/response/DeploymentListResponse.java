package com.welvitro.servicev.server.proxy.response;

import com.welvitro.servicev.core.model.DeploymentSummary;

import java.util.ArrayList;
import java.util.List;

/**
 * The virts deployed on a server, with how many of them may run at once and when its licence
 * expires.
 */
public class DeploymentListResponse extends SvpProxyResponse {
    private int runningVirtLimit;
    private List<DeploymentSummary> deploymentSummaryList = new ArrayList<>();
    private String expiryInformation;

    /**
     * For a response without details: the limit is 0, the list is empty and the expiry is null.
     */
    public DeploymentListResponse(Response response) {
        super(response);
    }

    /**
     * Always a success. The list is held as passed, not copied.
     */
    public DeploymentListResponse(int runningVirtLimit, List<DeploymentSummary> deploymentSummaryList, String expiryInformation) {
        super(Response.SUCCESS);
        this.runningVirtLimit = runningVirtLimit;
        this.deploymentSummaryList = deploymentSummaryList;
        this.expiryInformation = expiryInformation;
    }

    public int getRunningVirtLimit() {
        return runningVirtLimit;
    }

    public List<DeploymentSummary> getDeploymentSummaryList() {
        return deploymentSummaryList;
    }

    public String getExpiryInformation() {
        return expiryInformation;
    }
}
