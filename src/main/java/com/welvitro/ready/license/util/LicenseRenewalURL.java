package com.welvitro.ready.license.util;

/**
 * The store's cart for each set of modules that can be bought together.
 */
public enum LicenseRenewalURL {
    /**
     * Each product list keeps the order soapui, loadui, secure, servicev, and the constant names
     * follow the same order.
     */
    CART_SOAP("soapui"),
    CART_LOADUI("loadui"),
    CART_SECURE("secure"),
    CART_SERVICEV("servicev"),
    CART_SOAP_LOADUI("soapui,loadui"),
    CART_SOAP_SECURE("soapui,secure"),
    CART_SOAP_SERVICEV("soapui,servicev"),
    CART_LOADUI_SECURE("loadui,secure"),
    CART_LOADUI_SERVICEV("loadui,servicev"),
    CART_SECURE_SERVICEV("secure,servicev"),
    CART_SOAP_LOADUI_SECURE("soapui,loadui,secure"),
    CART_SOAP_LOADUI_SERVICEV("soapui,loadui,servicev"),
    CART_SOAP_SECURE_SERVICEV("soapui,secure,servicev"),
    CART_LOADUI_SECURE_SERVICEV("loadui,secure,servicev"),
    CART_ALL("soapui,loadui,secure,servicev");

    private static final String STORE_URL = "https://store.vendor.example/cart";

    private final String products;

    LicenseRenewalURL(String products) {
        this.products = products;
    }

    /**
     * The cart with the products; a discounted one gives the price for a first purchase.
     */
    public String getRenewalURL(boolean discounted) {
        // For example, CART_SOAP_LOADUI with true gives STORE_URL +
        // "?products=soapui,loadui&discounted=true"; the commas are not encoded.
        return STORE_URL + "?products=" + products + "&discounted=" + discounted;
    }
}
