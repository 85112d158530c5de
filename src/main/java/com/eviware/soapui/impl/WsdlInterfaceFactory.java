package com.eviware.soapui.impl;

import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlProject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Adds the interfaces of a WSDL to a project: one for each binding, with the operations that the
 * binding names.
 */
public class WsdlInterfaceFactory {
    private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";

    public static WsdlInterface[] importWsdl(WsdlProject project, String url, boolean createRequests)
            throws InvalidDefinitionException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            String uri = url.contains("://") ? url : new File(url).toURI().toString();
            document = factory.newDocumentBuilder().parse(uri);
        } catch (Exception e) {
            throw new InvalidDefinitionException(url, e);
        }
        List<WsdlInterface> result = new ArrayList<>();
        NodeList bindings = document.getElementsByTagNameNS(WSDL_NS, "binding");
        for (int i = 0; i < bindings.getLength(); i++) {
            Element binding = (Element) bindings.item(i);
            WsdlInterface iface = project.addNewWsdlInterface(binding.getAttribute("name"));
            iface.setDefinition(url);
            NodeList operations = binding.getElementsByTagNameNS(WSDL_NS, "operation");
            for (int j = 0; j < operations.getLength(); j++) {
                Element operation = (Element) operations.item(j);
                NodeList soapOperations = operation.getElementsByTagNameNS("*", "operation");
                String action = soapOperations.getLength() > 0 ? ((Element) soapOperations.item(0)).getAttribute("soapAction") : "";
                iface.addNewOperation(operation.getAttribute("name"), action);
            }
            result.add(iface);
        }
        return result.toArray(new WsdlInterface[0]);
    }
}
