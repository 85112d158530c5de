package com.welvitro.servicev.core.model;

/**
 * The answer of a virt server to the update of a deployed virt.
 */
public class VirtUpdateSummary {
    private String deploymentID;
    /**
     * State of the virt after the update, as the server returned it.
     */
    private RemoteVirtState virtItem;

    public String getDeploymentID() {
        return deploymentID;
    }

    public void setDeploymentID(String deploymentID) {
        this.deploymentID = deploymentID;
    }

    public RemoteVirtState getVirtItem() {
        return virtItem;
    }

    public void setVirtItem(RemoteVirtState virtItem) {
        this.virtItem = virtItem;
    }
}
