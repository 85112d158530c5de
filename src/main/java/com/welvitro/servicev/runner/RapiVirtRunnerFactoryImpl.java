package com.welvitro.servicev.runner;

import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.util.Providers;

import javax.annotation.Nullable;

/**
 * Makes each runner through the injector, with the project as its assisted argument, so that the
 * licence check on running a virtual service applies to it.
 */
public class RapiVirtRunnerFactoryImpl implements RapiVirtRunnerFactory {
    private final Injector injector;

    @Inject
    public RapiVirtRunnerFactoryImpl(Injector injector) {
        this.injector = injector;
    }

    @Override
    public RapiVirtRunner create(@Nullable WsdlProject project) {
        return injector.createChildInjector(binder -> binder.bind(WsdlProject.class).annotatedWith(Assisted.class)
                .toProvider(Providers.of(project))).getInstance(RapiVirtRunner.class);
    }
}
