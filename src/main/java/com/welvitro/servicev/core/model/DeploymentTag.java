package com.welvitro.servicev.core.model;

/**
 * A tag that groups deployments on a virt server.
 */
public class DeploymentTag {
    private String name;
    private String description;

    /**
     * No-argument constructor for building from JSON; name and description stay null until set.
     */
    public DeploymentTag() {
    }

    public DeploymentTag(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
