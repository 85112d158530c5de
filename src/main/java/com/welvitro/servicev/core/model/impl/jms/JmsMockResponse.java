/*
 * Builds and configures the outgoing JMS message for one mock response of a virtual JMS operation.
 * Its settings live in a bindable object that CustomPropertiesSupport keeps in step with the
 * property holder, using converters registered for the message type, endpoint and manual
 * destination. createMessage asks the configured message type for an empty message from the
 * session, then decorate sets the correlation id, reply-to, type name and exposed properties, and
 * fills the body. Text bodies come from property-expanded response content; object, map, stream
 * and bytes bodies come from the Groovy script executor, which is given the request of the latest
 * mock result. The response also listens for data source removal and rename events and for
 * property changes, which it mirrors as ${name} expansions.
 */
package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.submit.transports.jms.JMSEndpoint;
import com.eviware.soapui.impl.wsdl.support.connections.JmsServer;
import com.eviware.soapui.model.mock.MockRunContext;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.model.testsuite.TestProperty;
import com.eviware.soapui.model.testsuite.TestPropertyListener;
import com.eviware.soapui.ready.jms.JmsConnectionConfiguration;
import com.eviware.soapui.ready.jms.ManualJmsConfiguration;
import com.eviware.soapui.ready.virt.HasIcons;
import com.eviware.soapui.ready.virt.MockResponseProHelper;
import com.eviware.soapui.ready.virt.datasource.VirtDataSource;
import com.eviware.soapui.ready.virt.mock.CustomMockOperation;
import com.eviware.soapui.ready.virt.mock.CustomMockResponse;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;
import com.google.common.collect.ImmutableList;
import com.welvitro.ready.custom.CustomPropertiesSupport;
import com.welvitro.servicev.core.engine.impl.jms.MockResponseGroovyScriptExecutor;
import com.welvitro.servicev.core.model.jms.BindableJmsMockResponse;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.annotation.Nullable;
import javax.jms.BytesMessage;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JmsMockResponse extends CustomMockResponse implements TestPropertyListener, HasIcons,
        JmsConfigurationHolder, PropertyChangeListener {

    private static final String ICON_NAME = "/jms_response.png";
    private static final String ICON_NAME_OK = "/connection_ok.png";
    private static final String ICON_NAME_NOK = "/connection_nok.png";
    private static final Logger log = LoggerFactory.getLogger(JmsMockResponse.class);
    /**
     * Holds the typed settings (message, type, destination, correlation id, reply-to, manual
     * destination); its values are loaded from the property holder in the constructor and watched
     * afterwards.
     */
    private final BindableJmsMockResponse bindableMockResponse = new BindableJmsMockResponse();
    private final MockResponseGroovyScriptExecutor scriptExecutor;
    private final CustomPropertiesSupport<BindableJmsMockResponse> customPropertiesSupport;
    /**
     * Created on first use by getHelper, so always read it through that method rather than through
     * the field.
     */
    private MockResponseProHelper helper;
    /**
     * Parsed from the bindable manual destination string at construction and written back to it by
     * beforeSave.
     */
    private JmsConnectionConfiguration sendDestinationConfiguration;
    private ExtraPropertiesHolder extraProperties;
    /**
     * Volatile, so a result stored by one thread is visible to another building a message; it
     * stays null until setLatestMockResult is called, and getLatestMockRequest then returns null.
     */
    @Nullable
    private volatile JmsMockResult latestMockResult;

    public JmsMockResponse(CustomResponseConfig config, CustomMockOperation mockOperation) {
        super(config, mockOperation, ICON_NAME);

        this.customPropertiesSupport = new CustomPropertiesSupport<>(this.propertyHolder, bindableMockResponse, true);

        // Converters are registered before the bindable object is populated, so the enum, endpoint
        // and manual configuration properties can be read from their stored strings.
        addCustomTypeConverters();

        customPropertiesSupport.populateAndWatchBindableObject();

        // Read after population; if parsing fails, only a warning is logged and
        // sendDestinationConfiguration stays null.
        String manualDestination = bindableMockResponse.getManualDestination();
        if (manualDestination != null) {
            try {
                sendDestinationConfiguration = ManualJmsConfiguration.fromPropertiesString(manualDestination);
            } catch (Exception e) {
                log.warn(String.format("Couldn't read destination configuration from string '%s'", manualDestination), e);
            }
        }

        scriptExecutor = new MockResponseGroovyScriptExecutor(this);

        // Extra JNDI properties are kept in the property holder under "ExtraJndiProperties";
        // getAdditionalProperties uses them only when no JMS server is set.
        extraProperties = new ExtraPropertiesHolder(this, this.propertyHolder, "ExtraJndiProperties");
    }

    private MockResponseProHelper getHelper() {
        if (null == helper) {
            helper = new MockResponseProHelper(this);
        }

        return helper;
    }

    private void addCustomTypeConverters() {
        // A null string converts to null, and a name that is not a JmsMessageType constant makes
        // valueOf throw IllegalArgumentException; an unset value defaults to TEXT.
        customPropertiesSupport.addTypeConverter(JmsMessageType.class, new CustomPropertiesSupport.TypeConverter<JmsMessageType>() {
            @Override
            public JmsMessageType convert(final String text) {
                return text == null ? null : JmsMessageType.valueOf(text);
            }

            @Override
            public String asString(JmsMessageType value) {
                return value == null ? null : value.name();
            }

            @Override
            public JmsMessageType defaultValue() {
                return JmsMessageType.TEXT;
            }
        });

        customPropertiesSupport.addTypeConverter(JMSEndpoint.class, new CustomPropertiesSupport.TypeConverter<JMSEndpoint>() {
            @Override
            public JMSEndpoint convert(String text) {
                // Both null and empty text give no endpoint rather than an endpoint built from an
                // empty string.
                return StringUtils.isNullOrEmpty(text) ? null : new JMSEndpoint(text);
            }
        });

        customPropertiesSupport.addTypeConverter(ManualJmsConfiguration.class, new CustomPropertiesSupport.TypeConverter<ManualJmsConfiguration>() {
            @Override
            public ManualJmsConfiguration convert(String s) {
                // A null or empty string, or a string that fails to parse (logged as a warning),
                // converts to null.
                if (StringUtils.isNullOrEmpty(s)) {
                    return null;
                }
                try {
                    return ManualJmsConfiguration.fromPropertiesString(s);
                } catch (Exception e) {
                    log.warn("Couldn't read configuration from string value " + s, e);
                    return null;
                }
            }

            @Override
            public String asString(ManualJmsConfiguration value) {
                // Null is stored as the empty string, which converts back to null, so the round
                // trip is stable.
                return value == null ? "" : value.toString();
            }
        });
    }

    /**
     * A configured JMS server's extra properties take precedence, and the locally held ones are
     * used only when there is no server.
     */
    public Properties getAdditionalProperties() {
        JmsServer jmsServer = getJmsServer();
        if (null != jmsServer) {
            return jmsServer.getExtraProperties();
        }

        return extraProperties.getProperties();
    }

    public String getOkIcon() {
        return ICON_NAME_OK;
    }

    public String getFailIcon() {
        return ICON_NAME_NOK;
    }

    @Override
    public void setDataSourceName(String dataSourceName) {
        // A null or blank name returns at once and leaves the current data source and its listener
        // unchanged.
        if (!StringUtils.hasContent(dataSourceName)) {
            return;
        }
        // The old data source's properties and this listener are removed while the config still
        // names the old source; only then is the new name stored and the new source's properties
        // and listener added.
        getHelper().removeOldDataSourceProperties(propertyHolder, this);

        VirtDataSource virtDataSource = getHelper().getVirtDataSource();
        if (null != virtDataSource) {
            virtDataSource.removePropertyChangeListener(this);
        }

        getConfig().setDataSource(dataSourceName);

        getHelper().addNewDataSourceProperties(propertyHolder, this);
        getHelper().getVirtDataSource().addPropertyChangeListener(this);
    }

    @Override
    @Nullable
    public JmsMockResult getMockResult() {
        return latestMockResult;
    }

    public void setLatestMockResult(JmsMockResult latestMockResult) {
        this.latestMockResult = latestMockResult;
    }

    public MockResponseGroovyScriptExecutor getScriptExecutor() {
        return scriptExecutor;
    }

    /**
     * Same names, in the same order, as getPropertyList, so internal binding properties are left
     * out here too.
     */
    public String[] getPropertyNames() {
        List<TestProperty> exposedPropertiesList = getExposedPropertiesList();

        String[] result = new String[exposedPropertiesList.size()];

        for (int i = 0; i < exposedPropertiesList.size(); i++) {
            result[i] = exposedPropertiesList.get(i).getName();
        }

        return result;
    }

    @Override
    public List<TestProperty> getPropertyList() {
        return getExposedPropertiesList();
    }

    /**
     * Hides the properties CustomPropertiesSupport uses to store the bound settings, which are any
     * whose name starts with the bindable class key; a user property such as "orderId" is kept.
     * The copy is immutable, so callers cannot change the holder's list through it.
     */
    private List<TestProperty> getExposedPropertiesList() {
        String prefix = CustomPropertiesSupport.propertyKey(bindableMockResponse.getClass());

        List<TestProperty> filtered = new ArrayList<>();
        for (TestProperty property : propertyHolder.getPropertyList()) {
            if (!property.getName().startsWith(prefix)) {
                filtered.add(property);
            }
        }

        return ImmutableList.copyOf(filtered);
    }

    public String getResponseContent() {
        return bindableMockResponse.getMessageAsString();
    }

    @Nullable
    public JMSEndpoint getEndpoint() {
        return bindableMockResponse.getDestination();
    }

    public String getEndpointAsString() {
        // Formats the endpoint with the same converter used to store it.
        return customPropertiesSupport.getConverter(JMSEndpoint.class).asString(getEndpoint());
    }

    public void setResponseContent(String response) {
        bindableMockResponse.setMessageAsString(response);
    }

    public void setEndpoint(String endpoint) {
        // A null endpoint clears the destination instead of building an endpoint.
        bindableMockResponse.setDestination(endpoint == null ? null : new JMSEndpoint(endpoint));
    }

    @Override
    public void setName(String name) {
        // If this response is the operation's default, the default is renamed too, and this is
        // done before super.setName because getName still returns the old name here. For example,
        // if the old name and the default are both "R1" and the new name is "R2", the default
        // becomes "R2".
        String defaultResponse = getMockOperation().getDefaultResponse();
        String oldName = getName();
        if (StringUtils.hasContent(oldName) && oldName.equals(defaultResponse)) {
            getMockOperation().setDefaultResponse(name);
        }

        super.setName(name);
    }

    @Override
    public String getDataSourceName() {
        return getConfig().getDataSource();
    }

    @Override
    public StringToStringMap getAdditionalContextProperties(MockRunContext mockRunContext) {
        // Called from getPopulatedResponseContent each time a text body is built, and the returned
        // map is merged into the run context.
        return getHelper().nextRowInDataSource(mockRunContext);
    }

    public void setType(JmsMessageType type) {
        bindableMockResponse.setType(type);
    }

    public void setType(String type) {
        // Accepts only exact constant names; an unknown name throws IllegalArgumentException and
        // null throws NullPointerException.
        bindableMockResponse.setType(JmsMessageType.valueOf(type));
    }

    @Override
    public void release() {
        super.release();
        // Releases the property binding after the base class releases its own resources.
        customPropertiesSupport.release();
    }

    /**
     * Any JMSException raised while decorating is logged and the message is returned as far as it
     * got, so callers get a message without a body rather than an exception. This happens, for
     * example, when an object script returns a non-Serializable value.
     */
    private Message decorate(Message message, @Nullable Destination messageReceiver, WsdlMockRunContext context) {
        try {
            message.setJMSCorrelationID(getCorrelationId());
            message.setJMSReplyTo(messageReceiver);
            message.setJMSType(this.getType().name());

            // Exposed properties become string properties with their values property-expanded
            // against the run context, except those whose name is among the helper's data source
            // property values.
            for (TestProperty property : getExposedPropertiesList()) {
                if (!getHelper().getDataSourceProperties().containsValue(property.getName())) {
                    message.setStringProperty(property.getName(), PropertyExpander.expandProperties(context, property.getValue()));
                }
            }

            // The body is chosen by the runtime message type; any other Message type gets only the
            // headers and properties set above.
            if (message instanceof TextMessage) {
                decorateJmsTextMessage((TextMessage) message, context);
            } else if (message instanceof ObjectMessage) {
                decorateObjectMessage((ObjectMessage) message, context);
            } else if (message instanceof MapMessage) {
                decorateMapMessage((MapMessage) message, context);
            } else if (message instanceof StreamMessage) {
                decorateStreamMessage((StreamMessage) message, context);
            } else if (message instanceof BytesMessage) {
                decorateBytesMessage((BytesMessage) message, context);
            }
        } catch (JMSException e) {
            log.error("Unable to decorate JMS Message for MockResponse " + this.getName(), e);
        }

        return message;
    }

    private void decorateJmsTextMessage(TextMessage message, WsdlMockRunContext context) throws JMSException {
        message.setText(getPopulatedResponseContent(context));
    }

    private String getPopulatedResponseContent(WsdlMockRunContext context) {
        // The context must point at this response and hold the current data source row before
        // expansion, so that ${...} references to data source columns resolve.
        context.setMockResponse(this);

        // load any dataSourceProperties into context
        StringToStringMap extraDataSourceProperties = getAdditionalContextProperties(context);
        if (null != extraDataSourceProperties && !extraDataSourceProperties.isEmpty()) {
            context.putAll(extraDataSourceProperties);
        }

        String responseMessageContent = getResponseContent();
        // Expansion happens only when the mock service enables response property expansion;
        // otherwise the raw content is sent.
        if (getMockOperation().getMockService().isResponsePropertyExpansion()) {
            responseMessageContent = PropertyExpander.expandProperties(context, responseMessageContent);
        }
        return responseMessageContent;
    }

    private void decorateObjectMessage(ObjectMessage message, WsdlMockRunContext context) throws JMSException {
        // The script receives the latest mock request, which is null if no result has been stored
        // yet.
        final Object objectMessageContent = scriptExecutor.createObjectFromScript(
                getLatestMockRequest(), context);
        // JMS object messages accept only Serializable objects, so any other value raises a
        // JMSException, which decorate logs.
        if (Serializable.class.isInstance(objectMessageContent)) {
            message.setObject(Serializable.class.cast(objectMessageContent));
        } else {
            throw new JMSException("The Object returned by the script cannot be cast to Serializable. "
                    + "The JMS Specification requires message Objects to be instances of java.io.Serializable.");
        }
    }

    private void decorateMapMessage(MapMessage message, WsdlMockRunContext context) throws JMSException {
        // The map, stream and bytes bodies are all written by the same script call, which receives
        // the typed message to fill.
        scriptExecutor.writeMessageUsingScript(getLatestMockRequest(), message, context);
    }

    private void decorateStreamMessage(StreamMessage message, WsdlMockRunContext context) throws JMSException {
        scriptExecutor.writeMessageUsingScript(getLatestMockRequest(), message, context);
    }

    private void decorateBytesMessage(BytesMessage message, WsdlMockRunContext context) throws JMSException {
        scriptExecutor.writeMessageUsingScript(getLatestMockRequest(), message, context);
    }


    public JmsMessageType getType() {
        return bindableMockResponse.getType();
    }

    public String getCorrelationId() {
        return bindableMockResponse.getCorrelationId();
    }

    public JMSEndpoint getReplyTo() {
        return bindableMockResponse.getReplyTo();
    }

    public BindableJmsMockResponse asBindable() {
        return bindableMockResponse;
    }

    @SuppressWarnings("ConstantConditions")
    private JmsMockRequest getLatestMockRequest() {
        return this.latestMockResult == null ? null : this.latestMockResult.getMockRequest();
    }

    /**
     * Each exposed property with a non-null value becomes a single-valued header; unlike decorate,
     * values are not expanded and data source properties are not excluded.
     */
    public StringToStringsMap getHeaders() {
        StringToStringsMap result = new StringToStringsMap();
        for (TestProperty property : getExposedPropertiesList()) {
            String value = property.getValue();
            if (value != null) {
                result.put(property.getName(), Collections.singletonList(value));
            }
        }
        return result;
    }

    public Message createMessage(Session session, @Nullable Destination messageReceiver, WsdlMockRunContext context) throws JMSException {
        // The type is read each time, so a type change applies to the next message created.
        return decorate(getType().createEmptyMessage(session), messageReceiver, context);
    }

    @Override
    public void propertyAdded(String s) {
        // A newly added property gets the value "${name}", so it expands to the source property at
        // run time; for example, "id" becomes "${id}".
        propertyHolder.addProperty(s).setValue(String.format("${%s}", s));
    }

    @Override
    public void propertyRemoved(String s) {
        propertyHolder.removeProperty(s);
    }

    @Override
    public void propertyRenamed(String s, String newName) {
        propertyHolder.renameProperty(s, newName);
        // After the rename, the value is reset to "${newName}", which replaces any value that had
        // been set by hand.
        propertyHolder.getProperty(newName).setValue(String.format("${%s}", newName));
    }

    /**
     * Value changes need no action because the stored value is an expansion resolved at run time.
     */
    @Override
    public void propertyValueChanged(String s, String s2, String s3) {
    }

    @Override
    public void propertyMoved(String s, int i, int i2) {
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

        // Only data source removal and rename events are handled, and every other property change
        // is ignored.
        if (dataSourceRemoved(evt)) {

            VirtDataSource oldVirtDataSource = (VirtDataSource) evt.getOldValue();
            // Acts only when the removed source is the one this response uses.
            if (oldVirtDataSource.getName().equals(getDataSourceName())) {
                setDataSourceName(null);
            }

        } else if (dataSourceRenamed(evt)) {

            Object oldVirtDataSource = evt.getOldValue();
            // For a rename, the old and new values carry the data source names, and
            // getDataSourceName is checked for null before it is compared.
            if (getDataSourceName() != null && getDataSourceName().equals(oldVirtDataSource)) {
                setDataSourceName((String) evt.getNewValue());
            }

        }
    }

    @Override
    public String getJmsServerName() {
        // The server name is an ordinary holder property named "JmsServer", and the result is null
        // when that property is absent.
        TestProperty property = getProperty("JmsServer");
        return property == null ? null : property.getValue();
    }

    @Override
    public void setJmsServerName(String jmsServerName) {
        setPropertyValue("JmsServer", jmsServerName);
    }

    @Override
    public JmsConnectionConfiguration getManualJmsConfiguration() {
        // A new wrapper is built on each call, so it reflects the current server and send
        // destination; the server may be null, and then only the send destination configuration is
        // used.
        return new JmsServerBackedJmsConfiguration(getJmsServer(), getSendDestinationConfiguration());
    }

    public JmsConnectionConfiguration getSendDestinationConfiguration() {
        return this.sendDestinationConfiguration;
    }

    public void setSendDestinationConfiguration(JmsConnectionConfiguration sendDestinationConfiguration) {
        this.sendDestinationConfiguration = sendDestinationConfiguration;
    }

    public void beforeSave() {
        // When there is no configuration, the previously stored manual destination string is left
        // unchanged.
        if (sendDestinationConfiguration != null) {
            bindableMockResponse.setManualDestination(sendDestinationConfiguration.toString());
        }
    }

    private boolean dataSourceRenamed(PropertyChangeEvent evt) {
        // Rename events are recognised only by this exact property name.
        return evt.getPropertyName().equals("VirtDataSource@name");
    }

    private boolean dataSourceRemoved(PropertyChangeEvent evt) {
        // A "virtDataSource" event counts as a removal only when it has an old value, so an event
        // that only sets a source is ignored.
        if (!evt.getPropertyName().equals("virtDataSource")) {
            return false;
        }

        if (evt.getOldValue() == null) {
            return false;
        }

        return true;
    }
}
