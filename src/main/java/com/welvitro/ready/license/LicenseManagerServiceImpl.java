/*
 * Runs the license lifecycle for the one licensed module this service was built with. It finds and
 * validates the license file through the protection support, swaps in a reserve license when the
 * current one has expired, checks floating licenses out and back in, and handles online and
 * offline activation and deactivation. doInitLicenseSupport is the hub: activation, installation
 * and check-in all call initLicenseSupport again, so that licenseState and licenseInitialized
 * match what is on disk afterwards. isLicenseValid starts that initialization lazily, and outcomes
 * are announced as messages on the global EventBus.
 */
package com.welvitro.ready.license;

import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.jp.protection.pub.License;
import com.jp.protection.pub.pro.LicenseHostPro;
import com.jp.protection.pub.pro.LicensingServiceSupport;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.ThreadPools;
import com.welvitro.ready.core.event.bus.impl.MBassadorEventBus;
import com.welvitro.ready.license.analytics.LicenseAnalytics;
import com.welvitro.ready.license.api.ActivationMode;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.events.LicenseLostDueToIdleMessage;
import com.welvitro.ready.license.events.LicenseLostMessage;
import com.welvitro.ready.license.events.LicenseTrialLinkFormedMessage;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.license.exception.ExpireDateNotSetException;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.headless.HeadlessLicenseInstaller;
import com.welvitro.ready.license.protection.HeadlessProtectionLauncherAdapter;
import com.welvitro.ready.license.protection.LicenseActivationResult;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.protection.ProtectionLauncherAdapter;
import com.welvitro.ready.license.protection.ProtectionLicense;
import com.welvitro.ready.license.protection.SoapuiProtectionSupport;
import com.welvitro.ready.license.util.LicenseFileUtil;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.support.preferences.LicenseUserPreferences;

import dev.entities.Customer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Date;
import java.util.prefs.BackingStoreException;

