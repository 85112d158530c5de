package com.eviware.soapui.impl.wsdl.teststeps.assertions;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.GroovyScriptAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.basic.XPathContainsAssertion;
import com.eviware.soapui.model.testsuite.Assertable;

/**
 * Builds the assertions of test steps by the type name they are added and saved with.
 */
public class TestAssertionRegistry {

    /**
     * The types that assertions can be added by.
     */
    public static String[] getAvailableAssertionTypes() {
        // The JsonPath types have no class of their own. buildAssertion gives each of them an
        // XPathContainsAssertion, which tells them apart by the config's type, so this list and
        // buildAssertion must name the same types.
        return new String[]{XPathContainsAssertion.ID, "JsonPath Match", "JsonPath Count", "JsonPath Existence Match",
                "JsonPath RegEx Match", GroovyScriptAssertion.ID, MessageContentAssertion.ID};
    }

    /**
     * The assertion of the config's type, or null for a type this program has none of.
     */
    public static WsdlMessageAssertion buildAssertion(TestAssertionConfig config, Assertable assertable) {
        String type = config.getType();
        if (XPathContainsAssertion.ID.equals(type) || "JsonPath Match".equals(type) || "JsonPath Count".equals(type)
                || "JsonPath Existence Match".equals(type) || "JsonPath RegEx Match".equals(type)) {
            return new XPathContainsAssertion(config, assertable);
        }
        if (MessageContentAssertion.ID.equals(type)) {
            return new MessageContentAssertion(config, assertable);
        }
        if (GroovyScriptAssertion.ID.equals(type)) {
            return new GroovyScriptAssertion(config, assertable);
        }
        // A null type also ends here, since each equals is called on a constant.
        return null;
    }
}
