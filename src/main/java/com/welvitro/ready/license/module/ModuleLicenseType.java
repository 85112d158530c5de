package com.welvitro.ready.license.module;

/**
 * What a module is licensed as: without a licence (BASE), on trial, or bought (PRO).
 */
public enum ModuleLicenseType {
    BASE, TRIAL, PRO
}
