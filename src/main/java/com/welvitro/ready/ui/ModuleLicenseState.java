package com.welvitro.ready.ui;

/**
 * Whether the licence that a module needs is present.
 */
public enum ModuleLicenseState {
    /**
     * Also given to modules that need no licence.
     */
    LICENSED,
    NOT_LICENSED
}
