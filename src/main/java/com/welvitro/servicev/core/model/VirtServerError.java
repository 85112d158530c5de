package com.welvitro.servicev.core.model;

/**
 * The error body that a virt server sends with a failed call.
 */
public class VirtServerError {
    /**
     * Message from the server's error body; null until set.
     */
    private String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
