package com.welvitro.servicev.runner;

import com.eviware.soapui.impl.wsdl.WsdlProject;

import javax.annotation.Nullable;

/**
 * Makes the runner that starts and stops the virtual services of a project.
 */
public interface RapiVirtRunnerFactory {

    /**
     * The project may be null. The runner then gets null as its assisted project.
     */
    RapiVirtRunner create(@Nullable WsdlProject project);
}
