package com.welvitro.ready.license;

import com.welvitro.ready.license.protection.LicensedModule;

import org.aopalliance.intercept.MethodInterceptor;

/**
 * Base of the interceptors of methods that require a licence; tells whether a module holds a
 * valid licence.
 */
public abstract class LicenseAnnotationMethodInterceptor implements MethodInterceptor {

    /**
     * Uses the factory's static check with this one module; a subclass may override it.
     */
    protected boolean isValidLicenseAvailableForModule(LicensedModule module) {
        return LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule(module);
    }
}
