package com.eviware.soapui.plugins.vcs;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.welvitro.readyapi.integrations.vcs.git.NativeGitIntegration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The version control integrations of the program. The native ones (Git) are built in; a project
 * belongs to the integration that is activated for its folder.
 */
public class SimpleVcsIntegrationRegistry {
    /**
     * Built when the class loads, so the Git integration is created at that point.
     */
    private static final SimpleVcsIntegrationRegistry instance = new SimpleVcsIntegrationRegistry();

    private final List<VcsIntegrationEntry> nativeIntegrations = new ArrayList<>();

    SimpleVcsIntegrationRegistry() {
        NativeGitIntegration git = new NativeGitIntegration();
        nativeIntegrations.add(new VcsIntegrationEntry(git.getName(), git.getDescription(), git));
    }

    public static SimpleVcsIntegrationRegistry instance() {
        return instance;
    }

    /**
     * Returns the live list, not a copy; changing it changes the registry.
     */
    public Collection<VcsIntegrationEntry> getNativeVcsIntegrations() {
        return nativeIntegrations;
    }

    /**
     * The integration activated for the project's file or folder, null when there is none.
     */
    public VcsIntegration getVcsIntegrationByProject(WsdlProject project) {
        if (project == null || project.getPath() == null) {
            return null;
        }
        File projectFile = new File(project.getPath());
        // The first activated integration in insertion order wins; with only Git registered, a
        // project is either under Git or under nothing.
        for (VcsIntegrationEntry entry : nativeIntegrations) {
            if (entry.getIntegration().isActivatedFor(projectFile)) {
                return entry.getIntegration();
            }
        }
        return null;
    }
}
