/*
 * Defines a TCP mock service that keeps its settings as named string properties on its config and
 * matches raw request bytes against stored operations. On construction it builds request and
 * response decoders from the stored delimiter type and parameter properties, falling back to
 * segment forwarding, and beforeSave writes both decoders back into those properties so the next
 * load restores them. findOperation and responseAlreadyExists look up recorded traffic: payloads
 * below the threshold are compared byte for byte, larger ones by length plus a murmur3 hash
 * string. New operations get a fresh config entry, join the operation list, and are then announced
 * to listeners and the event bus.
 */
package com.welvitro.servicev.core.model.impl.tcp;

import com.eviware.soapui.config.CustomMockServiceConfig;
import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.events.mock.MockOperationAddedMessage;
import com.eviware.soapui.impl.support.TcpMockService;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestRunContext;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.mock.MockRunner;
import com.eviware.soapui.support.ModelItemNamer;
import com.google.common.hash.Hashing;
import com.welvitro.ready.core.EventBus;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.SegmentForwardingStrategy;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.TcpDelimitersRegistry;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.TcpVirtDecoder;
import com.welvitro.servicev.core.engine.impl.tcp.decoders.factories.TcpVirtStrategyFactory;
import com.welvitro.servicev.core.model.impl.AbstractCustomMockService;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;

import org.apache.commons.lang.ArrayUtils;

public class TcpVirtMockService extends AbstractCustomMockService<TcpMockDispatcher, TcpMockOperation> implements TcpMockService{
    public static final String ICON_NAME = "/tcp_virt.png";
    /**
     * Size in bytes (10,000,000) at which comparison switches from Arrays.equals to
     * length-plus-hash matching, so a 9,999,999-byte payload is still compared byte for byte.
     */
    private static final int HASH_COMPARISION_THRESHOLD = 10_000_000;
    /**
     * Keys under which settings live in the service's property list; the delimiter type and params
     * keys are read by the constructor and rewritten by beforeSave.
     */
    private static final String PORT = "tcpMockService.port";
    private static final String ROUTE_UNMATCHED_OPERATION = "tcpMockService.routeUnmatchedOperation";
    private static final String ROUTE_MODE_ENABLED = "tcpMockService.routeModeEnabled";
    private static final String ADD_UNMATCHED_OPERATION = "tcpMockService.addUnmatchedOperation";
    private static final String TARGET_SOCKET = "tcpMockService.targetSocket";
    private static final String USE_SSL = "tcpMockService.useSSL";
    private static final String REQUEST_DELIMITER_TYPE = "tcpMockService.requestDelimiterType";
    private static final String REQUEST_DELIMITER_PARAMS = "tcpMockService.requestDelimiterParams";
    private static final String RESPONSE_DELIMITER_TYPE = "tcpMockService.responseDelimiterType";
    private static final String RESPONSE_DELIMITER_PARAMS = "tcpMockService.responseDelimiterParams";

    /**
     * getHost reports this name whatever port or target socket is configured.
     */
    private static final String HOST = "localhost";

    /**
     * The constructor leaves both decoders non-null; the setters change them in memory only, and
     * beforeSave persists their name and params.
     */
    private TcpVirtDecoder requestDelimiterStrategy;
    private TcpVirtDecoder responseDelimiterStrategy;

    public TcpVirtMockService(CustomMockServiceConfig config, ModelItem parent) {
        super(config, parent, ICON_NAME);
        loadDelimitersFromConfig();
    }

