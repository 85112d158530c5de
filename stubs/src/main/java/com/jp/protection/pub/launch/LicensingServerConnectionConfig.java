/*
 * Stand-in for the licensing toolkit (com.jp.protection), which no package registry serves:
 * the connection data of a floating licence server.
 */
package com.jp.protection.pub.launch;

public class LicensingServerConnectionConfig {
    private final String name;
    private final String address;
    private final String login;
    private final String password;
    private final boolean isDefault;

    public LicensingServerConnectionConfig(String name, String address, String login, String password, boolean isDefault) {
        this.name = name;
        this.address = address;
        this.login = login;
        this.password = password;
        this.isDefault = isDefault;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
