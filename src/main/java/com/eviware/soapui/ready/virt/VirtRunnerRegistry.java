package com.eviware.soapui.ready.virt;

import com.eviware.soapui.impl.wsdl.WsdlProject;

/**
 * Where the mock model finds the runner of a project's virtual services; the virtualization module
 * sets the provider when it starts.
 */
public class VirtRunnerRegistry {
    private static volatile VirtRunnerProvider runnerProvider;

    public static void setRunnerProvider(VirtRunnerProvider provider) {
        runnerProvider = provider;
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
}
