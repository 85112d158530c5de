/*
 * Stand-in for the licensing toolkit (com.jp.protection), which no package registry serves:
 * the answers of a floating licence server.
 */
package com.jp.protection.pub.pro.lserver;

public class LicensingServiceResultImpl {

    /**
     * A licence handed out, or, without a response, a refusal with its reason.
     */
    public static class LicenseResultImpl implements LicensingServiceResult.LicenseResult {
        private final LicenseData.Response response;
        private final String refusal;

        public LicenseResultImpl(LicenseData.Response response, String refusal) {
            this.response = response;
            this.refusal = refusal;
        }

        public LicenseData.Response getResponse() {
            return response;
        }

        public String getRefusal() {
            return refusal;
        }
    }
}
