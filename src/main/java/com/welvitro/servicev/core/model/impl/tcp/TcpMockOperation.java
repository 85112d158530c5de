/*
 * Models a TCP mock operation that is matched by raw request bytes: the bytes are stored
 * hex-encoded in an operation property, and a Murmur3 32-bit hash of them is kept beside them. The
 * constructor rebuilds the responses from config, picks a default response, restores the bytes and
 * hash, then sets up dispatch config, route script and dispatcher in that order. Dispatching asks
 * the dispatcher first and falls back to the default response. The default dispatch and routing
 * scripts are loaded lazily from the classpath and cached in static fields shared by all
 * instances.
 */
package com.welvitro.servicev.core.model.impl.tcp;

import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.impl.wsdl.mock.DispatchException;
import com.eviware.soapui.model.iface.Operation;
import com.eviware.soapui.model.mock.CloneableMockOperation;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.model.mock.MockResult;
import com.eviware.soapui.model.support.ModelSupport;
import com.eviware.soapui.ready.virt.HasIcons;
import com.eviware.soapui.ready.virt.mock.CustomMockOperation;
import com.google.common.hash.Hashing;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.Logging;
import com.welvitro.ready.core.event.ModelItemSelectionMessage;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

public class TcpMockOperation extends CustomMockOperation<TcpMockRequest, TcpMockResponse> implements CloneableMockOperation<TcpMockRequest, TcpMockResponse>, HasIcons, TcpDataHolder {
    private static final String REQUEST_DATA_PROPERTY = "requestData";

    public static final String ICON_NAME = "/jms_route.png";
    public static final String ICON_NAME_OK = "/connection_ok.png";
    public static final String ICON_NAME_FAIL = "/connection_nok.png";
    /**
     * Static caches filled on first use and shared by every instance.
     */
    private static String defaultTcpDispatchScript;
    private static String defaultTcpRoutingScript;

    /**
     * Derived from the request bytes; both stay null until bytes are restored from the property or
     * set through setBinaryData.
     */
    private String hash;
    private byte[] data;
    @Nullable
    private TcpMockResult lastMockResult;

    public TcpMockOperation(CustomOperationConfig operationConfig, String name, GenericMockService mockService) {
        super(operationConfig, mockService, ICON_NAME);
        setName(name);
        for (CustomResponseConfig responseConfig: operationConfig.getCustomResponseList()) {
            addMockResponse(buildCustomResponse(responseConfig));
        }

        // If no default is configured, or it names a missing response, the first response becomes
        // the default, e.g. responses "A","B" with default "X" gives "A"; with zero responses the
        // default is left unchanged.
        if ((!operationConfig.isSetDefaultResponse() || getMockResponseByName(getDefaultResponse()) == null) && getMockResponseCount() > 0) {
            setDefaultResponse(getMockResponseAt(0).getName());
        }

        try {
            String hexString = getOperationPropertyValue(REQUEST_DATA_PROPERTY);
            // An empty property leaves data and hash null; invalid hex is logged and also leaves
            // them null, because data is assigned only after a successful decode.
            if(StringUtils.isNotEmpty(hexString)) {
                data = Hex.decodeHex(hexString.toCharArray());
                hash = Hashing.murmur3_32().hashBytes(data).toString();
            }
        } catch (DecoderException e) {
            Logging.logError(e);
        }

        // Runs after the responses and request bytes are in place.
        initializeDispatchConfig(operationConfig);
        initializeRouteScript();
        initializeDispatcher();
    }

    @Override
    public CloneableMockOperation<TcpMockRequest, TcpMockResponse> createClone() {
        TcpVirtMockService mockService = (TcpVirtMockService) getMockService();
        // The clone is named "Copy of " plus this operation's name, takes this operation's config
        // with new ids, and is then announced to listeners and selected asynchronously.
        TcpMockOperation cloneOperation = mockService.createNewMockOperation("Copy of " + getName());
        // The clone is given the same array object returned by getBinaryData, not a copy.
        cloneOperation.setBinaryData(getBinaryData());
        CustomOperationConfig config = (CustomOperationConfig) cloneOperation.getConfig();
        config = (CustomOperationConfig) config.set(getConfig()).changeType(CustomOperationConfig.type);
        cloneOperation.setConfig(config);
        cloneOperation.setupConfig(config);
        // New ids keep the clone distinct from this operation after the config copy.
        ModelSupport.createNewIds(cloneOperation);
        cloneOperation.updateFrom((CustomOperationConfig) ((CustomOperationConfig) cloneOperation.getConfig()).copy());
        mockService.fireMockOperationAdded(cloneOperation);
        EventBus.getEventBus().postAsync(new ModelItemSelectionMessage(cloneOperation, this));
        return cloneOperation;
    }

    @Override
    protected TcpMockResponse buildCustomResponse(CustomResponseConfig mockResponseConfig) {
        return new TcpMockResponse(mockResponseConfig, this);
    }

    public void addResponseFromResult(MockResult mockResult) {
        //do nothing
    }

    public String getAssertableContent() {
        return null;
    }

    @Override
    public String getOkIcon() {
        return ICON_NAME_OK;
    }

    @Override
    public String getFailIcon() {
        return ICON_NAME_FAIL;
    }

    @Override
    public byte[] getBinaryData() {
        return data;
    }

    @Override
    public Operation getOperation() {
        return null;
    }

    @Override
    public void setBinaryData(byte[] data) {
        // Hash, field and hex property are updated together, e.g. bytes 0x01,0xAB are stored in
        // the property as "01ab".
        this.hash = Hashing.murmur3_32().hashBytes(data).toString();
        this.data = data;
        setOperationPropertyValue(REQUEST_DATA_PROPERTY, Hex.encodeHexString(data));
    }

    public String getHash() {
        return hash;
    }

    /**
     * Dispatcher results win; an empty or null selection falls back to the default response, and
     * if that name matches no response the result is an empty list.
     */
    public List<TcpMockResponse> dispatchRequest(TcpMockRequest mockRequest) throws DispatchException {
        List<TcpMockResponse> mockResponses = (List<TcpMockResponse>) getDispatcher().selectMockResponses(mockRequest, null);
        if (CollectionUtils.isEmpty(mockResponses)) {
            TcpMockResponse mockResponseByName = (TcpMockResponse) getMockResponseByName(getDefaultResponse());
            return mockResponseByName != null ? Arrays.asList(mockResponseByName) : Collections.EMPTY_LIST;
        }

        return mockResponses;
    }

    public String getDefaultDispatchScript() {
        // The first call loads the script from the classpath; later calls return the cached text.
        if (defaultTcpDispatchScript == null) {
            defaultTcpDispatchScript = loadDefaultScript(TcpMockOperation.class.getClassLoader(), "com/eviware/soapui/impl/tcp/tcp-dispatching-script-sample.groovy");
        }

        return defaultTcpDispatchScript;
    }

    public String getDefaultRouteScriptContent() {
        if (defaultTcpRoutingScript == null) {
            defaultTcpRoutingScript = loadDefaultScript(TcpMockOperation.class.getClassLoader(), "com/eviware/soapui/impl/tcp/tcp-routing-script-sample.groovy");
        }

        return defaultTcpRoutingScript;
    }

    @Nullable
    @Override
    public MockResult<TcpMockRequest, TcpMockResponse> getLastMockResult() {
        return this.lastMockResult;
    }

    public void setLastMockResult(@Nullable TcpMockResult lastMockResult) {
        this.lastMockResult = lastMockResult;
    }
}
