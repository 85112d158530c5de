package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.model.TestPropertyHolder;
import com.eviware.soapui.ready.virt.mock.VirtPropertyHolder;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.model.testsuite.TestStep;

/**
 * A step of a test case, stored in the test case's config; the step's own settings are in the
 * config element of the step's type.
 */
public abstract class WsdlTestStep extends AbstractWsdlModelItem<TestStepConfig> implements TestStep, TestPropertyHolder {
    /**
     * The supplier adds the properties element only when it is absent, so later calls reuse the
     * same element.
     */
    private final VirtPropertyHolder propertyHolder = new VirtPropertyHolder(() -> getConfig().isSetProperties()
            ? getConfig().getProperties() : getConfig().addNewProperties());
    public static final String ICON_NAME = "/teststep.png";

    protected WsdlTestStep(WsdlTestCase testCase, TestStepConfig config) {
        super(config, testCase, ICON_NAME);
    }

    @Override
    public WsdlTestCase getTestCase() {
        return (WsdlTestCase) getParent();
    }

    @Override
    public boolean isDisabled() {
        // Read from the step config on every call, so a change in the config takes effect at once.
        return getConfig().getDisabled();
    }

    public String[] getPropertyNames() {
        return propertyHolder.getPropertyNames();
    }

    public String getPropertyValue(String name) {
        return propertyHolder.getPropertyValue(name);
    }

    public void setPropertyValue(String name, String value) {
        propertyHolder.setPropertyValue(name, value);
    }

    public String getPropertiesLabel() {
        return "Custom Properties";
    }
}
