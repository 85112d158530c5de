package com.welvitro.servicev.core.model;

public class VirtDispatchException extends Exception {

    /**
     * Wraps a cause only; the message becomes the cause's toString.
     */
    public VirtDispatchException(Throwable cause) {
        super(cause);
    }
}
