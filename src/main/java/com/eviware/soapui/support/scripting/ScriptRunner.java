package com.eviware.soapui.support.scripting;

import com.eviware.soapui.support.StringUtils;

import groovy.lang.Binding;
import groovy.lang.GroovyShell;

import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Runs the Groovy scripts of the model with the variables that the caller names, plus "log".
 */
public class ScriptRunner {

    /**
     * An empty script returns null without running; a failing one is reported as ScriptException.
     */
    public static Object run(String script, String name, Map<String, Object> variables) throws ScriptException {
        if (StringUtils.isNullOrEmpty(script)) {
            return null;
        }
        Binding binding = new Binding();
        // Set before the caller's variables, so a caller variable named log replaces the logger.
        binding.setVariable("log", Logger.getLogger(name));
        for (Map.Entry<String, Object> variable : variables.entrySet()) {
            binding.setVariable(variable.getKey(), variable.getValue());
        }
        try {
            return new GroovyShell(ScriptRunner.class.getClassLoader(), binding).evaluate(script, name);
        } catch (Throwable e) {
            throw new ScriptException("Error in " + name + ": " + e.getMessage(), e);
        }
    }
}
