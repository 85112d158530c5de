/*
 * Hands out the license manager service for each licensed module, pulling them from a Guice
 * injector by module name. SoapUI Pro and NG are served by one cached manager, by default a
 * combination of both. The Secure module gets a cached wrapper that combines its own manager with
 * that SoapUI one, and other modules are looked up on every request. Static helpers reach these
 * services through the shared instance to answer whether any of a set of modules holds a valid,
 * floating or file license.
 */
package com.welvitro.ready.license;

import com.google.inject.ConfigurationException;
import com.google.inject.Inject;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;

import java.util.Arrays;
import java.util.List;

public class LicenseManagerServiceFactory {
    /**
     * Replaced by each later constructor call, so getInstance returns the most recently created
     * factory. The one created here has no Injector until something injects it.
     */
    private static LicenseManagerServiceFactory instance = new LicenseManagerServiceFactory();
    /**
     * When false, the SoapUI manager is the Pro one alone, without the NG part.
     */
    private static boolean wrapSoapUILicenseManager = true;

    private LicenseManagerService soapUILicenseManager;
    private LicenseManagerService secureLicenseManager;

    @Inject
    private Injector injector;

    public LicenseManagerServiceFactory() {
        instance = this;
    }

    public static LicenseManagerServiceFactory getInstance() {
        return instance;
    }

    public static boolean isValidSoapUIProLicensePresent() {
        return isValidLicensePresentForAtLeastOneModule(LicensedModule.SoapUIPro, LicensedModule.SoapUING);
    }

    public static boolean isValidSoapUIProSecurityLicensePresent() {
        return isValidLicensePresentForAtLeastOneModule(LicensedModule.Secure);
    }

    public static boolean isValidLoadUIProLicensePresent() {
        return isValidLicensePresentForAtLeastOneModule(LicensedModule.loadUI);
    }

    public List<LicenseManagerService> getReadyApiLicenseManagers() {
        // Returns four entries in a fixed order. The loadUI and ServiceV managers are looked up
        // anew on each call, and a module with no binding throws IllegalArgumentException.
        return Arrays.asList(getSoapUILicenseManager(),
                getSecureLicenseManager(),
                getLicenseManagerServiceForModule(LicensedModule.loadUI),
                getLicenseManagerServiceForModule(LicensedModule.ServiceV));
    }

    public LicenseManagerService getSoapUILicenseManager() {
        if (soapUILicenseManager == null){
            if (wrapSoapUILicenseManager) {
                soapUILicenseManager = new CombinedSoapUILicenseManagerService(
                        lookupLicenseManager(LicensedModule.SoapUIPro),
                        lookupLicenseManager(LicensedModule.SoapUING));
            } else {
                soapUILicenseManager = lookupLicenseManager(LicensedModule.SoapUIPro);
            }
        }
        return soapUILicenseManager;
    }

    public LicenseManagerService getRawSecureLicenseManager() {
        return lookupLicenseManager(LicensedModule.Secure);
    }

    public LicenseManagerService getSecureLicenseManager() {
        if (secureLicenseManager == null) {
            secureLicenseManager = new CombinedSecureLicenseManagerService(getRawSecureLicenseManager(), getSoapUILicenseManager());
        }

        return secureLicenseManager;
    }

    public LicenseManagerService getLicenseManagerServiceForModule(LicensedModule licensedModule) {
        if (licensedModule == LicensedModule.SoapUING || licensedModule == LicensedModule.SoapUIPro) {
            return getSoapUILicenseManager();
        }

        if (licensedModule == LicensedModule.Secure) {
            return getSecureLicenseManager();
        }

        return lookupLicenseManager(licensedModule);
    }

    private LicenseManagerService lookupLicenseManager(LicensedModule licensedModule) {
        try {
            // Bindings are keyed by the enum constant's name, so loadUI must be bound under
            // @Named("loadUI").
            Key<LicenseManagerService> key = Key.get(LicenseManagerService.class, Names.named(licensedModule.name()));
            return injector.getInstance(key);
        } catch (ConfigurationException e) {
            // A missing binding is reported with the module's modern name rather than the enum
            // name.
            throw new IllegalArgumentException(licensedModule.getModernName() + " license is not supported.", e);
        }
    }

    public static boolean isValidLicensePresentForAtLeastOneModule(LicensedModule... licensedModules) {
        // Stops at the first module with a valid license. With no modules passed, the result is
        // false.
        for (LicensedModule licensedModule : licensedModules) {
            LicenseManagerService licenseManager = instance.getLicenseManagerServiceForModule(licensedModule);
            if (licenseManager.isLicenseValid()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAtLeastOneFloatingLicenseInUse() {
        for (LicensedModule licensedModule : LicensedModule.getReadyApiLicensedModules()) {
            LicenseManagerService licenseManager = getLicenseManagerServiceForModule(licensedModule);
            if (licenseManager.isFloatingLicense()) {
                return true;
            }
        }
        return false;
    }

    public boolean isAtLeastOneFileLicenseInUse() {
        for (LicensedModule licensedModule : LicensedModule.getReadyApiLicensedModules()) {
            LicenseManagerService licenseManager = getLicenseManagerServiceForModule(licensedModule);
            // Counts only managers whose license info is present, is a professional license, and
            // is not floating.
            if ((licenseManager.getLicenseInfo() != null) && licenseManager.getLicenseInfo().isProfessionalLicense() && (!licenseManager.isFloatingLicense())){
                return true;
            }
        }
        return false;
    }

    public static void setWrapSoapUILicenseManager(boolean wrapSoapUILicenseManager) {
        LicenseManagerServiceFactory.wrapSoapUILicenseManager = wrapSoapUILicenseManager;
        // Clears the cached SoapUI manager so the next getSoapUILicenseManager call rebuilds it
        // with the new flag.
        instance.soapUILicenseManager = null;
    }

    public void initLicenses() {
        // Calls isLicenseValid on every ReadyAPI manager and discards the results. Building the
        // list also creates the cached SoapUI and Secure wrappers.
        getReadyApiLicenseManagers().forEach(LicenseManagerService::isLicenseValid);
    }
}
