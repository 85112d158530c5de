package com.welvitro.ready.license.headless;

import com.google.inject.AbstractModule;
import com.google.inject.Binder;
import com.google.inject.Scopes;
import com.google.inject.multibindings.Multibinder;
import com.welvitro.analytics.api.ProductInfo;
import com.welvitro.analytics.impl.EmptyProductInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.LicenseModule;
import com.welvitro.ready.license.analytics.LicenseAnalytics;
import com.welvitro.ready.license.analytics.ReadyApiLicenseAnalytics;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.validation.LicenseInstallationValidator;
import com.welvitro.ready.license.validation.TrialLicenseInstallationValidator;

/**
 * The licence bindings of a program without a user interface: the licence managers of the
 * modules, the one licence manager factory, the product that analytics reports, and the checks
 * of licence files before installation. Without modules, only the shared bindings are made.
 */
public class HeadlessLicenseInitializerModule extends AbstractModule {
    private final LicensedModule[] modules;
    private final Class<? extends ProductInfo> productInfoClass;

    public HeadlessLicenseInitializerModule() {
        // No modules and an empty product, so only the shared bindings are made.
        this(new LicensedModule[0], EmptyProductInfo.class);
    }

    public HeadlessLicenseInitializerModule(LicensedModule[] modules, Class<? extends ProductInfo> productInfoClass) {
        this.modules = modules;
        this.productInfoClass = productInfoClass;
    }

    @Override
    protected void configure() {
        // Always interactive here. A subclass can call configureModule with false so that nothing
        // asks on the console.
        configureModule(binder(), true);
    }

    /**
     * An interactive program asks on the console for a licence that is missing.
     */
    protected void configureModule(Binder binder, boolean interactive) {
        binder.install(new LicenseModule(interactive, modules));
        // One factory, shared by the managers of all modules.
        binder.bind(LicenseManagerServiceFactory.class).in(Scopes.SINGLETON);
        // Eager, so the product object is made when the injector is created even if nothing asks
        // for it.
        binder.bind(ProductInfo.class).to(productInfoClass).asEagerSingleton();
        binder.bind(LicenseAnalytics.class).to(ReadyApiLicenseAnalytics.class).in(Scopes.SINGLETON);
        // A set binding, so other modules can add validators, and the installer receives all of
        // them.
        Multibinder.newSetBinder(binder, LicenseInstallationValidator.class).addBinding().to(TrialLicenseInstallationValidator.class);
    }
}
