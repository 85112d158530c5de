package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.support.AbstractMockService;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.ready.virt.SvpMockService;

import java.util.List;

/**
 * A virtual service of a protocol other than HTTP (TCP, JMS, JDBC): its type key names the
 * provider that builds it, and its settings are kept as named properties.
 */
public abstract class CustomMockService<MockOperationType extends CustomMockOperation>
        extends AbstractMockService<MockOperationType, CustomMockServiceConfig> implements SvpMockService<MockOperationType> {

    /**
     * The element is looked up on each use and added when the config has none, so a lookup never
     * sees a missing element.
     */
    private final VirtPropertyHolder propertyHolder = new VirtPropertyHolder(() -> getConfig().isSetProperties()
            ? getConfig().getProperties() : getConfig().addNewProperties());

    protected CustomMockService(CustomMockServiceConfig config, ModelItem parent, String icon) {
        super(config, parent, icon);
    }

    public abstract MockRunner start(WsdlTestRunContext context) throws Exception;

    public abstract String getAssertablePath();

    public abstract String getAssertableContent();

    private PropertyConfig findProperty(String name) {
        if (getConfig().isSetProperties()) {
            for (PropertyConfig property : getConfig().getProperties().getPropertyList()) {
                if (name.equals(property.getName())) {
                    return property;
                }
            }
        }
        return null;
    }

    protected String getStringProperty(String name, String defaultValue) {
        PropertyConfig property = findProperty(name);
        // A property that exists but holds no value also falls back to the default.
        return property == null || property.getValue() == null ? defaultValue : property.getValue();
    }

    protected void setStringProperty(String name, String value) {
        PropertyConfig property = findProperty(name);
        if (property == null) {
            property = (getConfig().isSetProperties() ? getConfig().getProperties() : getConfig().addNewProperties()).addNewProperty();
            property.setName(name);
        }
        property.setValue(value);
    }

    protected int getIntProperty(String name, int defaultValue) {
        try {
            // The default goes in as text, so a missing property parses back to it. A stored value
            // that is not a number, such as "80a", also gives the default.
            return Integer.parseInt(getStringProperty(name, String.valueOf(defaultValue)));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    protected void setIntProperty(String name, int value) {
        setStringProperty(name, String.valueOf(value));
    }

    protected boolean getBooleanProperty(String name, boolean defaultValue) {
        // Any text other than "true" in any case reads as false. A stored "yes" gives false even
        // when the default is true.
        return Boolean.parseBoolean(getStringProperty(name, String.valueOf(defaultValue)));
    }

    protected void setBooleanProperty(String name, boolean value) {
        setStringProperty(name, String.valueOf(value));
    }

    public TestProperty getProperty(String name) {
        return propertyHolder.getProperty(name);
    }

    public TestProperty addProperty(String name) {
        return propertyHolder.addProperty(name);
    }

    public List<MockOperationType> getMockOperations() {
        return getMockOperationList();
    }
}
