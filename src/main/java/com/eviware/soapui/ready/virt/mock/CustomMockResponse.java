package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.model.mock.GenericMockResponse;
import com.eviware.soapui.model.mock.MockOperation;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.servicev.core.model.impl.jms.JmsMockRequest;
import com.welvitro.servicev.core.model.impl.jms.JmsMockResponse;
import com.welvitro.servicev.core.model.impl.jms.JmsMockResult;

import java.util.List;

/**
 * A response of a custom virtual service operation; its content is kept as named properties.
 */
public abstract class CustomMockResponse extends AbstractWsdlModelItem<CustomResponseConfig> implements GenericMockResponse {
    private final MockOperation mockOperation;

    /**
     * The element is looked up anew on every use and made on first need, so the holder follows a
     * config whose content updateConfig has replaced.
     */
    protected final VirtPropertyHolder propertyHolder = new VirtPropertyHolder(() -> getConfig().isSetProperties()
            ? getConfig().getProperties() : getConfig().addNewProperties());

    protected CustomMockResponse(CustomResponseConfig config, MockOperation mockOperation, String icon) {
        super(config, mockOperation, icon);
        this.mockOperation = mockOperation;
    }

    @Override
    public MockOperation getMockOperation() {
        return mockOperation;
    }

    /**
     * Takes over the content of the config given, in the place that this response's config has.
     */
    public void updateConfig(CustomResponseConfig config) {
        getConfig().set(config);
    }

    /**
     * Only the first property of the name counts. A lookup never creates the properties element.
     * The name must not be null once a property exists.
     */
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
            // The properties element is created only on the first write. The new property goes at
            // the end.
            property = (getConfig().isSetProperties() ? getConfig().getProperties() : getConfig().addNewProperties()).addNewProperty();
            property.setName(name);
        }
        property.setValue(value);
    }

    public TestProperty getProperty(String name) {
        return propertyHolder.getProperty(name);
    }

    public List<TestProperty> getPropertyList() {
        return propertyHolder.getPropertyList();
    }

    @Override
    public String getDataSourceName() {
        return getConfig().getDataSource();
    }

    @Override
    public void setDataSourceName(String dataSourceName) {
        String old = getDataSourceName();
        // A null name removes the element instead of storing an empty one. Listeners are told in
        // both cases.
        if (dataSourceName != null) {
            getConfig().setDataSource(dataSourceName);
        } else if (getConfig().isSetDataSource()) {
            getConfig().unsetDataSource();
        }
        notifyPropertyChanged(DATA_SOURCE_PROPERTY, old, dataSourceName);
    }

    /**
     * The values that the response's data source adds to the run context for one answer; none
     * unless the protocol's responses read a data source.
     */
    public StringToStringMap getAdditionalContextProperties(MockRunContext context) {
        return new StringToStringMap();
    }

    /**
     * The result of the last answer, for the protocols whose responses keep it.
     */
    public MockResult getMockResult() {
        return null;
    }

    /**
     * Called when the response is chosen for a request, before its protocol builds and sends the
     * answer; a JMS response keeps the request for the scripts that build its message.
     */
    public void execute(Object request, MockResult result) {
        // Only a JMS response keeps a result here, stamped with the current time. The request must
        // then be a JmsMockRequest or the cast fails.
        if (this instanceof JmsMockResponse) {
            ((JmsMockResponse) this).setLatestMockResult(new JmsMockResult((JmsMockRequest) request, (JmsMockResponse) this, null,
                    System.currentTimeMillis(), 0));
        }
    }
}
