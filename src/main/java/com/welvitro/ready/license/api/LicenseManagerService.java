/*
 * Defines the contract for a license manager bound to one module. It covers setting up license
 * support, checking validity and details, installing, activating online or offline, and
 * deactivating. It also covers floating and reserved licenses, the expiry-popup state and the
 * offline trial link. The interface fixes only the signatures; the behaviour and the exact
 * failures come from each implementation.
 */
package com.welvitro.ready.license.api;

import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.exception.ExpireDateNotSetException;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.protection.LicenseActivationResult;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.protection.SoapuiProtectionSupport;

import dev.entities.Customer;

import java.io.IOException;
import java.net.URL;
import java.util.Date;

public interface LicenseManagerService {
    String SERVICE_V = "ServiceV";
    String SECURE = "Secure";
    String LOAD_UI = "loadUI";

    /**
     * Takes no ActivationMode; the overload below takes one explicitly.
     */
    void initLicenseSupport(boolean testing, boolean expireCanBeShown) throws IOException, InvalidLicenseException;

    void initLicenseSupport(boolean testing, boolean expireCanBeShown, ActivationMode activationMode) throws IOException, InvalidLicenseException;

    boolean isLicenseValid();

    LicenseInfo getLicenseInfo();

    int getNumberOfAllowedRunningVirts();

    void runtimeExpiration();

    Date getReservedLicenseStartDate();

    /**
     * Besides the I/O and invalid-license failures, this can fail with ExpireDateNotSetException.
     */
    boolean installFloatingLicense() throws InvalidLicenseException, IOException, ExpireDateNotSetException;

    LicensedModule getLicensedModule();

    void saveVersionAndInstallationType();

    boolean isLicensePresent();

    boolean hasTrialExpiredRecently();

    boolean hasProExpiredRecently();

    String getLicenseFilePath();

    /**
     * Returns an int status rather than a boolean; what the values mean depends on the
     * implementation.
     */
    int deactivateLicense(boolean removeFiles);

    void invalidateLicense();

    void promptForLicenseInHeadlessMode() throws IOException, InvalidLicenseException;

    boolean isFloatingLicense();

    void checkInFloatingLicense() throws IOException, InvalidLicenseException;

    void deleteExistingLicense();

    String getFloatingLicenseServerAddress();

    boolean reserveLicenseExists();

    boolean isLicenseInitialized();

    void beforeInstallation(LicensedModule module);

    /**
     * Lets callers check whether this manager handles a given module before passing that module to
     * it.
     */
    boolean supports(LicensedModule module);

    String getExpiredLicenseNumber();

    Date getExpiredLicenseExpiryDate();

    void rememberThatExpirePopupIsShown();

    boolean isExpireInNumberOfDaysPopupShown();

    /**
     * Online activation needs the customer details and the module the user selected; offline
     * activation goes through the message getters and completeOfflineActivation below.
     */
    LicenseActivationResult activateLicenseOnline(Customer customer, LicensedModule selectedModule) throws IOException, InvalidLicenseException;

    String getOfflineDeactivationMessage();

    String getOfflineActivationMessage();

    /**
     * Takes the raw bytes of the offline activation response; their format depends on the
     * implementation.
     */
    LicenseActivationResult completeOfflineActivation(byte[] loadContent) throws IOException, InvalidLicenseException;

    SoapuiProtectionSupport getProtectionHelper();

    String getRelatedLicenseMessage();

    /**
     * The link for activating a trial offline, or null when there is none.
     */
    URL getTrialLink();

    /**
     * Pairs with getTrialLink, whose contract lets null mean that there is no link.
     */
    void setTrialLink(URL trialLink);
}
