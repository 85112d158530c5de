package com.eviware.soapui.support.scripting;

/**
 * The script languages that the program runs scripts in.
 */
public class SoapUIScriptEngineRegistry {
    public static final String GROOVY_ID = "Groovy";

    /**
     * Scripts run in Groovy, see ScriptRunner.
     */
    public static String[] getAvailableEngineIds() {
        return new String[]{GROOVY_ID};
    }
}
