/*
 * Checked exception for the application whose four constructors each pass straight to the matching
 * Exception constructor.
 */
package com.welvitro.ready.core.exception;

public class ReadyApiException extends Exception {
    public ReadyApiException() {
        super();
    }
    public ReadyApiException(String message) {
        super(message);
    }
    public ReadyApiException(String message, Throwable cause) {
        super(message, cause);
    }
    public ReadyApiException(Throwable cause) {
        super(cause);
    }
}
