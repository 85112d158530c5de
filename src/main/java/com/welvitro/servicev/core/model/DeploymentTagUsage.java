package com.welvitro.servicev.core.model;

/**
 * A tag of a virt server with the number of deployments that carry it.
 */
public class DeploymentTagUsage {
    private DeploymentTag tag;
    /**
     * Number of deployments carrying the tag; zero until set.
     */
    private int usage;

    public DeploymentTag getTag() {
        return tag;
    }

    public void setTag(DeploymentTag tag) {
        this.tag = tag;
    }

    public int getUsage() {
        return usage;
    }

    public void setUsage(int usage) {
        this.usage = usage;
    }
}
