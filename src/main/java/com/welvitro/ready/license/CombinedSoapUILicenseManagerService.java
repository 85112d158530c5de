/*
 * Presents two license services, one for the SoapUING module and one for the SoapUIPro module, as
 * a single LicenseManagerService. Initialisation, and later a successful floating-license install,
 * records in state which service holds the license. getActiveService then routes most queries and
 * actions to that service, and falls back to the Pro service while state is still null. Presence
 * and recent-expiry checks ask both services, and trial links and runtime expiration are sent to
 * both. Installation type, product version and the module that last won a floating license are
 * written to user preferences through the LicenseSettings seam.
 */
package com.welvitro.ready.license;

import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.preferences.UserPreferencesPro;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.license.api.ActivationMode;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.exception.ExpireDateNotSetException;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.protection.LicenseActivationResult;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.protection.SoapuiProtectionSupport;

import dev.entities.Customer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.prefs.BackingStoreException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CombinedSoapUILicenseManagerService extends LicenseManagerServiceBase {

	private static Logger logger = LoggerFactory.getLogger(CombinedSoapUILicenseManagerService.class);
	private static final MessageSupport messages = MessageSupport
			.getMessages(CombinedSoapUILicenseManagerService.class);

	/**
	 * Stays null until initialisation or a floating install sets it; getActiveService and
	 * getLicensedModule treat null like PRO_LICENSE_INITIALISED.
	 */
	enum State {
		NG_LICENSE_INITIALISED, PRO_LICENSE_INITIALISED
	}

	/**
	 * Package-visible and non-final, so another LicenseSettings implementation can be assigned in
	 * place of the preference-backed default.
	 */
	LicenseSettings settings = new DefaultLicenseSettings();

	private final LicenseManagerService proService;
	private final LicenseManagerService ngService;

	private State state;

	public CombinedSoapUILicenseManagerService(final LicenseManagerService proService, final LicenseManagerService ngService) {
		this.proService = proService;
		this.ngService = ngService;
	}

	@Override
	protected void doInitLicenseSupport(final boolean force, final boolean showGUI, final ActivationMode mode)
			throws IOException, InvalidLicenseException {
		// the NG service takes precedence; fall back to the Pro service only if NG has no valid license
		ngService.initLicenseSupport(force, showGUI);
		if (ngService.isLicenseValid()) {
			state = State.NG_LICENSE_INITIALISED;
		} else {
			// Reached whenever NG reports no valid license. The state becomes
			// PRO_LICENSE_INITIALISED even if the Pro service finds no valid license either, so
			// later calls consult Pro.
			proService.initLicenseSupport(force, showGUI);
			state = State.PRO_LICENSE_INITIALISED;
		}
		licenseInitialized = true;
	}

	@Override
	public void initLicenseSupport(final boolean force, final boolean showGUI) throws IOException, InvalidLicenseException {
		initLicenseSupport(force, showGUI, ActivationMode.ACTIVATE);
	}

	@Override
	public boolean isLicenseValid() {
		// Initialises lazily, without forcing or showing GUI. Any exception, checked or not, is
		// logged and reported as an invalid license rather than thrown.
		if (!isLicenseInitialized()) {
			try {
				initLicenseSupport(false, false);
			} catch (Exception e) {
				logger.error("Failed to initialize license.", e);
				return false;
			}
		}
		final LicenseManagerService service = getActiveService();
		if(service != null && service.isLicenseValid()){
			return true;
		} else {
			return false;
		}
	}

	@Override
	public LicenseInfo getLicenseInfo() {
		final LicenseManagerService service = getActiveService();
		return service == null ? null : service.getLicenseInfo();
	}

	@Override
	public int getNumberOfAllowedRunningVirts() {
		return 0;
	}

	@Override
	public void runtimeExpiration() {
		ngService.runtimeExpiration();
		proService.runtimeExpiration();
	}

	@Override
	public boolean installFloatingLicense() throws InvalidLicenseException, IOException, ExpireDateNotSetException {
		// Clears the active service's license and both reserve-license files before either service
		// is tried.
		deleteExistingLicense();
		// Pro is tried first unless the last floating license that succeeded came from SoapUING; a
		// stored value of "SoapUING", for example, makes the order [ngService, proService].
		final List<LicenseManagerService> services = new ArrayList<>(Arrays.asList(proService, ngService));
		if (settings.getLastSuccessfulFloatingLicense().equals(LicensedModule.SoapUING.name())) {
			Collections.reverse(services);
		}
		try {
			final LicenseManagerService licenseManagerService = services.get(0);
			final boolean installedFloatLicense = licenseManagerService.installFloatingLicense();
			if (installedFloatLicense) {
				applyLicensedModule(licenseManagerService.getLicensedModule());
				return true;
			}
		} catch (StartDateInFutureException e) {
			throw e;
		} catch (@SuppressWarnings("unused") Exception e) {
			// fall through and try the other service
		}

		// Exceptions from the second service are not caught and reach the caller.
		final boolean installFloatingLicense = services.get(1).installFloatingLicense();
		if (installFloatingLicense) {
			applyLicensedModule(services.get(1).getLicensedModule());
		}
		return installFloatingLicense;
	}

	/**
	 * Remembers the winning module for the ordering above and switches routing to that service;
	 * any module other than SoapUING selects Pro.
	 */
	private void applyLicensedModule(final LicensedModule licensedModule) {
		settings.setLastSuccessfulFloatingLicense(licensedModule);
		state = licensedModule == LicensedModule.SoapUING ? State.NG_LICENSE_INITIALISED : State.PRO_LICENSE_INITIALISED;
	}

	@Override
	public LicensedModule getLicensedModule() {
		return state == State.NG_LICENSE_INITIALISED ? LicensedModule.SoapUING : LicensedModule.SoapUIPro;
	}

	@Override
	public void saveVersionAndInstallationType() {
		try {
			// Writes the same installation type and product version for the SoapUING, SoapUIPro
			// and Secure modules, trial or professional according to the active license. A
			// BackingStoreException from any step stops the remaining writes and is only logged.
			if (getLicenseInfo().isTrial()) {
				settings.setInstallationType(LicensedModule.SoapUING, LicenseType.TRIAL);
				settings.saveTrialVersion(LicensedModule.SoapUING);

				settings.setInstallationType(LicensedModule.SoapUIPro, LicenseType.TRIAL);
				settings.saveTrialVersion(LicensedModule.SoapUIPro);

				settings.setInstallationType(LicensedModule.Secure, LicenseType.TRIAL);
				settings.saveTrialVersion(LicensedModule.Secure);
			} else {
				settings.setInstallationType(LicensedModule.SoapUING, LicenseType.PROFESSIONAL);
				settings.saveProVersion(LicensedModule.SoapUING);

				settings.setInstallationType(LicensedModule.SoapUIPro, LicenseType.PROFESSIONAL);
				settings.saveProVersion(LicensedModule.SoapUIPro);

				settings.setInstallationType(LicensedModule.Secure, LicenseType.PROFESSIONAL);
				settings.saveProVersion(LicensedModule.Secure);
			}
			settings.setShowProReminderOnStartup(LicensedModule.SoapUING, true);
		} catch (final BackingStoreException e) {
			logger.error("Couldn't save product version and installation type");
		}
	}

	@Override
	public boolean isLicensePresent() {
		return proService.isLicensePresent() || ngService.isLicensePresent();
	}

	@Override
	public boolean hasTrialExpiredRecently() {
		return proService.hasTrialExpiredRecently() || ngService.hasTrialExpiredRecently();
	}

	@Override
	public boolean hasProExpiredRecently() {
		return proService.hasProExpiredRecently() || ngService.hasProExpiredRecently();
	}

	@Override
	public String getLicenseFilePath() {
		final LicenseManagerService service = getActiveService();
		// Falls back to the Pro path when no active service is found.
		return service == null ? proService.getLicenseFilePath() : service.getLicenseFilePath();
	}

	@Override
	public int deactivateLicense(boolean tryReread) {
		// Chooses the service by asking NG for a valid license now rather than by the recorded
		// state, so the two can differ after a floating install.
		if (ngService.isLicenseValid()) {
			return ngService.deactivateLicense(tryReread);
		} else {
			return proService.deactivateLicense(tryReread);
		}
	}

	@Override
	public void invalidateLicense() {
		if (ngService.isLicenseValid()) {
			ngService.invalidateLicense();
		} else {
			proService.invalidateLicense();
		}
	}

	/**
	 * Requires ngService to be a LicenseManagerServiceImpl, or the cast fails with
	 * ClassCastException; it passes this combined service and both modules.
	 */
	@Override
	public void promptForLicenseInHeadlessMode() throws IOException, InvalidLicenseException {
		((LicenseManagerServiceImpl)ngService).installLicenseForModules(this, LicensedModule.SoapUING, LicensedModule.SoapUIPro);
	}

	@Override
	public boolean isFloatingLicense() {
		final LicenseManagerService licenseManagerService = getActiveService();
		if (licenseManagerService != null && licenseManagerService.isFloatingLicense()) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void checkInFloatingLicense() throws IOException, InvalidLicenseException {
		// Picks NG when NG itself reports a floating license, independent of state.
		if (ngService.isFloatingLicense()) {
			ngService.checkInFloatingLicense();
		} else {
			proService.checkInFloatingLicense();
		}
	}

	@Override
	public void deleteExistingLicense() {
		final LicenseManagerService service = getActiveService();
		if (service != null) {
			service.deleteExistingLicense();
		} else {
			ngService.deleteExistingLicense();
			proService.deleteExistingLicense();
		}
		
		// Because && short-circuits, the Pro reserve file is tried only after the NG one was
		// deleted or was absent; a warning is logged if either deletion failed.
		boolean reserveLicenseDeleted = deleteReserveLicenseIfExists(LicensedModule.SoapUING)
				&& deleteReserveLicenseIfExists(LicensedModule.SoapUIPro);
		if (!reserveLicenseDeleted) {
			logger.warn("Couldn't delete reserve licenses properly");
		}
	}

	/**
	 * Returns true when the file is absent or was deleted, and false only when an existing file
	 * could not be removed.
	 */
	protected boolean deleteReserveLicenseIfExists(LicensedModule soapuIPro) {
		File file = new File(soapuIPro.getReserveLicenseFilePath());
		if (file.exists()) {
			boolean deleted = file.delete();
			if (!deleted) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String getFloatingLicenseServerAddress() {
		final LicenseManagerService service = getActiveService();
		return service == null ? null : service.getFloatingLicenseServerAddress();
	}

	@Override
	public boolean reserveLicenseExists() {
		return ngService.reserveLicenseExists() || proService.reserveLicenseExists();
	}

	@Override
	public Date getReservedLicenseStartDate() {
		// NG's reserve license wins when both services have one.
		return ngService.reserveLicenseExists() ? ngService.getReservedLicenseStartDate() : proService
				.getReservedLicenseStartDate();
	}

	@Override
	public void beforeInstallation(final LicensedModule module) {
		// Installing for one module first deletes the license held by the other service, so only
		// the module being installed keeps a license.
		if (module == LicensedModule.SoapUING) {
			proService.deleteExistingLicense();
		} else {
			ngService.deleteExistingLicense();
		}
	}

	@Override
	public boolean supports(final LicensedModule module) {
		return ngService.supports(module) || proService.supports(module);
	}

	@Override
	public String getExpiredLicenseNumber() {
		final LicenseManagerService service = getActiveService();
		return service != null ? service.getExpiredLicenseNumber() : null;
	}

	@Override
	public Date getExpiredLicenseExpiryDate() {
		final LicenseManagerService service = getActiveService();
		return service != null ? service.getExpiredLicenseExpiryDate() : null;
	}

	@Override
	public void rememberThatExpirePopupIsShown() {
		final LicenseManagerService service = getActiveService();
		if (service != null) {
			service.rememberThatExpirePopupIsShown();
		}
	}

	@Override
	public boolean isExpireInNumberOfDaysPopupShown() {
		final LicenseManagerService service = getActiveService();
		return service != null && service.isExpireInNumberOfDaysPopupShown();
	}

	@Override
	public LicenseActivationResult activateLicenseOnline(final Customer customer, final LicensedModule module) throws IOException,
			InvalidLicenseException {
		// Routes by the requested module rather than by state. After a successful activation the
		// combined service is initialised again with GUI allowed, so state can follow the new
		// license.
		final LicenseActivationResult result = getServiceForModule(module).activateLicenseOnline(customer, module);
		if(result != null  && result.isActivationSuccessful()){
			initLicenseSupport(false, true);
		}
		return result;
	}

	@Override
	public String getOfflineDeactivationMessage() {
		final LicenseManagerService service = getActiveService();
		return service != null ? service.getOfflineDeactivationMessage() : "";
	}

	@Override
	public String getOfflineActivationMessage() {
		final LicenseManagerService service = getActiveService();
		return service != null ? service.getOfflineActivationMessage() : "";
	}

	@Override
	public LicenseActivationResult completeOfflineActivation(final byte[] activationData) throws IOException, InvalidLicenseException {
		final LicenseManagerService service = getActiveService();
		return service != null ? service.completeOfflineActivation(activationData) : null;
	}

	@Override
	public SoapuiProtectionSupport getProtectionHelper() {
		final LicenseManagerService service = getActiveService();
		return service != null ? service.getProtectionHelper() : null;
	}

	@Override
	public URL getTrialLink() {
		return getActiveService().getTrialLink();
	}

	@Override
	public void setTrialLink(URL trialLink) {
		ngService.setTrialLink(trialLink);
		proService.setTrialLink(trialLink);
	}

	State getState() {
		return state;
	}

	/**
	 * Any state other than NG_LICENSE_INITIALISED, including null before initialisation, selects
	 * proService.
	 */
	private LicenseManagerService getActiveService() {
		if (state == State.NG_LICENSE_INITIALISED) {
			return ngService;
		} else {
			return proService;
		}
	}

	private LicenseManagerService getServiceForModule(final LicensedModule module) {
		return module == LicensedModule.SoapUING ? ngService : proService;
	}

	@Override
	public String getRelatedLicenseMessage(){
		// The Pro message key is chosen whenever any license is valid, and asking may trigger lazy
		// initialisation through isLicenseValid.
		if(isLicenseValid()){
			return messages.get("CombinedSoapUILicenseManagerService.RelatedLicenseMessage.Pro");
		} else {
			return messages.get("CombinedSoapUILicenseManagerService.RelatedLicenseMessage.Base");
		}
	}

	/**
	 * Stores each module under its enum name in UserPreferencesPro, with the product version taken
	 * from ReadyApiCoreModule.READY_API_VERSION.
	 */
	private class DefaultLicenseSettings implements LicenseSettings {

		private UserPreferencesPro userPreferences = new UserPreferencesPro();

		@Override
		public void setLastSuccessfulFloatingLicense(final LicensedModule module) {
			userPreferences.setLatestSoapUIFloatingLicense(module.name());
		}

		@Override
		public String getLastSuccessfulFloatingLicense() {
			return userPreferences.getLatestSoapUIFloatingLicense();
		}

		@Override
		public void setInstallationType(final LicensedModule module, final LicenseType type) throws BackingStoreException {
			// The type is stored as its ordinal, so reordering LicenseType constants changes how
			// stored values are read back.
			userPreferences.setInstallationType(module.name(), type.ordinal());
		}

		@Override
		public void saveTrialVersion(final LicensedModule module) throws BackingStoreException {
			userPreferences.setTrialVersion(module.name(), ReadyApiCoreModule.READY_API_VERSION);
		}

		@Override
		public void saveProVersion(final LicensedModule module) throws BackingStoreException {
			userPreferences.setVersionForProLicense(module.name(), ReadyApiCoreModule.READY_API_VERSION);
		}

		@Override
		public void setShowProReminderOnStartup(final LicensedModule module, final boolean show) throws BackingStoreException {
			userPreferences.setShowProReminderOnStartup(module.name(), true);
		}
	}

	/**
	 * Narrow view of the preferences used above; the setters that persist can fail with
	 * BackingStoreException.
	 */
	interface LicenseSettings {

		void setLastSuccessfulFloatingLicense(LicensedModule module);

		String getLastSuccessfulFloatingLicense();

		void setInstallationType(LicensedModule module, LicenseType type) throws BackingStoreException;

		void saveTrialVersion(LicensedModule module) throws BackingStoreException;

		void saveProVersion(LicensedModule module) throws BackingStoreException;

		void setShowProReminderOnStartup(LicensedModule module, boolean show) throws BackingStoreException;
	}
}
