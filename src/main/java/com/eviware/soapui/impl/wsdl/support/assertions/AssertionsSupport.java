package com.eviware.soapui.impl.wsdl.support.assertions;

import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.submit.HttpMessageExchange;
import com.eviware.soapui.ready.virt.VirtAssertionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Applies the assertions of an item to an exchange.
 */
public class AssertionsSupport {

    /**
     * An assertion on an exchange of a virtual service.
     */
    public interface Assertion {

        VirtAssertionResult assertExchange(HttpMessageExchange exchange, WsdlMockRunContext context, String path, String level);
    }

    /**
     * The results of the assertions of the list, in order; elements of other kinds are skipped.
     */
    public static List<VirtAssertionResult> applyAssertions(List<?> assertions, HttpMessageExchange exchange,
                                                            WsdlMockRunContext context, String path, String level) {
        List<VirtAssertionResult> results = new ArrayList<>();
        for (Object assertion : assertions) {
            if (assertion instanceof Assertion) {
                results.add(((Assertion) assertion).assertExchange(exchange, context, path, level));
            }
        }
        return results;
    }
}
