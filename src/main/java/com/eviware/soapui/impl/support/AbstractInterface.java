package com.eviware.soapui.impl.support;

import com.eviware.soapui.config.InterfaceConfig;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.wsdl.AbstractWsdlModelItem;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.model.iface.Interface;
import com.eviware.soapui.model.iface.InterfaceListener;
import com.eviware.soapui.support.resolver.ResolveContext;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * An API of a project, defined by a document at an address or in a file.
 */
public abstract class AbstractInterface<T extends InterfaceConfig> extends AbstractWsdlModelItem<T> implements Interface {
    protected final List<InterfaceListener> interfaceListeners = new CopyOnWriteArrayList<>();

    protected AbstractInterface(WsdlProject project, T config, String icon) {
        super(config, project, icon);
    }

    public abstract String getInterfaceType();

    public void addInterfaceListener(InterfaceListener listener) {
        interfaceListeners.add(listener);
    }

    public void removeInterfaceListener(InterfaceListener listener) {
        interfaceListeners.remove(listener);
    }

    public String getType() {
        return getInterfaceType();
    }

    /**
     * The endpoints that the API is known to answer on.
     */
    public List<String> getEndpoints() {
        return getConfig().getEndpointList();
    }

    /**
     * Adds the endpoint unless the API has it already.
     */
    public void addEndpoint(String endpoint) {
        if (!getEndpoints().contains(endpoint)) {
            getConfig().addEndpoint(endpoint);
        }
    }

    public abstract String getDefinition();

    public abstract AbstractDefinitionContext getDefinitionContext();

    /**
     * False here, so this class treats no definition as cached unless a subclass says otherwise.
     */
    protected boolean isCached() {
        return false;
    }

    /**
     * Adds the definition file to the context when it cannot be found.
     */
    public void resolve(ResolveContext<?> context) {
        resolve(context, "Missing definition of " + getName(), null, null, null);
    }

    protected void resolve(ResolveContext<?> context, String description, String selectFileTitle, String filter, String extension) {
        String definition = getDefinition();
        // A null definition, one containing "://" and a file that exists are never reported. A
        // relative path is checked against the working directory, as java.io.File does.
        if (definition != null && !definition.contains("://") && !new File(definition).exists()) {
            context.addPathToResolve(this, description, definition);
        }
    }
}
