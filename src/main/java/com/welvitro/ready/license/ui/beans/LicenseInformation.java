package com.welvitro.ready.license.ui.beans;

import com.welvitro.ready.license.protection.LicensedModule;

/**
 * What the user gives to download a bought licence: the sales order number and who bought it.
 */
public class LicenseInformation {
    /**
     * Set once in the constructor and never changed.
     */
    private final LicensedModule licensedModule;
    private final String licenseCode;
    private final String email;
    private final String firstName;
    private final String lastName;

    /**
     * No argument is checked; nulls are kept as given.
     */
    public LicenseInformation(LicensedModule licensedModule, String licenseCode, String email, String firstName, String lastName) {
        this.licensedModule = licensedModule;
        this.licenseCode = licenseCode;
        this.email = email;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    public LicensedModule getLicensedModule() {
        return licensedModule;
    }

    public String getLicenseCode() {
        return licenseCode;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
}
