package com.welvitro.ready.license;

import com.welvitro.ready.license.api.ActivationMode;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.exception.ExpireDateNotSetException;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.protection.LicenseActivationResult;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.protection.SoapuiProtectionSupport;

import dev.entities.Customer;

import java.io.IOException;
import java.net.URL;
import java.util.Date;

/**
 * The Secure module's licences: its own, or else a SoapUI licence, which covers Secure too. The
 * files and the changes belong to the Secure licence; what a valid licence tells comes from
 * whichever of the two is valid, Secure first.
 */
public class CombinedSecureLicenseManagerService extends LicenseManagerServiceBase {
	private final LicenseManagerService secureService;
	private final LicenseManagerService soapUIService;

	public CombinedSecureLicenseManagerService(LicenseManagerService secureService, LicenseManagerService soapUIService) {
		this.secureService = secureService;
		this.soapUIService = soapUIService;
	}

	@Override
	protected void doInitLicenseSupport(boolean activate, boolean forceReload, ActivationMode activationMode)
			throws IOException, InvalidLicenseException {
		// Secure is started first, and an exception here skips the SoapUI licence and leaves
		// licenseInitialized false.
		secureService.initLicenseSupport(activate, forceReload, activationMode);
		soapUIService.initLicenseSupport(activate, forceReload, activationMode);
		// Set only after both services have started without an exception.
		licenseInitialized = true;
	}

	@Override
	public void initLicenseSupport(boolean activate, boolean forceReload) throws IOException, InvalidLicenseException {
		// The two-argument form always uses ACTIVATE.
		initLicenseSupport(activate, forceReload, ActivationMode.ACTIVATE);
	}

	/**
	 * Secure when its licence is valid, and also when neither licence is valid. SoapUI is used
	 * only when it alone is valid, so details of an invalid state always come from Secure.
	 */
	private LicenseManagerService getActiveService() {
		return secureService.isLicenseValid() || !soapUIService.isLicenseValid() ? secureService : soapUIService;
	}

	@Override
	public boolean isLicenseValid() {
		// Valid when either licence is valid, matching the SoapUI fallback of getActiveService.
		return secureService.isLicenseValid() || soapUIService.isLicenseValid();
	}

	@Override
	public LicenseInfo getLicenseInfo() {
		return getActiveService().getLicenseInfo();
	}

	@Override
	public int getNumberOfAllowedRunningVirts() {
		return getActiveService().getNumberOfAllowedRunningVirts();
	}

	@Override
	public void runtimeExpiration() {
		// Runtime expiry acts only on the Secure licence, even while SoapUI's licence is in use.
		secureService.runtimeExpiration();
	}

	@Override
	public Date getReservedLicenseStartDate() {
		return secureService.getReservedLicenseStartDate();
	}

	@Override
	public boolean installFloatingLicense() throws InvalidLicenseException, IOException, ExpireDateNotSetException {
		return secureService.installFloatingLicense();
	}

	@Override
	public LicensedModule getLicensedModule() {
		// Always Secure, whichever of the two licences is in use.
		return LicensedModule.Secure;
	}

	@Override
	public void saveVersionAndInstallationType() {
		secureService.saveVersionAndInstallationType();
	}

	@Override
	public boolean isLicensePresent() {
		return secureService.isLicensePresent();
	}

	@Override
	public boolean hasTrialExpiredRecently() {
		// True if either licence's trial expired recently.
		return secureService.hasTrialExpiredRecently() || soapUIService.hasTrialExpiredRecently();
	}

	@Override
	public boolean hasProExpiredRecently() {
		return secureService.hasProExpiredRecently() || soapUIService.hasProExpiredRecently();
	}

	/**
	 * Asks the Secure licence for Secure, and the SoapUI licence for any other module.
	 */
	public boolean hasTrialExpiredRecently(LicensedModule module) {
		// Any module other than Secure, null included, is answered by the SoapUI licence.
		return (module == LicensedModule.Secure ? secureService : soapUIService).hasTrialExpiredRecently();
	}

	public boolean hasProExpiredRecently(LicensedModule module) {
		return (module == LicensedModule.Secure ? secureService : soapUIService).hasProExpiredRecently();
	}

	@Override
	public String getLicenseFilePath() {
		return secureService.getLicenseFilePath();
	}

	@Override
	public int deactivateLicense(boolean removeFiles) {
		return secureService.deactivateLicense(removeFiles);
	}

	@Override
	public void invalidateLicense() {
		secureService.invalidateLicense();
	}

	@Override
	public void promptForLicenseInHeadlessMode() throws IOException, InvalidLicenseException {
		secureService.promptForLicenseInHeadlessMode();
	}

	@Override
	public boolean isFloatingLicense() {
		return getActiveService().isFloatingLicense();
	}

	@Override
	public void checkInFloatingLicense() throws IOException, InvalidLicenseException {
		secureService.checkInFloatingLicense();
	}

	@Override
	public void deleteExistingLicense() {
		secureService.deleteExistingLicense();
	}

	@Override
	public String getFloatingLicenseServerAddress() {
		return getActiveService().getFloatingLicenseServerAddress();
	}

	@Override
	public boolean reserveLicenseExists() {
		return secureService.reserveLicenseExists();
	}

	@Override
	public void beforeInstallation(LicensedModule module) {
		secureService.beforeInstallation(module);
	}

	@Override
	public boolean supports(LicensedModule module) {
		// Only the Secure service is asked; the SoapUI service is not consulted.
		return secureService.supports(module);
	}

	@Override
	public String getExpiredLicenseNumber() {
		return secureService.getExpiredLicenseNumber();
	}

	@Override
	public Date getExpiredLicenseExpiryDate() {
		return secureService.getExpiredLicenseExpiryDate();
	}

	@Override
	public void rememberThatExpirePopupIsShown() {
		secureService.rememberThatExpirePopupIsShown();
	}

	@Override
	public boolean isExpireInNumberOfDaysPopupShown() {
		return secureService.isExpireInNumberOfDaysPopupShown();
	}

	@Override
	public LicenseActivationResult activateLicenseOnline(Customer customer, LicensedModule selectedModule)
			throws IOException, InvalidLicenseException {
		// Activating any module but Secure goes to the SoapUI service; every other change goes to
		// Secure.
		return (selectedModule == LicensedModule.Secure ? secureService : soapUIService).activateLicenseOnline(customer, selectedModule);
	}

	@Override
	public String getOfflineDeactivationMessage() {
		return secureService.getOfflineDeactivationMessage();
	}

	@Override
	public String getOfflineActivationMessage() {
		return secureService.getOfflineActivationMessage();
	}

	@Override
	public LicenseActivationResult completeOfflineActivation(byte[] loadContent) throws IOException, InvalidLicenseException {
		return secureService.completeOfflineActivation(loadContent);
	}

	@Override
	public SoapuiProtectionSupport getProtectionHelper() {
		return secureService.getProtectionHelper();
	}

	/**
	 * Tells that Secure runs on the SoapUI licence when that is the one in use.
	 */
	@Override
	public String getRelatedLicenseMessage() {
		// Null while Secure's licence is in use, and also when neither licence is valid.
		return getActiveService() == soapUIService ? soapUIService.getRelatedLicenseMessage() : null;
	}

	@Override
	public URL getTrialLink() {
		return secureService.getTrialLink();
	}

	@Override
	public void setTrialLink(URL trialLink) {
		secureService.setTrialLink(trialLink);
	}
}
