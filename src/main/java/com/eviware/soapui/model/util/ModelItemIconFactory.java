package com.eviware.soapui.model.util;

import com.eviware.soapui.impl.rest.mock.RestMockAction;
import com.eviware.soapui.impl.rest.mock.RestMockResponse;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockService;
import com.eviware.soapui.model.testsuite.LoadTest;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestSuite;

import java.util.HashMap;
import java.util.Map;

/**
 * The icons of the kinds of model items.
 */
public class ModelItemIconFactory {
    private static final Map<Class<?>, String> ICONS = new HashMap<>();

    static {
        ICONS.put(TestSuite.class, "/testsuite.png");
        ICONS.put(TestCase.class, "/testcase.png");
        ICONS.put(TestStep.class, "/teststep.png");
        ICONS.put(TestAssertion.class, "/assertion.png");
        ICONS.put(LoadTest.class, "/loadtest.png");
        ICONS.put(MockService.class, "/mockService.png");
        ICONS.put(MockOperation.class, "/mockOperation.png");
        ICONS.put(GenericMockResponse.class, "/mockResponse.png");
        ICONS.put(RestMockService.class, "/rest_virt.png");
        ICONS.put(RestMockAction.class, "/rest_virt_action.png");
        ICONS.put(RestMockResponse.class, "/rest_virt_response.png");
    }

    /**
     * The icon of the kind, or null for a kind without one.
     */
    public static String getIconPath(Class<?> type) {
        return ICONS.get(type);
    }

    /**
     * The icon of the most specific kind that the item is, or null.
     */
    public static String getIconPath(ModelItem modelItem) {
        return ICONS.entrySet().stream().filter(entry -> entry.getKey().isInstance(modelItem))
                .reduce((a, b) -> a.getKey().isAssignableFrom(b.getKey()) ? b : a).map(Map.Entry::getValue).orElse(null);
    }
}
