package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;

/**
 * A response of a custom virtual service operation; its content is kept as named properties.
 */
public abstract class CustomMockResponse extends AbstractWsdlModelItem<CustomResponseConfig> implements GenericMockResponse {
    private final MockOperation mockOperation;

    protected CustomMockResponse(CustomResponseConfig config, MockOperation mockOperation, String icon) {
        super(config, mockOperation, icon);
        this.mockOperation = mockOperation;
    }

    @Override
    public MockOperation getMockOperation() {
        return mockOperation;
    }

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

    public String getPropertyValue(String name) {
        PropertyConfig property = findProperty(name);
        return property == null ? null : property.getValue();
    }

    public void setPropertyValue(String name, String value) {
        PropertyConfig property = findProperty(name);
        if (property == null) {
            property = (getConfig().isSetProperties() ? getConfig().getProperties() : getConfig().addNewProperties()).addNewProperty();
            property.setName(name);
        }
        property.setValue(value);
    }
}
