package com.welvitro.servicev.core.model;

/**
 * Checked error of the virtualization code, with a message, a cause or both.
 */
public class SvpException extends Exception {

    public SvpException(String message) {
        super(message);
    }

    public SvpException(Throwable cause) {
        super(cause);
    }

    public SvpException(String message, Throwable cause) {
        super(message, cause);
    }
}
