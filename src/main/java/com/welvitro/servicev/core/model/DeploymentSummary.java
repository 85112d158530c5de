package com.welvitro.servicev.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A virt deployed on a virt server: its deployment id, its state and its tags.
 */
public class DeploymentSummary {
    private String deploymentID;
    private RemoteVirtState virtItem;
    private List<DeploymentTag> tags = new ArrayList<>();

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

    public List<DeploymentTag> getTags() {
        return tags;
    }

    public void setTags(List<DeploymentTag> tags) {
        this.tags = tags;
    }
}
