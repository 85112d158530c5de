/*
 * Stand-in for the licensing toolkit (com.jp.protection), which no package registry serves:
 * a floating licence server as the program talks to it.
 */
package com.jp.protection.pub.pro.lserver;

import java.util.Map;

public interface LicensingService {

    LicensingServiceResult.LicenseResult getLicense(LicenseData.Request request, Map attributes);
}