import javax.annotation.Nullable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LicenseManagerServiceImpl extends LicenseManagerServiceBase {

    /**
     * Format string with a single %s, filled with the module's modern name when initialization has
     * just copied a reserve license into place.
     */
    private static final String NEW_LICENSE_INSTALLED_MESSAGE = "A new license has been installed for %s.\n" + "\n" +
            "You now need to activate the license.";
    private static Logger LOG = LoggerFactory.getLogger(LicenseManagerServiceImpl.class);
    /**
     * Set by setter injection, so it is still null while the constructor runs; every call into the
     * protection support goes through it.
     */
    private ProtectionLicense protectionLicense;
    /**
     * Shared with the protection layer: holds the current license data, the checked flag, the
     * expired type and the popup flags that invalidateLicense resets.
     */
    private final LicenseState licenseState;
    private LicensedModule licensedModule;
    private Provider<LicenseAnalytics> licenseAnalyticsProvider;
    private HeadlessLicenseInstaller headlessLicenseInstaller;
    /**
     * Built directly rather than injected; every value it stores is keyed by
     * licensedModule.name().
     */
    private LicenseUserPreferences userPreferences = new LicenseUserPreferences();
    /**
     * Created only by doInitLicenseSupport, when a valid floating license exists and no handler
     * exists yet; disposeFloatingTimeoutHandler nulls it so the next init can create a fresh one.
     */
    private FloatingTimeoutHandler floatingTimeoutHandler;

    /**
     * Stays null until setTrialLink is called.
     */
    private URL trialLink;

    /**
     * Guice calls setter injections after the constructor, so these three fields are unset during
     * construction.
     */
    @Inject
    public void setLicenseAnalyticsProvider(Provider<LicenseAnalytics> licenseAnalyticsProvider) {
        this.licenseAnalyticsProvider = licenseAnalyticsProvider;
    }

    @Inject
    public void setProtectionLicense(ProtectionLicense protectionLicense) {
        this.protectionLicense = protectionLicense;
    }

    @Inject
    public void setHeadlessLicenseInstaller(HeadlessLicenseInstaller headlessLicenseInstaller) {
        this.headlessLicenseInstaller = headlessLicenseInstaller;
    }

    @Inject
    public LicenseManagerServiceImpl(LicenseState licenseState, LicensedModule licensedModule) {
        this.licenseState = licenseState;
        this.licensedModule = licensedModule;
        // The instance goes onto the global bus before the setter-injected fields are filled in.
        EventBus.getEventBus().register(this);
    }

    @Override
    protected void doInitLicenseSupport(boolean checkServer, final boolean trackAction, ActivationMode activationMode)
            throws IOException, InvalidLicenseException {
        // A reserve license replaces the current file only once its start date has passed, and the
        // info message appears only if copying it succeeded.
        if (isReservedLicenseStarted()) {
            if (LicenseFileUtil.installReserveLicenseFile(licensedModule)) {
                UISupport.showInfoMessage(String.format(
                        NEW_LICENSE_INSTALLED_MESSAGE, licensedModule.getModernName()));
            }
        }
        // Initializes the protection launcher before any license read or check in this method.
        protectionLicense.getSoapuiProtectionSupport().initProtectionLauncher();
        LOG.debug("Trying to initialize license for {}", licensedModule.getModernName());
        // The host lookup runs on a pool thread so it cannot delay initialization, and
        // getHostName2 turns any failure into "<Unknown>", so the task does not throw.
        ThreadPools.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                LOG.debug("License host for {}: {}", licensedModule.getModernName(), getHostName2());
            }
        });
        // Three outcomes: a usable file (present, not expired, start date reached), a present but
        // unusable file, and no file at all.
        boolean licenseFilePresent = isLicensePresent();
        if (licenseFilePresent && !protectionLicense.checkLicenseExpired() && !protectionLicense.isStartDateInFuture()) {
            // For a floating license, the server's current license number is compared with the
            // local file first, and a differing one is checked out again.
            if (protectionLicense.getSoapuiProtectionSupport().isFloating()) {
                reinstallFloatingLicenseIfNeeded();
            }
            File licenseFile = new File(licensedModule.getLicenseFilePath());
            protectionLicense.checkLicense(checkServer, activationMode);
            // Set before isLicenseValid runs on the next line, because isLicenseValid calls
            // initLicenseSupport again whenever the service is not yet initialized.
            licenseInitialized = true;
            if (isLicenseValid()) {
                LOG.debug("Valid license file found: {}, last modified: {}", licenseFile, new Date(licenseFile.lastModified()));
                // Posted asynchronously, so listeners do not hold up initialization; version info
                // is saved only after validity is confirmed.
                EventBus.getEventBus().postAsync(new LicenseUpdatedMessage(licensedModule.name()));
                saveLicenseVersionInfo();
                // Analytics is tracked only when the caller asked for it; an invalid result skips
                // this whole block silently.
                if (trackAction) {
                    licenseAnalyticsProvider.get().trackEvent(
                            ReadyApiActions.INSTALL_LICENSE.getActionName(),
                            getLicenseInfo(),
                            protectionLicense.getSoapuiProtectionSupport().getLicenseActivationTimeString());
                }
            }
        } else if (licenseFilePresent) {
            // Reached when the file exists but has expired or has not started yet; readLicense may
            // yield null, hence the guard when taking the expire date.
            License license = protectionLicense.getSoapuiProtectionSupport().readLicense();
            logInvalidLicense(new LicenseData(license));
            Date expireDate = license == null ? null : license.getLicenseExpireDate();
            // Only an expire date already in the past counts here; a future start date only
            // produces the invalid-license log line.
            if (expireDate != null && expireDate.before(new Date())) {
                LOG.info("License expired at {}", expireDate);
                // The reserve license is tried first, and the expired type is recorded and tracked
                // only if no reserve license could be installed and validated.
                if (!installReserveLicense((LicenseInfo) protectionLicense.getSoapuiProtectionSupport().getLicenseData())) {
                    licenseState.setExpiredLicenseType(LicenseUtil.extractLicenseType(license));
                    LicenseData lic = new LicenseData(license);
                    lic.setLicensedModule(licensedModule);
                    licenseAnalyticsProvider.get().trackEvent(
                            ReadyApiActions.LICENSE_EXPIRED.getActionName(),
                            lic,
                            protectionLicense.getSoapuiProtectionSupport().getLicenseActivationTimeString());
                }
            }
        } else {
            LOG.debug("No license found for {}", licensedModule.getModernName());
        }
        // Set on every branch, including a missing or invalid file, so later isLicenseValid calls
        // do not start initialization again.
        licenseInitialized = true;
        // isFloatingLicense also requires a valid license, so an invalid floating file gets no
        // timeout handler.
        if (isFloatingLicense() && floatingTimeoutHandler == null) {
            this.floatingTimeoutHandler = new FloatingTimeoutHandler(this);
        }
    }

    /**
     * If the server cannot supply a license number, the local license is deleted and the state
     * invalidated. If the server's number differs from the one on disk (for example, local "A" and
     * server "B"), a new floating license is checked out. Install failures are only logged, so
     * initialization carries on with whatever file is present.
     */
    private void reinstallFloatingLicenseIfNeeded() {
        String oldLicenseNumber = obtainFloatingLicenseNumber();
        if (oldLicenseNumber == null) {
            deleteExistingLicense();
            LOG.debug("No license found for {}", licensedModule.getModernName());
            return;
        }
        License license = protectionLicense.getSoapuiProtectionSupport().readLicense();
        String licenseNumber = license.getLicenseNumber();
        if (!StringUtils.sameString(licenseNumber, oldLicenseNumber)) {
            try {
                if (installFloatingLicense()) {
                    saveVersionAndInstallationType();
                } else {
                    LOG.error("Failed to install the {} license.", licensedModule.getModernName());
                }
            } catch (StartDateInFutureException e1) {
                LOG.error("Failed to install the {} license because the license start date is in the future: " +
                        DateUtil.formatFull(e1.getStartDate()), licensedModule.getModernName());
            } catch (Exception e) {
                LOG.error("Failed to install the {} license: {}", licensedModule.getModernName(), e.getMessage());
            }
        }
    }

    @Nullable
    private String obtainFloatingLicenseNumber() {
        ProtectionLauncherAdapter protectionLauncher = getProtectionHelper().getProtectionLauncher();
        LicenseHostPro licenseHost = (LicenseHostPro) protectionLauncher.getLicenseHost();
        LicensingServiceSupport licensingSupport = licenseHost.getLicensingServiceSupport();
        boolean ok = licensingSupport.obtainLicense(licensingSupport.getLicensingService(),
                protectionLauncher.getProductInfo());
        if (!ok) {
            return null;
        }
        LicensingServiceResult result = licensingSupport.getObtainLicenseResult();
        if (result instanceof LicensingServiceResultImpl.LicenseResultImpl) {
            return ((LicensingServiceResultImpl.LicenseResultImpl) result).getResponse().getLicenseNumber();
        }
        return null;
    }

    /**
     * Any exception along the lookup chain yields "<Unknown>", so logging and the offline
     * activation message never fail on the host name.
     */
    private String getHostName2() {
        try {
            return getProtectionHelper().getProtectionLauncher().getLicenseHost().getContext().getHostName();
        } catch (Exception e) {
            return "<Unknown>";
        }
    }

    private void logInvalidLicense(LicenseData license) {
        // Logged at info level, with the id, start date and expiration date taken from the wrapped
        // data.
        String moduleName = licensedModule.getModernName();
        LOG.info("Invalid license for {}: {}, issue date = {}, expiry date = {}", moduleName,
                license.getLicenseId(),
                license.getLicenseStartDate(),
                license.getExpirationDate());
    }

    //
    // public LicenseManagerService
    //

    @Override
    public void initLicenseSupport(boolean checkServer, boolean trackAction) throws
            IOException, InvalidLicenseException {
        // The public two-argument form always uses ACTIVATE mode.
        initLicenseSupport(checkServer, trackAction, ActivationMode.ACTIVATE);
    }

    @Override
    public boolean hasTrialExpiredRecently() {
        return isExpiredRecently(LicenseType.TRIAL);
    }

    @Override
    public boolean hasProExpiredRecently() {
        return isExpiredRecently(LicenseType.PROFESSIONAL);
    }

    /**
     * True only when a license file is present, readable, of the requested type, reported expired
     * by the protection license, and has an expire date.
     */
    private boolean isExpiredRecently(LicenseType type) {
        if (!isLicensePresent()) {
            return false;
        }
        License license = protectionLicense.getSoapuiProtectionSupport().readLicense();
        if (license == null || LicenseUtil.extractLicenseType(license) != type) {
            return false;
        }
        // The window ends at the expire time plus 604800000 ms (7 × 24 × 3600 × 1000). For
        // example, a license that expired Monday at noon counts until the next Monday at noon and
        // not after.
        boolean licenseExpired = protectionLicense.checkLicenseExpired();
        // expired within the last week
        return licenseExpired && license.getLicenseExpireDate() != null &&
                new Date(System.currentTimeMillis()).before(
                        new Date(license.getLicenseExpireDate().getTime() + 604800000L));
    }

    @Override
    public String getExpiredLicenseNumber() {
        // Without a file this returns the sentinel "NoLicenseData"; otherwise it returns the
        // number of whatever license is on disk, expired or not.
        if (!isLicensePresent()) {
            return "NoLicenseData";
        }
        return protectionLicense.getSoapuiProtectionSupport().readLicense().getLicenseNumber();
    }

    @Override
    public Date getExpiredLicenseExpiryDate() {
        if (!isLicensePresent()) {
            // Null when no license file is present.
            return null;
        }
        return protectionLicense.getSoapuiProtectionSupport().readLicense().getLicenseExpireDate();
    }

    @Override
    public boolean isFloatingLicense() {
        // isLicenseValid may trigger initialization as a side effect of this check.
        if (isLicenseValid() &&
                protectionLicense.getSoapuiProtectionSupport().isFloating()) {
            return true;
        }
        return false;
    }

    @Override
    public void checkInFloatingLicense() throws IOException, InvalidLicenseException {
        LOG.debug("Checking in floating license for {}", licensedModule.getModernName());
        // Order matters: the lock is released on the server, the timeout handler is dropped and
        // the state cleared, and only then does re-initialization without a server check rebuild
        // the state from disk.
        protectionLicense.getSoapuiProtectionSupport().unlockFloatingLicense();
        disposeFloatingTimeoutHandler();
        invalidateLicense();
        initLicenseSupport(false, true);
    }

    @Override
    public void deleteExistingLicense() {
        // The main license goes through the protection support and the reserve file is deleted
        // directly. A failed reserve delete is only logged, and the state is invalidated either
        // way so the deleted license is no longer reported.
        protectionLicense.getSoapuiProtectionSupport().deleteExistingLicense();
        File reserveLicenseFile = new File(licensedModule.getReserveLicenseFilePath());
        if (reserveLicenseFile.exists() && !reserveLicenseFile.delete()) {
            LOG.warn("Not able to delete reserve license file {}", reserveLicenseFile);
        }
        invalidateLicense();
    }

    @Override
    public String getFloatingLicenseServerAddress() {
        return protectionLicense.getSoapuiProtectionSupport().getFloatingLicenseServerAddress();
    }

    @Override
    public boolean reserveLicenseExists() {
        // Only existence is tested here; getReservedLicenseStartDate parses the contents.
        File file = new File(licensedModule.getReserveLicenseFilePath());
        return file.exists();
    }

    @Override
    public void beforeInstallation(LicensedModule module) {

    }

    @Override
    public boolean supports(LicensedModule module) {
        // A reference comparison, so it is true only for the very module instance this service
        // holds.
        if (licensedModule == module) {
            return true;
        }
        return false;
    }

    @Override
    public void promptForLicenseInHeadlessMode() throws IOException, InvalidLicenseException {
        // Passes this service and its single module to the headless installer.
        headlessLicenseInstaller.installLicense(this, licensedModule);
    }

    @Override
    public boolean isLicensePresent() {
        return protectionLicense.getSoapuiProtectionSupport().isLicenseFilePresent();
    }

    @Override
    public String getLicenseFilePath() {
        return protectionLicense.getSoapuiProtectionSupport().getLicenseFilePath();
    }

    @Override
    public int deactivateLicense(boolean offline) {
        // The code is mapped only for the log line: 0 gives DEACTIVATE_FAIL, 1 gives
        // DEACTIVATE_LOCAL, and any other value (2 or -1, say) gives DEACTIVATE_LOCAL_VENDOR. The
        // raw code is returned unchanged.
        int code = protectionLicense.getSoapuiProtectionSupport().deactivateLicense(offline);
        String deactivationResult;
        if (code == 0) {
            deactivationResult = "DEACTIVATE_FAIL";
        } else if (code == 1) {
            deactivationResult = "DEACTIVATE_LOCAL";
        } else {
            deactivationResult = "DEACTIVATE_LOCAL_VENDOR";
        }
        LOG.info("Attempt to deactivate license for {} - result: {}", licensedModule.getModernName(), deactivationResult);
        return code;
    }

    @Override
    public void invalidateLicense() {
        // Clears both the in-memory state and the stored activation info for this module.
        licenseState.invalidateLicense();
        userPreferences.clearLicenseActivationInfo(getLicensedModule().name());
    }

    @Override
    public void saveVersionAndInstallationType() {
        // Writes nothing unless licenseState reports the license as checked.
        if (!licenseState.isChecked()) {
            return;
        }
        try {
            // A failed preference write is only logged, and the version info is still saved
            // afterwards.
            userPreferences.setShowProReminderOnStartup(licensedModule.name(), true);
        } catch (BackingStoreException e) {
            LOG.warn("Failed to save ShowProReminderOnStartup", e);
        }
        saveLicenseVersionInfo();
    }

    @Override
    public boolean isLicenseValid() {
        // Lazy initialization: the first call runs initLicenseSupport with no server check and no
        // tracking. Errors are logged and swallowed, so the method still returns an answer.
        if (!isLicenseInitialized()) {
            try {
                initLicenseSupport(false, false);
            } catch (Exception e) {
                LOG.error("Failed to initialize license.", e);
            }
        }
        if (!isLicensePresent()) {
            return false;
        }
        // Expired data is only logged here; the return value comes from the next condition.
        if (licenseState.getLicenseData() != null && licenseState.getLicenseData().isExpired()) {
            LOG.error("License expired for module " + licensedModule.name());
        }
        // Valid requires unexpired data in the state and a VALID status from the protection
        // license.
        if (licenseState.getLicenseData() != null && !licenseState.getLicenseData().isExpired() &&
                LicenseValidationStatus.VALID.equals(protectionLicense.getLicenseValidationStatus())) {
            return true;
        }
        return false;
    }

    @Override
    @Nullable
    public LicenseInfo getLicenseInfo() {
        // The cast assumes the stored info is a LicenseData, and the module is attached before
        // returning so callers see this service's module.
        LicenseInfo licenseData = licenseState.getLicenseData();
        if (licenseData == null) {
            return null;
        }
        ((LicenseData) licenseData).setLicensedModule(licensedModule);
        return licenseData;
    }

    @Override
    public int getNumberOfAllowedRunningVirts() {
        LicenseInfo licenseInfo = getLicenseInfo();
        // Zero when there is no license data.
        return licenseInfo == null ? 0 : licenseInfo.getNumberOfAllowedRunningVirts();
    }

    /**
     * Package-private variant that installs for several modules at once through the same headless
     * installer.
     */
    void installLicenseForModules(LicenseManagerService licenseManagerService, LicensedModule... modules) throws IOException, InvalidLicenseException {
        headlessLicenseInstaller.installLicense(licenseManagerService, modules);
    }

    @Override
    public void runtimeExpiration() {
        // Acts only on data that is present and expired. A successfully installed and validated
        // reserve license ends the method here.
        LicenseInfo licenseData = licenseState.getLicenseData();
        if (licenseData == null || !licenseData.isExpired()) {
            return;
        }
        if (installReserveLicense(licenseData)) {
            return;
        }
        // The popup flag makes the loss handling below run once per state, until something resets
        // that flag.
        if (!licenseData.isExpired() || licenseState.isExpiredLicensePopupShown()) {
            return;
        }
        // State is invalidated before the expired type and analytics are recorded from the
        // still-held data reference.
        licenseState.invalidateLicense();
        licenseState.setExpiredLicensePopupShown(true);
        licenseState.setExpiredLicenseType(licenseData.getType());
        licenseAnalyticsProvider.get().trackEvent(
                ReadyApiActions.LICENSE_EXPIRED.getActionName(),
                licenseData,
                protectionLicense.getSoapuiProtectionSupport().getLicenseActivationTimeString());
        // Uses post, unlike the postAsync calls elsewhere in this class.
        EventBus.getEventBus().post(
                new LicenseLostMessage(licensedModule.name(), LicenseLostMessage.Reason.LICENSE_EXPIRED));
    }

    /**
     * True only when the data has expired, the reserve license has started, its file was
     * installed, and the re-check reports VALID. An exception during the re-check shows an error
     * and returns false. A non-VALID status without an exception falls through to the final false,
     * after only the info message was shown.
     */
    private boolean installReserveLicense(LicenseInfo licenseData) {
        if (licenseData != null && licenseData.isExpired()) {
            if (isReservedLicenseStarted() && LicenseFileUtil.installReserveLicenseFile(licensedModule)) {
                LOG.info("Reserve license found and installed for module {}", licensedModule.getModernName());
                UISupport.showInfoMessage("The old license for " + licensedModule.getModernName() + " has expired.\n" +
                        "\n" + "You now need to activate the new license.");

                try {
                    // The launcher is reinitialized so the check reads the newly copied file.
                    protectionLicense.getSoapuiProtectionSupport().initProtectionLauncher();
                    protectionLicense.checkLicense(false, ActivationMode.ACTIVATE);
                    if (protectionLicense.getLicenseValidationStatus() == LicenseValidationStatus.VALID) {
                        return true;
                    }
                } catch (Exception e) {
                    LOG.warn("Reserve license couldn't be validated!", e);
                    UISupport.showErrorMessage("The licenses couldn't be activated! Please contact support.");
                    return false;
                }
            } else {
                LOG.info("No reserve license found");
                return false;
            }
        } else {
            LOG.warn("Bad attempt to install reserve license for {}", licenseData);
            return false;
        }
        return false;
    }

    /**
     * True only when a reserve start date exists and lies strictly before now: a start of
     * yesterday gives true, tomorrow gives false.
     */
    private boolean isReservedLicenseStarted() {
        Date currentDate = new Date();
        Date reservedLicenseStartDate = getReservedLicenseStartDate();
        if (reservedLicenseStartDate != null && reservedLicenseStartDate.before(currentDate)) {
            return true;
        }
        return false;
    }

    @Override
    public Date getReservedLicenseStartDate() {
        // Null when there is no reserve file or it cannot be parsed; read errors are logged, not
        // thrown.
        if (!reserveLicenseExists()) {
            return null;
        }
        try {
            File file = new File(licensedModule.getReserveLicenseFilePath());
            LicenseInfo license = LicenseFileUtil.readLicense(file, file.getName());
            return license.getLicenseStartDate();
        } catch (InvalidLicenseException e) {
            LOG.warn("Couldn't read reserve license!", e);
            return null;
        }
    }

    @Override
    public boolean installFloatingLicense()
            throws IOException, ExpireDateNotSetException, InvalidLicenseException {
        LOG.debug("Trying to install floating license for {}", licensedModule.getModernName());
        protectionLicense.getSoapuiProtectionSupport().deleteExistingLicense();
        protectionLicense.getSoapuiProtectionSupport().checkoutFloatingLicense();
        checkFloatingLicenseStartDate();
        initLicenseSupport(false, true);
        return licenseState.isChecked();
    }

    /**
     * A missing file, unreadable data or a missing start date pass silently; only a start date
     * strictly after now throws.
     */
    private void checkFloatingLicenseStartDate() throws InvalidLicenseException {
        File file = new File(licensedModule.getLicenseFilePath());
        if (!file.exists()) {
            return;
        }
        LicenseInfo license = LicenseFileUtil.readLicense(file, licensedModule.getLicenseFileName());
        if (license == null || license.getLicenseStartDate() == null) {
            return;
        }
        Date licenseStartDate = license.getLicenseStartDate();
        if (licenseStartDate.after(new Date())) {
            throw new StartDateInFutureException(licenseStartDate);
        }
    }

    @Override
    public LicensedModule getLicensedModule() {
        return licensedModule;
    }

    public LicenseState getLicenseState() {
        return licenseState;
    }

    @Override
    public void rememberThatExpirePopupIsShown() {
        // Guards a final field, so the flag is set only when a state was injected.
        if (licenseState != null) {
            licenseState.setExpiredLicensePopupShown(true);
        }
    }

    @Override
    public boolean isExpireInNumberOfDaysPopupShown() {
        if (licenseState != null && licenseState.isExpireInNumberOfDaysPopupShown()) {
            return true;
        }
        return false;
    }

    @Override
    public LicenseActivationResult activateLicenseOnline(Customer customer, LicensedModule module)
            throws IOException, InvalidLicenseException {
        // The host name comes from getLicenseHost2 at log time, before activation runs.
        LOG.info("Activating license for customer with email {}, module {}, host: {}",
                customer.getEmail(),
                module.getModernName(),
                LicenseUtil.getHostName(getLicenseHost2()));
        LicenseActivationResult activationResult = protectionLicense.getSoapuiProtectionSupport().activateOnline(customer);
        // On success the host's use count is increased before re-initialization; a failed result
        // is returned unchanged and nothing is reloaded.
        if (activationResult.isActivationSuccessful()) {
            getLicenseHost2().incUseCount();
            initLicenseSupport(false, true);
        }
        return activationResult;
    }

    @Override
    public String getOfflineDeactivationMessage() {
        HeadlessProtectionLauncherAdapter.ReadyApiLicenseHostPro licenseHost2 = getLicenseHost2();
        // Building the message calls deactivateLicense() on the license host for the deactivation
        // key, so each call of this method runs that host method again.
        String msg = "Product: " + licensedModule.getModernName() + "\n" +
                "Activation Key: " + licenseHost2.getActivationKey() + "\n" +
                "Deactivation Key: " + licenseHost2.deactivateLicense() + "\n" +
                "License Number: " + licenseHost2.getLicense().getLicenseNumber();
        LOG.info("Offline deactivation in progress for {} - message: \n{}", licensedModule.getModernName(), msg);
        return msg;
    }

    @Override
    public String getOfflineActivationMessage() {
        // The launcher is reinitialized first, so the host read below reflects the current license
        // file.
        protectionLicense.getSoapuiProtectionSupport().reInitializeProtectionLauncher();
        HeadlessProtectionLauncherAdapter.ReadyApiLicenseHostPro licenseHost2 = getLicenseHost2();
        String msg = "License Number: " + licenseHost2.getLicense().getLicenseNumber() + "\n" +
                "Activation Key: " + licenseHost2.getActivationKey() + "\n" +
                "Host Name: " + getHostName2() + "\n" +
                "User Name: " + licenseHost2.getContext().getUserName() + "\n" +
                "Timestamp: " + protectionLicense.getSoapuiProtectionSupport().getLicenseActivationTimeString();
        LOG.info("Offline activation in progress for {} - message: \n{}", licensedModule.getModernName(), msg);
        return msg;
    }

    @Override
    public LicenseActivationResult completeOfflineActivation(byte[] activationData) throws IOException,
            InvalidLicenseException {
        LOG.info("Completing offline activation");
        boolean processed = protectionLicense.getSoapuiProtectionSupport().completeOfflineActivation(activationData);
        // The message mirrors the processed flag, and the use count and re-initialization follow
        // only when processing succeeded.
        String resultMessage = processed ? "Activated" : "Not activated";
        if (processed) {
            getLicenseHost2().incUseCount();
            initLicenseSupport(false, true);
        }
        LicenseActivationResult res = new LicenseActivationResult(resultMessage, processed);
        LOG.info("Offline activation result {}", res);
        return res;
    }

    @Override
    public SoapuiProtectionSupport getProtectionHelper() {
        return protectionLicense.getSoapuiProtectionSupport();
    }

    ProtectionLicense getProtectionLicense() {
        return protectionLicense;
    }

    private HeadlessProtectionLauncherAdapter.ReadyApiLicenseHostPro getLicenseHost2() {
        // Looked up on every call rather than cached in a field.
        return protectionLicense.getSoapuiProtectionSupport().getProtectionLauncher().getLicenseHost();
    }

    /**
     * Writes only when the license is valid and info exists; isLicenseValid may trigger
     * initialization. Trial and pro licenses store the version under separate keys. The
     * installation type is saved as the LicenseType ordinal, so reordering those constants changes
     * what stored values mean.
     */
    private void saveLicenseVersionInfo() {
        try {
            LicenseInfo licenseInfo = getLicenseInfo();
            if (!isLicenseValid() || licenseInfo == null) {
                return;
            }
            if (licenseInfo.isTrial()) {
                userPreferences.setTrialVersion(licensedModule.name(), ReadyApiCoreModule.READY_API_VERSION);
            } else {
                userPreferences.setVersionForProLicense(licensedModule.name(), ReadyApiCoreModule.READY_API_VERSION);
            }
            userPreferences.setInstallationType(licensedModule.name(), licenseInfo.getType().ordinal());
        } catch (BackingStoreException e) {
            LOG.warn("Failed to save trial version.", e);
        }
    }

    public void unlockFloatingLicense() {
        // Defaults to a forced unlock.
        unlockFloatingLicense(true);
    }

    public void unlockFloatingLicense(boolean force) {
        // Sequence: release the license, announce the idle loss asynchronously, drop the timeout
        // handler, then clear the idle flag, which requires the bus to be an MBassadorEventBus.
        protectionLicense.getSoapuiProtectionSupport().unlockFloatingLicense(force);
        EventBus.getEventBus().postAsync(new LicenseLostDueToIdleMessage(licensedModule));
        disposeFloatingTimeoutHandler();
        ((MBassadorEventBus) EventBus.getEventBus()).setIdle(false);
    }

    private void disposeFloatingTimeoutHandler() {
        // Requires a handler to exist; afterwards the field is null so a later init can create a
        // new one.
        floatingTimeoutHandler.disposal();
        floatingTimeoutHandler = null;
    }

    @Override
    public String getRelatedLicenseMessage() {
        // Always null for this service.
        return null;
    }

    @Override
    public URL getTrialLink() {
        return trialLink;
    }

    @Override
    public void setTrialLink(URL trialLink) {
        // Every call posts the message with the module name, even when the URL has not changed.
        this.trialLink = trialLink;
        EventBus.getEventBus().postAsync(new LicenseTrialLinkFormedMessage(licensedModule.name()));
    }

}
