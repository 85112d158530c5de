package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Writes an HTML page that lists the resources of a REST service with their methods.
 */
public class CreateWadlDocumentationAction extends AbstractSoapUIAction<RestService> {

    public CreateWadlDocumentationAction() {
        super("Create Documentation", "Writes HTML documentation of this REST service");
    }

    @Override
    public void perform(RestService service, Object param) {
        // The suggested file is named after the service; a cancelled dialog gives null.
        File file = UISupport.getFileDialogs().saveAs(this, getName(), ".html", "HTML files", new File(service.getName() + ".html"));
        if (file == null) {
            return;
        }
        StringBuilder html = new StringBuilder("<html><head><title>").append(service.getName()).append("</title></head><body><h1>")
                .append(service.getName()).append("</h1>");
        appendResources(html, service.getResourceList());
        html.append("</body></html>");
        try {
            // Written as UTF-8, replacing an existing file.
            Files.write(file.toPath(), html.toString().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            UISupport.showErrorMessage("Could not write " + file + ": " + e.getMessage());
        }
    }

    /**
     * Each resource is a list item holding its methods as a nested list. Its child resources are
     * nested one level further, recursively. An empty list still writes "<ul></ul>".
     */
    private static void appendResources(StringBuilder html, List<RestResource> resources) {
        html.append("<ul>");
        for (RestResource resource : resources) {
            html.append("<li>").append(resource.getName()).append(" <code>").append(resource.getPath()).append("</code><ul>");
            for (RestMethod method : resource.getRestMethodList()) {
                html.append("<li>").append(method.getMethod()).append(" ").append(method.getName()).append("</li>");
            }
            html.append("</ul>");
            // Child resources go after the method list, inside the parent resource's item.
            appendResources(html, resource.getChildResourceList());
            html.append("</li>");
        }
        html.append("</ul>");
    }
}
