package com.welvitro.servicev.core.model;

/**
 * A virtual service could not listen on its port.
 */
public class SvpPortException extends SvpException {

    /**
     * Carries only a message; no cause is kept.
     */
    public SvpPortException(String message) {
        super(message);
    }
}
