package com.welvitro.ready.license.events;

/**
 * Tells the address of the floating licence server that a module gets its licence from.
 */
public class LicenseServerAddressMessage extends LicenseMessage {
    private final String address;

    /**
     * Address first, then module name; both are Strings, so swapped arguments still compile.
     */
    public LicenseServerAddressMessage(String address, String licensedModuleName) {
        super(licensedModuleName);
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
