package com.welvitro.ready.license;

import com.google.inject.AbstractModule;
import com.google.inject.Key;
import com.google.inject.PrivateModule;
import com.google.inject.Scopes;
import com.google.inject.matcher.Matchers;
import com.google.inject.name.Names;
import com.welvitro.ready.license.annotation.RequiresLicense;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.headless.HeadlessLicenseInstaller;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.protection.ProtectionLicense;
import com.welvitro.ready.license.protection.SoapuiProtectionSupport;

/**
 * Binds a licence manager for each module, named by the module: each has its own licence state,
 * licence check and licence files. An interactive program asks on the console for a missing
 * licence. Methods marked with RequiresLicense run only with a valid licence.
 */
public class LicenseModule extends AbstractModule {
    private final boolean interactive;
    private final LicensedModule[] modules;

    public LicenseModule(boolean interactive, LicensedModule... modules) {
        this.interactive = interactive;
        this.modules = modules;
    }

    @Override
    protected void configure() {
        // Bound once for all modules. Only objects that the injector creates are intercepted.
        bindInterceptor(Matchers.any(), Matchers.annotatedWith(RequiresLicense.class), new RequiresLicenseMethodInterceptor());
        for (final LicensedModule module : modules) {
            // A private module per licensed module keeps the singletons below one per module
            // instead of shared.
            install(new PrivateModule() {
                @Override
                protected void configure() {
                    // The module that this private module's objects receive.
                    bind(LicensedModule.class).toInstance(module);
                    bind(LicenseState.class).in(Scopes.SINGLETON);
                    bind(SoapuiProtectionSupport.class).in(Scopes.SINGLETON);
                    bind(ProtectionLicense.class).in(Scopes.SINGLETON);
                    // Made here, one per module. The injector still calls its @Inject setters when
                    // it is created.
                    bind(HeadlessLicenseInstaller.class).toInstance(new HeadlessLicenseInstaller(interactive));
                    bind(LicenseManagerServiceImpl.class).in(Scopes.SINGLETON);
                    // Named by the enum name, so LicensedModule.Secure is looked up as
                    // Names.named("Secure").
                    Key<LicenseManagerService> key = Key.get(LicenseManagerService.class, Names.named(module.name()));
                    bind(key).to(LicenseManagerServiceImpl.class);
                    // Only the named manager leaves the private module; the other bindings stay
                    // hidden.
                    expose(key);
                }
            });
        }
    }
}
