/*
 * Extends the REST service with a definition type, stored in the config's WADL version field, that
 * decides which definition context reads the definition URL. The context is built on first request
 * and then cached. Changing the type rebuilds it at once if one was already built. A cached
 * context also makes isCached report true. Resolving additionally asks for a missing JSON file
 * when the type equals the Swagger 2 specification URL.
 */
package com.eviware.soapui.impl.rest;

import com.eviware.soapui.config.RestServiceConfig;
import com.eviware.soapui.impl.support.definition.support.AbstractDefinitionContext;
import com.eviware.soapui.impl.swagger.SwaggerDefinitionContext;
import com.eviware.soapui.impl.wadl.WadlDefinitionContext;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.resolver.ResolveContext;

import java.util.Objects;

public class RestServiceEx extends AbstractRestService {
    private static final MessageSupport messages = MessageSupport.getMessages(RestServiceEx.class);

    private String definitionType;
    private AbstractDefinitionContext definitionContext;

    public RestServiceEx(WsdlProject project, RestServiceConfig serviceConfig) {
        super(project, serviceConfig);
        // Reads back the type that setDefinitionType persisted, so a reloaded service picks the
        // same context kind.
        definitionType = getConfig().getWadlVersion();

    }

    @Override
    public AbstractDefinitionContext getDefinitionContext() {
        // Built once and reused; setting a new definition URL does not rebuild it, only a type
        // change does. A type equal to the Swagger 2 specification URL gives a Swagger context;
        // null, empty or any other string gives a WADL context.
        if (definitionContext == null) {
            String url = getDefinition();

            if (StringUtils.hasContent(definitionType)
                    && definitionType.equals("https://swagger.io/swagger2/specification")) {
                this.definitionContext = new SwaggerDefinitionContext(url, this);
            } else {
                this.definitionContext = new WadlDefinitionContext(url);
            }
        }
        return definitionContext;
    }

    public void setDefinitionType(String definitionType) {
        String oldDefinitionType = this.definitionType;
        this.definitionType = definitionType;
        // Written to the config even when the value is unchanged, so the type is saved with the
        // project.
        getConfig().setWadlVersion(this.definitionType);
        // Rebuilds only if a context already exists; otherwise the next getDefinitionContext call
        // builds the matching kind.
        if (definitionContext != null && !Objects.equals(oldDefinitionType, definitionType)) {
            // drop the cached context so it is rebuilt for the new type
            definitionContext = null;
            definitionContext = this.getDefinitionContext();
        }
    }

    public String getDefinitionType() {
        return definitionType;
    }

    @Override
    protected boolean isCached() {
        // A built context reporting a cached definition is enough; otherwise fall back to the base
        // class check.
        if (definitionContext != null && definitionContext.isCached()) {
            return true;
        }

        return super.isCached();

    }

    @Override
    public String getInterfaceType() {
        return "rest_ex";
    }

    @Override
    public String getDefinition() {
        return getConfig().getDefinitionUrl();
    }

    @Override
    public String getType() {
        return "rest_ex";
    }

    @Override
    public void setDefinitionUrl(String url) {
        String old = getDefinition();
        getConfig().setDefinitionUrl(url);
        notifyPropertyChanged("definitionUrl", old, url);
    }

    @Override
    public void resolve(ResolveContext<?> context) {
        super.resolve(context);

        // After the base resolution, Swagger services also prompt for a missing definition file,
        // with the file chooser filtered to JSON.
        if ("https://swagger.io/swagger2/specification".equalsIgnoreCase(definitionType)) {
            String description = messages.get("RestServiceEx.Resolve.Missing.Swagger.File.Description");
            String selectFileTitle = messages.get("RestServiceEx.Resolve.Select.Swagger.File.Title");
            String filter = messages.get("RestServiceEx.Resolve.Select.Swagger.File.Filter");

            resolve(context, description, selectFileTitle, filter, "json");
        }

    }
}
