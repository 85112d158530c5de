/*
 * Stand-in for the licensing toolkit (com.jp.protection), which no package registry serves:
 * obtains floating licences from the registered licence server.
 */
package com.jp.protection.pub.pro;

import com.jp.protection.pub.pro.lserver.LicenseData;
import com.jp.protection.pub.pro.lserver.LicensingService;
import com.jp.protection.pub.pro.lserver.LicensingServiceProviderFactory;
import com.jp.protection.pub.pro.lserver.LicensingServiceResult;
import com.jp.protection.pub.pro.lserver.LicensingServiceResultImpl;

public class LicensingServiceSupport {
    private LicensingServiceResult obtainLicenseResult;

    /**
     * The service of the default licence server, or null when none is registered.
     */
    public LicensingService getLicensingService() {
        return LicensingServiceProviderFactory.getInstance().createDefaultLicensingService();
    }

    /**
     * Asks the service for a licence; true when it handed one out. Without a service the request
     * is refused at once.
     */
    public boolean obtainLicense(LicensingService service, LicenseData.Request request) {
        obtainLicenseResult = service == null ? new LicensingServiceResultImpl.LicenseResultImpl(null, "No licensing server is configured")
                : service.getLicense(request, null);
        return obtainLicenseResult instanceof LicensingServiceResultImpl.LicenseResultImpl
                && ((LicensingServiceResultImpl.LicenseResultImpl) obtainLicenseResult).getResponse() != null;
    }

    public LicensingServiceResult getObtainLicenseResult() {
        return obtainLicenseResult;
    }
}
