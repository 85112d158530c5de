package com.welvitro.ready.license.protection;

import com.google.inject.Inject;
import com.jp.protection.pub.License;
import com.jp.protection.pub.launch.LicensingServerConnectionConfig;
import com.jp.protection.pub.launch.ProtectionLauncherConfig;
import com.jp.protection.pub.pro.LicensingServiceSupport;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.license.LicenseData;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.events.LicenseServerAddressMessage;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.protection.floating.ReadyRmiLicensingServiceProvider;
import com.welvitro.ready.license.util.LicenseUtil;

import dev.entities.Customer;

import java.io.File;
import java.io.IOException;

import net.engio.mbassy.listener.Handler;

import org.apache.commons.io.FileUtils;

/**
 * One module's licence as the licensing toolkit sees it: the licence file, its activation, and
 * the floating licence server that the module may get its licence from.
 */
public class SoapuiProtectionSupport {
    private final LicensedModule module;
    private ProtectionLauncherAdapter protectionLauncher;
    /**
     * Null means there is no floating server. It is set only by an address message.
     */
    private String floatingLicenseServerAddress;

    @Inject
    public SoapuiProtectionSupport(LicensedModule module) {
        this.module = module;
        // The instance is registered in the constructor, so it receives address messages from the
        // moment it exists.
        EventBus.getEventBus().register(this);
    }

    /**
     * A floating licence server named for the module is used from now on.
     */
    @Handler
    public void licenseServerAddressChanged(LicenseServerAddressMessage message) {
        if (LicenseUtil.nameMatchesModule(message.getLicensedModuleName(), module)
                && !message.getAddress().equals(floatingLicenseServerAddress)) {
            floatingLicenseServerAddress = message.getAddress();
            reInitializeProtectionLauncher();
        }
    }

    /**
     * Synchronized together with reInitializeProtectionLauncher, so two threads cannot both create
     * a launcher.
     */
    public synchronized void initProtectionLauncher() {
        if (protectionLauncher == null) {
            reInitializeProtectionLauncher();
        }
    }

    /**
     * Starts the launch again: the floating licence server, if there is one, is registered anew
     * and the licence host reads the files afresh.
     */
    public synchronized void reInitializeProtectionLauncher() {
        // Without an address the config gets null servers. Otherwise it gets one server entry,
        // named by the constant's name, such as "SoapUIPro".
        LicensingServerConnectionConfig[] servers = floatingLicenseServerAddress == null ? null : new LicensingServerConnectionConfig[]{
                new LicensingServerConnectionConfig(module.name(), floatingLicenseServerAddress, null, null, true)};
        // The provider is registered anew on every restart, before the new adapter replaces the
        // old one.
        ReadyRmiLicensingServiceProvider.registerProvider(new ProtectionLauncherConfig(servers));
        protectionLauncher = new HeadlessProtectionLauncherAdapter(module);
    }

    public ProtectionLauncherAdapter getProtectionLauncher() {
        // The launcher is created lazily. Every licence read and activation call goes through this
        // method.
        initProtectionLauncher();
        return protectionLauncher;
    }

    public String getLicenseFilePath() {
        return module.getLicenseFilePath();
    }

    public boolean isLicenseFilePresent() {
        return new File(getLicenseFilePath()).exists();
    }

    /**
     * The licence in the licence file, or null when there is none that decodes.
     */
    public License readLicense() {
        // Nothing is cached here. Each call asks the host again.
        return getProtectionLauncher().getLicenseHost().getLicense();
    }

    /**
     * What the licence file tells, or null when there is no licence that decodes.
     */
    public LicenseInfo getLicenseData() {
        License license = readLicense();
        if (license == null) {
            return null;
        }
        LicenseData licenseData = new LicenseData(license);
        // The data is tagged with its module, so callers can tell which module it belongs to.
        licenseData.setLicensedModule(module);
        return licenseData;
    }

    public boolean isActivated() {
        return getProtectionLauncher().getLicenseHost().isActivated();
    }

    public String getLicenseActivationTimeString() {
        return getProtectionLauncher().getLicenseHost().loadSecretStorageProperty("activationTime", null);
    }

    public boolean isFloating() {
        // A licence counts as floating only when a server is set and a licence file exists; a
        // server address alone is not enough.
        return floatingLicenseServerAddress != null && isLicenseFilePresent();
    }

    public String getFloatingLicenseServerAddress() {
        return floatingLicenseServerAddress;
    }

    /**
     * Gets a licence from the floating licence server into the licence file; throws with the
     * server's reason when it refuses.
     */
    public void checkoutFloatingLicense() throws IOException, InvalidLicenseException {
        LicensingServiceSupport support = getProtectionLauncher().getLicenseHost().getLicensingServiceSupport();
        boolean obtained = support.obtainLicense(support.getLicensingService(), getProtectionLauncher().getProductInfo());
        // The result is fetched before the check, so that a refusal can report the server's
        // reason.
        LicensingServiceResultImpl.LicenseResultImpl result = (LicensingServiceResultImpl.LicenseResultImpl) support.getObtainLicenseResult();
        if (!obtained) {
            throw new InvalidLicenseException("The floating license server refused the " + module.getModernName() + " license: "
                    + result.getRefusal());
        }
        // Only the licence part of the answer is written. Writing replaces an existing licence
        // file.
        FileUtils.writeByteArrayToFile(new File(getLicenseFilePath()), result.getResponse().getLicense());
    }

    public void unlockFloatingLicense() {
        // The no-argument form always removes the licence, floating or not.
        unlockFloatingLicense(true);
    }

    /**
     * Gives the floating licence back by removing it from this machine; the server frees it when
     * its lock runs out. Unless forced, only a floating licence is removed.
     */
    public void unlockFloatingLicense(boolean force) {
        if (force || isFloating()) {
            // The licence and its activation storage are removed; the reserve licence stays.
            deleteExistingLicense();
        }
    }

    public void deleteExistingLicense() {
        FileUtils.deleteQuietly(new File(getLicenseFilePath()));
        // deleteQuietly ignores a file that is already gone.
        FileUtils.deleteQuietly(new File(module.getSecretFilePath()));
    }

    /**
     * 0 when there was nothing to deactivate, 1 when the licence was deactivated on this machine.
     * Telling the vendor's server, which would give 2, is not part of this build.
     */
    public int deactivateLicense(boolean offline) {
        // Nothing is deactivated when no licence decodes.
        if (readLicense() == null) {
            return 0;
        }
        getProtectionLauncher().getLicenseHost().deactivateLicense();
        return 1;
    }

    public LicenseActivationResult activateOnline(Customer customer) {
        if (readLicense() == null) {
            return new LicenseActivationResult("There is no " + module.getModernName() + " license to activate.", false);
        }
        boolean activated = getProtectionLauncher().getLicenseHost().activateOnline(customer);
        return new LicenseActivationResult(activated ? "Activated" : "The activation server refused the license.", activated);
    }

    public boolean completeOfflineActivation(byte[] activationResponse) {
        // Without a licence, false is returned and the response never reaches the host.
        return readLicense() != null && getProtectionLauncher().getLicenseHost().completeOfflineActivation(activationResponse);
    }
}
