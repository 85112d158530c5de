package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.impl.rest.RestMethod;
import com.eviware.soapui.impl.rest.RestResource;
import com.eviware.soapui.impl.rest.RestService;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a WADL document of a REST service's resources and methods to a file.
 */
public class ExportWadlAction extends AbstractSoapUIAction<RestService> {
    /**
     * Every element written goes in this namespace.
     */
    public static final String WADL_NAMESPACE = "http://wadl.dev.java.net/2009/02";

    public ExportWadlAction() {
        super("Export WADL", "Writes a WADL of this REST service to a file");
    }

    @Override
    public void perform(RestService service, Object param) {
        File file = UISupport.getFileDialogs().saveAs(this, getName(), ".wadl", "WADL files", new File(service.getName() + ".wadl"));
        if (file == null) {
            return;
        }
        try {
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            // A single application root holds one resources element, and all resources go under
            // it.
            Element application = document.createElementNS(WADL_NAMESPACE, "application");
            document.appendChild(application);
            Element resources = document.createElementNS(WADL_NAMESPACE, "resources");
            application.appendChild(resources);
            appendResources(document, resources, service.getResourceList());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            // Only changes the layout, not the content.
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Writes to the chosen file, replacing its content.
            transformer.transform(new DOMSource(document), new StreamResult(file));
        } catch (Exception e) {
            UISupport.showErrorMessage("Could not write " + file + ": " + e.getMessage());
        }
    }

    private static void appendResources(Document document, Element parent, List<RestResource> resources) {
        for (RestResource resource : resources) {
            Element element = document.createElementNS(WADL_NAMESPACE, "resource");
            // A null path is written as an empty attribute.
            element.setAttribute("path", resource.getPath() == null ? "" : resource.getPath());
            for (RestMethod method : resource.getRestMethodList()) {
                Element methodElement = document.createElementNS(WADL_NAMESPACE, "method");
                // A method without an HTTP method is written as GET; otherwise the constant's name
                // is used.
                methodElement.setAttribute("name", method.getMethod() == null ? "GET" : method.getMethod().name());
                methodElement.setAttribute("id", method.getName());
                element.appendChild(methodElement);
            }
            // Child resources nest inside their parent's element, after its methods.
            appendResources(document, element, resource.getChildResourceList());
            parent.appendChild(element);
        }
    }
}
