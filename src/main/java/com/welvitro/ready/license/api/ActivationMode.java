package com.welvitro.ready.license.api;

/**
 * What a licence check does with a licence that is not activated yet: ACTIVATE asks for its
 * activation.
 */
public enum ActivationMode {
    /**
     * The only mode, used by the two-argument initLicenseSupport of the combined service.
     */
    ACTIVATE
}
