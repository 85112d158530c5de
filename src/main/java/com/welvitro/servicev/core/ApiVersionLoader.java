package com.welvitro.servicev.core;

/**
 * The version of the virt server's REST API that this program speaks.
 */
public class ApiVersionLoader {
    /**
     * A compile-time constant, so its value is copied into every class that reads it.
     */
    public static final String VERSION = "v1";
}
