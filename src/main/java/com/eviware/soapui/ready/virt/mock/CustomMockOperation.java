package com.eviware.soapui.ready.virt.mock;

import com.eviware.soapui.config.CustomOperationConfig;
import com.eviware.soapui.config.CustomResponseConfig;
import com.eviware.soapui.config.PropertyConfig;
import com.eviware.soapui.events.mock.MockResponseAddedMessage;
import com.eviware.soapui.impl.support.AbstractMockOperation;
import com.eviware.soapui.impl.wsdl.mock.dispatch.MockOperationDispatcher;
import com.eviware.soapui.model.mock.GenericMockService;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.scripting.ScriptRunner;
import com.welvitro.ready.core.EventBus;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * An operation of a custom virtual service: its responses, its dispatch and its routing to the
 * real service, which may depend on a route script. Its settings are named properties.
 */
public abstract class CustomMockOperation<Req, Resp extends CustomMockResponse>
        extends AbstractMockOperation<CustomOperationConfig, Req, Resp> {

    /**
     * The supplier reuses the config's operation properties and adds them only when absent, so
     * repeated calls get one and the same element.
     */
    protected final VirtPropertyHolder virtPropertyHolder = new VirtPropertyHolder(() -> getConfig().isSetOperationProperties()
            ? getConfig().getOperationProperties() : getConfig().addNewOperationProperties());

    protected CustomMockOperation(CustomOperationConfig config, GenericMockService mockService, String icon) {
        super(config, mockService, icon);
    }

    protected abstract Resp buildCustomResponse(CustomResponseConfig responseConfig);

    @Override
    public CustomMockService getMockService() {
        return (CustomMockService) super.getMockService();
    }

    /**
     * The first response added becomes the default; service listeners hear of it at once, the
     * event bus asynchronously.
     */
    public Resp addNewMockResponse(String name) {
        CustomResponseConfig responseConfig = getConfig().addNewCustomResponse();
        responseConfig.setName(name);
        Resp response = buildCustomResponse(responseConfig);
        addMockResponse(response);
        if (getDefaultResponse() == null) {
            setDefaultResponse(name);
        }
        // Service listeners are called synchronously and have returned before the event bus
        // message is posted.
        getMockService().fireMockResponseAdded(response);
        EventBus.getEventBus().postAsync(new MockResponseAddedMessage(getMockService(), response));
        return response;
    }

    private PropertyConfig findProperty(String name) {
        if (getConfig().isSetOperationProperties()) {
            for (PropertyConfig property : getConfig().getOperationProperties().getPropertyList()) {
                // A null name throws NullPointerException; with duplicate names the first property
                // wins.
                if (name.equals(property.getName())) {
                    return property;
                }
            }
        }
        return null;
    }

    public String getOperationPropertyValue(String name) {
        PropertyConfig property = findProperty(name);
        return property == null ? null : property.getValue();
    }

    public void setOperationPropertyValue(String name, String value) {
        PropertyConfig property = findProperty(name);
        if (property == null) {
            // A missing name gets a new property, and a missing properties element is added first.
            property = (getConfig().isSetOperationProperties() ? getConfig().getOperationProperties() : getConfig().addNewOperationProperties()).addNewProperty();
            property.setName(name);
        }
        property.setValue(value);
    }

    /**
     * Operations without a dispatch style dispatch in SEQUENCE; a SCRIPT one without a script gets
     * the default script.
     */
    protected void initializeDispatchConfig(CustomOperationConfig config) {
        // The style is defaulted first, and SEQUENCE is not SCRIPT, so a config without a style
        // never gets a script path.
        if (!config.isSetDispatchStyle()) {
            config.setDispatchStyle(MockOperationDispatcher.SEQUENCE);
        }
        if (MockOperationDispatcher.SCRIPT.equals(config.getDispatchStyle()) && !config.isSetDispatchPath()) {
            config.setDispatchPath(getDefaultDispatchScript());
        }
    }

    protected void initializeRouteScript() {
        if (!getConfig().isSetRouteScript()) {
            getConfig().setRouteScript(getDefaultRouteScriptContent());
        }
    }

    /**
     * Subclasses override these two defaults; here both scripts are empty.
     */
    public String getDefaultDispatchScript() {
        return "";
    }

    public String getDefaultRouteScriptContent() {
        return "";
    }

    /**
     * The text of a script shipped on the class path, or an empty one when there is none.
     */
    protected static String loadDefaultScript(ClassLoader classLoader, String path) {
        // A missing resource and any read failure both give an empty script; the stream is closed
        // either way.
        try (InputStream stream = classLoader.getResourceAsStream(path)) {
            return stream == null ? "" : IOUtils.toString(stream, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Rebuilds the responses from a new config of this operation.
     */
    protected void setupConfig(CustomOperationConfig config) {
        // Old responses are dropped first so none is doubled; the dispatcher is rebuilt only after
        // all new ones are in place.
        getMockResponses().clear();
        for (CustomResponseConfig responseConfig : config.getCustomResponseList()) {
            addMockResponse(buildCustomResponse(responseConfig));
        }
        initializeDispatcher();
    }

    /**
     * Takes over the dispatch and route settings of another config.
     */
    protected void updateFrom(CustomOperationConfig config) {
        // The dispatcher is rebuilt last, once style, script, default response and route script
        // are all set.
        setDispatchStyle(config.getDispatchStyle());
        setScript(config.getDispatchPath());
        setDefaultResponse(config.getDefaultResponse());
        setRouteScript(config.getRouteScript());
        initializeDispatcher();
    }

    public boolean isRouteEnabled() {
        return getConfig().getRouteEnabled();
    }

    public void setRouteEnabled(boolean routeEnabled) {
        getConfig().setRouteEnabled(routeEnabled);
    }

    public boolean isSaveRoutedResponse() {
        return getConfig().getSaveRoutedResponse();
    }

    public void setSaveRoutedResponse(boolean saveRoutedResponse) {
        getConfig().setSaveRoutedResponse(saveRoutedResponse);
    }

    public boolean isConditionalRoutingEnabled() {
        return getConfig().getConditionalRoutingEnabled();
    }

    public void setConditionalRoutingEnabled(boolean enabled) {
        getConfig().setConditionalRoutingEnabled(enabled);
    }

    public String getRouteScript() {
        return getConfig().getRouteScript();
    }

    public void setRouteScript(String routeScript) {
        getConfig().setRouteScript(routeScript);
    }

    /**
     * A request is routed when routing is on and, with conditional routing, the route script
     * returns true for it.
     */
    public boolean shouldRoute(Req request) throws Exception {
        // Routing off always wins; with conditional routing on but a null or empty script, every
        // request is routed.
        if (!isRouteEnabled()) {
            return false;
        }
        if (!isConditionalRoutingEnabled() || StringUtils.isNullOrEmpty(getRouteScript())) {
            return true;
        }
        Map<String, Object> variables = new HashMap<>();
        variables.put("mockRequest", request);
        variables.put("mockOperation", this);
        // The script sees mockRequest and mockOperation; only Boolean true routes, so null, the
        // text "true" or any other result means no routing.
        return Boolean.TRUE.equals(ScriptRunner.run(getRouteScript(), getName() + " RouteScript", variables));
    }
}
