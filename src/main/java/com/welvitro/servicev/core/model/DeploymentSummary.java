package com.welvitro.servicev.core.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.welvitro.servicev.core.virt.RemoteVirtItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A virt deployed on a virt server: its deployment id, its state and its tags.
 */
public class DeploymentSummary {
    private String deploymentID;
    private RemoteVirtState virtItem;
    /**
     * Starts empty rather than null, though setTags may still replace it with null.
     */
    private List<DeploymentTag> tags = new ArrayList<>();
    /**
     * Its getter is JsonIgnore and there is no setter, so this never travels in the JSON.
     */
    private RemoteVirtItem virt;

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

    /**
     * The item of the virt that this program keeps, when one was made for it.
     */
    @JsonIgnore
    public RemoteVirtItem getVirt() {
        return virt;
    }

    public List<DeploymentTag> getTags() {
        return tags;
    }

    public void setTags(List<DeploymentTag> tags) {
        this.tags = tags;
    }
}
