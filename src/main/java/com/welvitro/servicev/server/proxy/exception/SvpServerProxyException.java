package com.welvitro.servicev.server.proxy.exception;

/**
 * A virt server answered a call with an error; the HTTP status is 0 where none was told.
 */
public class SvpServerProxyException extends Exception {
    private final int httpStatus;

    public SvpServerProxyException(String message) {
        this(message, 0);
    }

    /**
     * Use this form when the status is known. The unauthorized subclass always passes 401.
     */
    public SvpServerProxyException(String message, int httpStatus) {
        super(message);
        this.httpStatus = httpStatus;
    }

    public int getHttpStatus() {
        return httpStatus;
    }
}
