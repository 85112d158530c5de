package com.welvitro.servicev.server.proxy.exception;

/**
 * A virt server refused the user name or password of a call (401 or 403).
 */
public class SvpServerUnauthorizedProxyException extends SvpServerProxyException {

    public SvpServerUnauthorizedProxyException(String message) {
        // Always 401, even when the server answered 403.
        super(message, 401);
    }
}
