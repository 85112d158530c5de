package com.eviware.soapui.support.scripting;

import com.eviware.soapui.model.testsuite.Assertable;

/**
 * The script languages that the program runs scripts in.
 */
public class SoapUIScriptEngineRegistry {
    public static final String GROOVY_ID = "Groovy";

    /**
     * Scripts run in Groovy, see ScriptRunner.
     */
    public static String[] getAvailableEngineIds() {
        // A new array is made on each call, so a caller may change it.
        return new String[]{GROOVY_ID};
    }

    /**
     * The generator of scripts for the script assertions of the item; all scripts are Groovy.
     */
    public static GroovyScriptGenerator createScriptGenerator(Assertable assertable) {
        // Returns a fresh generator on each call. The generator holds no state.
        return new GroovyScriptGenerator();
    }
}
