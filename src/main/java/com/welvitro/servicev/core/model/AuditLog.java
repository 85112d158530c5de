package com.welvitro.servicev.core.model;

/**
 * One entry of a virt server's activity log: when, who and what.
 */
public class AuditLog {
    /**
     * Time of the entry as the server gives it; zero until set.
     */
    private long timestamp;
    private String user;
    private String message;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
