package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.impl.rest.support.WadlImporter;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.support.definition.support.ReadyApiXmlException;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.support.SoapUIException;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.welvitro.swagger.SwaggerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * Reads the definition (WADL, Swagger or OpenAPI) at a new address and updates the service by it: resources (by path)
 * and methods (by name) that stay keep their requests as they are, new ones are added with a request, the others are
 * removed. A definition that doesn't load changes nothing and is reported.
 */
public class UpdateRESTServiceWizard extends AbstractSoapUIAction<RestService> {

    public UpdateRESTServiceWizard() {
        super("Update Definition", "Updates this service from the definition at an address");
    }

    @Override
    public void perform(RestService service, Object param) {
        String url = UISupport.prompt("Address of the definition", getName(), service.getDefinition());
        if (url == null) {
            return;
        }
        // A path to an existing file becomes a file: URI, so that the importers always get an
        // address. Anything else is passed on trimmed. For example "/tmp/api.wadl" becomes
        // "file:/tmp/api.wadl".
        url = new File(url.trim()).exists() ? new File(url.trim()).toURI().toString() : url.trim();
        // The definition loads into this throwaway project, so a load that fails leaves the
        // service as it was. The finally block releases the project on every path.
        WsdlProject tmpProject = new WsdlProject();
        try {
            AbstractRestService loaded = (AbstractRestService) tmpProject.addNewInterface(service.getName(), "rest");
            try {
                new WadlImporter(loaded).initFromWadl(url);
            } catch (ReadyApiXmlException e) {
                // A source that doesn't parse as WADL is read as Swagger or OpenAPI, and only the
                // first service that import makes is used.
                loaded = SwaggerUtils.importSwaggerFromUrl(tmpProject, url, SwaggerUtils.DEFAULT_MEDIA_TYPE)[0];
            }
            // The service changes only once the load has succeeded. The new address is stored only
            // after the update has run through.
            update(service.getResourceList(), loaded.getResourceList(), service::importResource);
            service.setDefinitionUrl(url);
            service.getProject().fireInterfaceUpdated(service);
        } catch (InvalidDefinitionException e) {
            e.show();
        } catch (SoapUIException e) {
            UISupport.showErrorMessage(e);
        } finally {
            tmpProject.release();
        }
    }

    /**
     * Merges by path. It first removes the resources that the loaded list lacks, then merges
     * methods into the resources that match and imports the rest through the importer. If paths
     * repeat, the first match is used.
     */
    private static void update(List<RestResource> resources, List<RestResource> loaded, Function<RestResource, RestResource> importer) {
        // Iterates a copy because removeFromParent shrinks the list being walked.
        for (RestResource resource : new ArrayList<>(resources)) {
            if (find(loaded, resource.getPath()) == null) {
                resource.removeFromParent();
            }
        }
        for (RestResource newResource : loaded) {
            RestResource resource = find(resources, newResource.getPath());
            if (resource == null) {
                importer.apply(newResource);
                continue;
            }
            // Iterates a copy because removeMethod changes the method list.
            for (RestMethod method : new ArrayList<>(resource.getRestMethodList())) {
                if (method(newResource, method.getName()) == null) {
                    resource.removeMethod(method);
                }
            }
            for (RestMethod method : newResource.getRestMethodList()) {
                if (method(resource, method.getName()) == null) {
                    resource.importMethod(method);
                }
            }
            // Children are matched only under a resource that is on both sides; the children of a
            // newly imported resource are not walked here.
            update(resource.getChildResourceList(), newResource.getChildResourceList(), resource::importChildResource);
        }
    }

    private static RestResource find(List<RestResource> resources, String path) {
        // The match is exact and case-sensitive. Null when no resource has the path.
        return resources.stream().filter(resource -> resource.getPath().equals(path)).findFirst().orElse(null);
    }

    private static RestMethod method(RestResource resource, String name) {
        return resource.getRestMethodList().stream().filter(method -> method.getName().equals(name)).findFirst().orElse(null);
    }
}