    /**
     * Two passes over the properties: the first creates decoders from the type keys, the second
     * feeds params to them, so params apply whatever order the properties were saved in. A type
     * with no registered factory leaves the field null, its params are skipped, and segment
     * forwarding is used instead; a later type key with a known factory replaces an earlier
     * decoder.
     */
    private void loadDelimitersFromConfig() {
        if(getConfig().isSetProperties()) {
            List<PropertyConfig> properties = getConfig().getProperties().getPropertyList();
            for(PropertyConfig property : properties) {
                if(property.getName().equals(REQUEST_DELIMITER_TYPE)) {
                    TcpVirtStrategyFactory factory = TcpDelimitersRegistry.getFactoryForType(property.getValue());
                    if(factory != null) {
                        requestDelimiterStrategy = factory.createDecoder(this);
                    }
                } else if(property.getName().equals(RESPONSE_DELIMITER_TYPE)) {
                    TcpVirtStrategyFactory factory = TcpDelimitersRegistry.getFactoryForType(property.getValue());
                    if(factory != null) {
                        responseDelimiterStrategy = factory.createDecoder(this);
                    }
                }
            }
            for(PropertyConfig property : properties) {
                if(property.getName().equals(REQUEST_DELIMITER_PARAMS)) {
                    if(requestDelimiterStrategy != null) {
                        requestDelimiterStrategy.parseParamsFromString(property.getValue());
                    }
                } else if(property.getName().equals(RESPONSE_DELIMITER_PARAMS)) {
                    if(responseDelimiterStrategy != null) {
                        responseDelimiterStrategy.parseParamsFromString(property.getValue());
                    }
                }
            }
        }
        // Also reached when no properties are set at all, so a new service gets segment forwarding
        // for both directions.
        if(requestDelimiterStrategy == null) {
            requestDelimiterStrategy = new SegmentForwardingStrategy(this);
        }
        if(responseDelimiterStrategy == null) {
            responseDelimiterStrategy = new SegmentForwardingStrategy(this);
        }
    }

    @Override
    protected boolean canIAddAMockOperation(TcpMockOperation tcpMockOperation) {
        return getConfig().getCustomOperationList().contains(tcpMockOperation.getConfig());
    }

    @Override
    public MockRunner start(WsdlTestRunContext context) throws Exception {
        return getMockRunner();
    }

    @Override
    public String getIconName() {
        return ICON_NAME;
    }

    @Override
    public void setPort(int port) {
        setIntProperty(PORT, port);
    }

    @Override
    public int getPort() {
        // 9897 is the default given to getIntProperty for when no port is stored.
        return getIntProperty(PORT, 9897);
    }

    @Override
    protected TcpMockOperation buildCustomMockOperation(CustomOperationConfig customOperationConfig) {
        String operationName = customOperationConfig.getName();
        return new TcpMockOperation(customOperationConfig, operationName == null
                ? ModelItemNamer.createName("Request", getMockOperationList())
                : operationName, this);
    }

    @Override
    public TcpMockOperation createNewMockOperation(String name) {
        TcpMockOperation tcpMockOperation = new TcpMockOperation(getConfig().addNewCustomOperation(), name, this);
        addMockOperation(tcpMockOperation);
        fireMockOperationAdded(tcpMockOperation);
        EventBus.getEventBus().postAsync(new MockOperationAddedMessage(this, tcpMockOperation));
        return tcpMockOperation;
    }

    /**
     * Returns the first operation whose stored bytes equal the request, or empty; requestContent
     * must not be null. For example a 2,000-byte request is checked with Arrays.equals against
     * each operation in list order, while a 12,000,000-byte request is hashed once and only
     * operations with non-empty data of exactly 12,000,000 bytes are tested against their getHash
     * string.
     */
    public Optional<TcpMockOperation> findOperation(byte[] requestContent) {
        if(requestContent.length < HASH_COMPARISION_THRESHOLD) { //'small' items (<10MB) are compared directly
            return getMockOperationList().stream()
                    .filter(operation -> Arrays.equals(requestContent, operation.getBinaryData()))
                    .findFirst();
        } else {
            // Hashing once here keeps the per-operation cost to a length check and a string
            // compare; a match needs getHash to yield the same hex form that Guava's
            // HashCode.toString produces.
            final String requestHash = Hashing.murmur3_32().hashBytes(requestContent).toString();
            for(TcpMockOperation operation : getMockOperationList()) {
                if(ArrayUtils.isNotEmpty(operation.getBinaryData())
                        && operation.getBinaryData().length == requestContent.length
                        && operation.getHash().equals(requestHash)) {
                    return Optional.of(operation);
                }
            }
        }
        return Optional.empty();
    }

