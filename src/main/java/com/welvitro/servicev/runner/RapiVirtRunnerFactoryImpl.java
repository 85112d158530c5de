package com.welvitro.servicev.runner;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.util.Providers;
import com.welvitro.ready.license.LicenseManagerServiceFactory;

import javax.annotation.Nullable;

/**
 * Makes each runner through the injector, with the project as its assisted argument, so that the
 * licence check on running a virtual service applies to it.
 */
public class RapiVirtRunnerFactoryImpl implements RapiVirtRunnerFactory {
    private final Injector injector;

    /**
     * The licence managers that the runners' licence check asks are in place once this factory
     * is, and the injector is the one of the program's modules, which holds that check.
     */
    @Inject
    public RapiVirtRunnerFactoryImpl(Injector injector, LicenseManagerServiceFactory licenseManagerServiceFactory) {
        this.injector = injector;
    }

    @Override
    public RapiVirtRunner create(@Nullable WsdlProject project) {
        // Each call makes a new child injector that binds the assisted WsdlProject to this
        // project. Runners therefore never share a project binding, and each call builds a new
        // runner through the child injector.
        return injector.createChildInjector(binder -> binder.bind(WsdlProject.class).annotatedWith(Assisted.class)
                .toProvider(Providers.of(project))).getInstance(RapiVirtRunner.class);
    }
}
