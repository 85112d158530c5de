/*
 * Stand-in for the licensing toolkit (com.jp.protection), which no package registry serves:
 * what a floating licence server is asked and what it answers.
 */
package com.jp.protection.pub.pro.lserver;

import java.io.Serializable;

public class LicenseData {

    /**
     * A request for a licence of a product.
     */
    public static class Request implements Serializable {
        private final String product;

        public Request(String product) {
            this.product = product;
        }

        public String getProduct() {
            return product;
        }
    }

    /**
     * A licence handed out: its number and the licence file's content.
     */
    public static class Response implements Serializable {
        private final String licenseNumber;
        private final byte[] license;

        public Response(String licenseNumber, byte[] license) {
            this.licenseNumber = licenseNumber;
            this.license = license;
        }

        public String getLicenseNumber() {
            return licenseNumber;
        }

        public byte[] getLicense() {
            return license;
        }
    }
}