    /**
     * Applies the same two-way test as findOperation to one operation's responses and reports
     * whether an equal response is already stored, stopping at the first match.
     */
    public boolean responseAlreadyExists(TcpMockOperation operation, byte[] responseContent) {
        if(responseContent.length < HASH_COMPARISION_THRESHOLD) { //'small' items (<10MB) are compared directly
            return operation.getMockResponses().stream()
                    .anyMatch(response -> Arrays.equals(response.getBinaryData(), responseContent));
        } else {
            final String responseHash = Hashing.murmur3_32().hashBytes(responseContent).toString();
            for(TcpMockResponse response : operation.getMockResponses()) {
                if(ArrayUtils.isNotEmpty(response.getBinaryData())
                        && response.getBinaryData().length == responseContent.length
                        && response.getHash().equals(responseHash)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public String getHelpUrl() {
        return null;
    }

    @Override
    public String getHost() {
        return HOST;
    }

    @Override
    public TcpMockDispatcher createDispatcher(WsdlMockRunContext wsdlMockRunContext) {
        return null;
    }

    @Override
    public String getAssertablePath() {
        return null;
    }

    @Override
    public String getAssertableContent() {
        return null;
    }

    /**
     * These accessors read and write the keyed properties directly, so changes land in the config
     * at once; each boolean defaults to false and the target socket to an empty string.
     */
    public boolean isRouteModeEnabled() {
        return getBooleanProperty(ROUTE_MODE_ENABLED, false);
    }

    public void setRouteModeEnabled(boolean value) {
        setBooleanProperty(ROUTE_MODE_ENABLED, value);
    }

    public boolean isAddUnmatchedOperation() {
        return getBooleanProperty(ADD_UNMATCHED_OPERATION, false);
    }

    public void setAddUnmatchedOperation(boolean value) {
        setBooleanProperty(ADD_UNMATCHED_OPERATION, value);
    }

    public boolean isUseSSL() {
        return getBooleanProperty(USE_SSL, false);
    }

    public void setUseSSL(boolean value) {
        setBooleanProperty(USE_SSL, value);
    }

    public boolean isRouteUnmatchedOperation() {
        return getBooleanProperty(ROUTE_UNMATCHED_OPERATION, false);
    }

    public void setRouteUnmatchedOperation(boolean value) {
        setBooleanProperty(ROUTE_UNMATCHED_OPERATION, value);
    }

    public String getTargetSocket() {
        return getStringProperty(TARGET_SOCKET, "");
    }

    public void setTargetSocket(String value) {
        setStringProperty(TARGET_SOCKET, value);
    }

    public TcpVirtDecoder getRequestDelimiterStrategy() {
        return requestDelimiterStrategy;
    }

    public void setRequestDelimiterStrategy(TcpVirtDecoder strategy) {
        this.requestDelimiterStrategy = strategy;
    }

    public TcpVirtDecoder getResponseDelimiterStrategy() {
        return responseDelimiterStrategy;
    }

    public void setResponseDelimiterStrategy(TcpVirtDecoder strategy) {
        this.responseDelimiterStrategy = strategy;
    }

    @Override
    public String getMockServiceType() {
        return "TCP";
    }

    @Override
    public void beforeSave() {
        super.beforeSave();
        setStringProperty(REQUEST_DELIMITER_TYPE, requestDelimiterStrategy.getName());
        setStringProperty(REQUEST_DELIMITER_PARAMS, requestDelimiterStrategy.getParamsAsString());

        setStringProperty(RESPONSE_DELIMITER_TYPE, responseDelimiterStrategy.getName());
        setStringProperty(RESPONSE_DELIMITER_PARAMS, responseDelimiterStrategy.getParamsAsString());
    }
}
