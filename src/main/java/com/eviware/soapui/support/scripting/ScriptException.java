package com.eviware.soapui.support.scripting;

/**
 * A script of the project failed; the cause is the script's own error.
 */
public class ScriptException extends Exception {

    public ScriptException(String message, Throwable cause) {
        // The message names the script and repeats the cause's message. See ScriptRunner.
        super(message, cause);
    }
}
