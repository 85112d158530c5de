/*
 * Opens the online store for one module and records the click in analytics. The store link says
 * whether this is a first purchase and, when known, which license is current. When license info
 * exists it also schedules a pool-thread task that, after one minute, sets a temporary check
 * interval on the renewal check service.
 */
package com.welvitro.ready.license.action;

import com.eviware.soapui.analytics.Analytics;
import com.eviware.soapui.analytics.ReadyApiActions;
import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.google.inject.Inject;
import com.welvitro.ready.RenewalCheckService;
import com.welvitro.ready.core.ThreadPools;
import com.welvitro.ready.core.utils.TimeSpan;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.LicenseUtil;
import com.welvitro.ready.util.ReadyTools;

import java.util.concurrent.TimeUnit;

public class BuyLicenseAction extends AbstractSoapUIAction {
    private final LicenseManagerServiceFactory licenseManagerServiceFactory;

    @Inject
    public BuyLicenseAction(LicenseManagerServiceFactory licenseManagerServiceFactory) {
        super("BuyLicenseAction", "BuyLicenseAction");
        this.licenseManagerServiceFactory = licenseManagerServiceFactory;
    }

    public void perform(ModelItem modelItem, Object o) {
        // The parameter must be a LicensedModule; any other type fails here with
        // ClassCastException.
        LicensedModule licensedModule = (LicensedModule) o;
        Analytics.trackAction(ReadyApiActions.BUY_LICENSE_ACTION, "Tool", licensedModule.getModernName());

        LicenseInfo licenseInfo = licenseManagerServiceFactory.getLicenseManagerServiceForModule(licensedModule)
                .getLicenseInfo();
        // A valid Pro license, or a recently expired Pro one, makes this a repeat purchase rather
        // than a first one.
        boolean firstPurchase = true;
        LicenseManagerService licenseManagerService = licenseManagerServiceFactory.getLicenseManagerServiceForModule(licensedModule);
        if ((licenseManagerService.isLicenseValid() &&
                licenseManagerService.getLicenseInfo().isProfessionalLicense()) || licenseManagerService.hasProExpiredRecently()) {
            firstPurchase = false;
        }

        // Without license info, no current license number is appended; when present, the id is
        // URL-encoded as UTF-8.
        ReadyTools.openURL(LicenseUtil.getStoreLinkForModules(firstPurchase, licensedModule)
                + (licenseInfo == null ? "" : "&currentLicenseNumber=" + HttpUtils.urlEncodeWithUtf8(licenseInfo.getLicenseId())));

        if (licenseInfo != null) {
            scheduleRenewalCheck();
        }
    }

    private void scheduleRenewalCheck() {
        ThreadPools.getThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                // The wait runs on the pool thread, not the caller's. An interrupt ends the wait
                // early and the interval is still set.
                try {
                    TimeUnit.SECONDS.sleep(60);
                } catch (InterruptedException e) {
                }
                RenewalCheckService.getInstance().setTemporaryCheckInterval(60, new TimeSpan(5, TimeUnit.MINUTES));
            }
        });
    }

}
