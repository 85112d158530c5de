package com.eviware.soapui.plugins.vcs;

/**
 * A registered integration with the name and description that the user chooses it by.
 */
public class VcsIntegrationEntry {
    private final String name;
    private final String description;
    private final VcsIntegration integration;

    public VcsIntegrationEntry(String name, String description, VcsIntegration integration) {
        this.name = name;
        this.description = description;
        this.integration = integration;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public VcsIntegration getIntegration() {
        return integration;
    }

    /**
     * The repository dialog's combo box shows entries by toString, so the name is what the user
     * picks from.
     */
    @Override
    public String toString() {
        return name;
    }
}
