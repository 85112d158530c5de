package com.eviware.soapui.ready.virt;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.project.Project;

import java.util.List;
import java.util.Map;

/**
 * Where the mock model finds the runner of a project's virtual services; the virtualization module
 * sets the provider when it starts.
 */
public class VirtRunnerRegistry {
    private static volatile VirtRunnerProvider runnerProvider;
    private static volatile VirtInformerProvider informerProvider;

    public static void setRunnerProvider(VirtRunnerProvider provider) {
        runnerProvider = provider;
    }

    public static void setInformerProvider(VirtInformerProvider provider) {
        informerProvider = provider;
    }

    /**
     * The informer of the virtualization module, or null before the module starts.
     */
    public static VirtInformerProvider getInformerProvider() {
        return informerProvider;
    }

    /**
     * The runner for the project, or null when no provider is set.
     */
    @SuppressWarnings("unchecked")
    public static <T extends ReadyApiVirtRunner> T getRunnerFor(WsdlProject project) {
        VirtRunnerProvider provider = runnerProvider;
        return provider == null ? null : (T) provider.createRunner(project);
    }

    public interface VirtRunnerProvider {

        ReadyApiVirtRunner createRunner(WsdlProject project);
    }

    /**
     * Tells where the virtual services are and whether they run, local ones by project and remote
     * ones by server, and starts and stops them. Start and stop answer with an error message.
     */
    public interface VirtInformerProvider {

        String startLocalVirt(String name, WsdlProject project);

        String stopLocalVirt(String name, WsdlProject project);

        String startRemoteVirt(String name, String url, String projectId);

        String stopRemoteVirt(String name, String url, String projectId);

        Map<Project, List<VirtSummaryInfo>> getProjectRelatedRemoteVirts(List<Project> projects);

        List<VirtSummaryInfo> getAutoDiscoveredRemoteVirts();

        List<VirtSummaryInfo> getLocalVirts(WsdlProject project);

        void setPortForRemoteVirt(String url, String name, String projectId, String port);
    }
}
