package com.welvitro.ready.license.protection.gson;

import java.util.Date;

/**
 * One activation of a licence as the licence server lists it.
 */
public class Activation {
    /**
     * The class has only getters, so its values come only from reading the server's list into it.
     */
    private String user;
    private String userName;
    private Date date;
    /**
     * Both host fields are kept, because Activations matches a host name against either one.
     */
    private String host;
    private String activationHost;
    private String activationUserName;
    private long activationTime;
    private boolean active;

    public String getUser() {
        return user;
    }

    public String getUserName() {
        return userName;
    }

    public Date getDate() {
        return date;
    }

    public String getHost() {
        return host;
    }

    public String getActivationHost() {
        return activationHost;
    }

    public String getActivationUserName() {
        return activationUserName;
    }

    public long getActivationTime() {
        return activationTime;
    }

    public boolean isActive() {
        return active;
    }
}
