package com.welvitro.ready.core.module;

/**
 * Thrown by ReadyApiModule.initialize when a module cannot be set up.
 */
public class ModuleInitializationException extends Exception {

    public ModuleInitializationException(String message) {
        super(message);
    }

    public ModuleInitializationException(String message, Throwable cause) {
        super(message, cause);
    }
}
