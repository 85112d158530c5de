/*
 * Stand-in for the licensing toolkit (com.jp.protection), which no package registry serves:
 * the answer of a floating licence server.
 */
package com.jp.protection.pub.pro.lserver;

import java.io.Serializable;

public interface LicensingServiceResult extends Serializable {

    /**
     * The answer to a request for a licence.
     */
    interface LicenseResult extends LicensingServiceResult {
    }
}
