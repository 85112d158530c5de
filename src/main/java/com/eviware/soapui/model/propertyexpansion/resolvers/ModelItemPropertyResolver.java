package com.eviware.soapui.model.propertyexpansion.resolvers;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpansionContext;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestSuite;

/**
 * Resolves "#Project#name", "#TestSuite#name", "#TestCase#name" and "step#name" to the property of
 * the project, test suite, test case or step around the context's model item.
 */
public class ModelItemPropertyResolver implements TraceablePropertyResolver {
    private TestProperty resolvedProperty;

    public String resolveProperty(PropertyExpansionContext context, String name, boolean globalOverride) {
        // Cleared first, so a failed lookup never leaves the previous call's property in place.
        resolvedProperty = null;
        // The last '#' splits scope from name: "Request 1#Response" gives scope "Request 1" and
        // property "Response". No '#', or only a leading one, means no scope.
        int separator = name.lastIndexOf('#');
        ModelItem modelItem = context.getModelItem();
        if (separator <= 0 || modelItem == null) {
            return null;
        }
        String scope = name.substring(0, separator);
        String propertyName = name.substring(separator + 1);
        TestCase testCase = ModelSupport.getModelItemTestCase(modelItem);
        // Outside a test case, the suite is found only when the item is itself a test suite.
        TestSuite testSuite = testCase != null ? testCase.getTestSuite() : modelItem instanceof TestSuite ? (TestSuite) modelItem : null;
        Object holder;
        if (scope.equals("#Project")) {
            holder = ModelSupport.getModelItemProject(modelItem);
        } else if (scope.equals("#TestSuite")) {
            holder = testSuite;
        } else if (scope.equals("#TestCase")) {
            holder = testCase;
        } else {
            // Any other scope names a step of the test case. An unknown scope starting with "#"
            // finds nothing rather than a step.
            holder = testCase == null || scope.startsWith("#") ? null : testCase.getTestStepByName(scope);
        }
        resolvedProperty = HolderProperty.find(holder, propertyName);
        return resolvedProperty == null ? null : resolvedProperty.getValue();
    }

    public TestProperty getResolvedProperty() {
        return resolvedProperty;
    }
}
