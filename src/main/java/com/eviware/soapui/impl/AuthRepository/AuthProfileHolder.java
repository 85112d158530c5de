package com.eviware.soapui.impl.AuthRepository;

/**
 * An item that names the authorization profile it is sent with.
 */
public interface AuthProfileHolder {

    /**
     * Takes the name of the profile, not the profile itself.
     */
    void setAuthProfile(String authProfile);
}
