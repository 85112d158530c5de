package com.eviware.soapui.impl.wsdl.teststeps.assertions.basic;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.scripting.ScriptException;
import com.eviware.soapui.support.scripting.ScriptRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * A Groovy script that checks the result ("messageExchange") with assert statements; it fails when
 * the script throws.
 */
public class GroovyScriptAssertion extends WsdlMessageAssertion {
    /**
     * This is the type name assertions are saved with. A saved type that no longer matches it
     * makes TestAssertionRegistry return null for that assertion.
     */
    public static final String ID = "Script Assertion";

    public GroovyScriptAssertion(TestAssertionConfig config, Assertable assertable) {
        super(config, assertable);
    }

    public String getScriptText() {
        return readSetting("scriptText");
    }

    public void setScriptText(String scriptText) {
        writeSetting("scriptText", scriptText);
    }

    /**
     * Lets the user edit the script; false when the user cancels.
     */
    @Override
    public boolean configure() {
        String script = UISupport.prompt("Script", getName(), getScriptText());
        if (script == null) {
            return false;
        }
        setScriptText(script);
        return true;
    }

    @Override
    protected void internalAssert(String content, Object result, TestCaseRunContext context) throws AssertionException {
        // Scripts refer to these two names, so renaming a key breaks saved scripts that use it.
        Map<String, Object> variables = new HashMap<>();
        variables.put("messageExchange", result);
        variables.put("context", context);
        try {
            ScriptRunner.run(getScriptText(), getName(), variables);
        } catch (ScriptException e) {
            // Only a ScriptException becomes an assertion failure, with its message; other
            // exceptions from the run pass through unchanged.
            throw new AssertionException(e.getMessage());
        }
    }
}
