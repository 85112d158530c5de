package com.welvitro.servicev.server.proxy.response;

import com.welvitro.servicev.core.model.DeploymentTag;

/**
 * The answer to the creation or change of a tag: the tag as the server holds it.
 */
public class DeploymentTagResponse extends SvpProxyResponse {
    private final DeploymentTag deploymentTag;

    /**
     * Made only through the factories. The tag is set on success, and null on a failure or a
     * refused login.
     */
    private DeploymentTagResponse(Response response, String errorMessage, DeploymentTag deploymentTag) {
        super(response, errorMessage);
        this.deploymentTag = deploymentTag;
    }

    public static DeploymentTagResponse success(DeploymentTag deploymentTag) {
        return new DeploymentTagResponse(Response.SUCCESS, null, deploymentTag);
    }

    public static DeploymentTagResponse failure(String errorMessage) {
        return new DeploymentTagResponse(Response.FAILURE, errorMessage, null);
    }

    /**
     * Marks a refused login as UNAUTHORIZED rather than FAILURE, so callers can tell the two
     * apart.
     */
    public static DeploymentTagResponse unauthorize(String errorMessage) {
        return new DeploymentTagResponse(Response.UNAUTHORIZED, errorMessage, null);
    }

    public DeploymentTag getDeploymentTag() {
        return deploymentTag;
    }
}
