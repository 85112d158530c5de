package com.eviware.soapui.impl;

import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Adds the interfaces of a WSDL to a project: one for each binding, with the operations that the
 * binding names and, when asked, a request for each operation.
 */
public class WsdlInterfaceFactory {
    private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
    private static final String SOAP12_BINDING_NS = "http://schemas.xmlsoap.org/wsdl/soap12/";

    public static WsdlInterface[] importWsdl(WsdlProject project, String url, boolean createRequests)
            throws InvalidDefinitionException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            String uri = new File(url).exists() ? new File(url).toURI().toString() : url;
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
            // the addresses of the service ports that use this binding
            NodeList ports = document.getElementsByTagNameNS(WSDL_NS, "port");
            for (int k = 0; k < ports.getLength(); k++) {
                NodeList addresses = ((Element) ports.item(k)).getElementsByTagNameNS("*", "address");
                if (localName(((Element) ports.item(k)).getAttribute("binding")).equals(binding.getAttribute("name")) && addresses.getLength() > 0) {
                    iface.addEndpoint(((Element) addresses.item(0)).getAttribute("location"));
                }
            }
            NodeList operations = binding.getElementsByTagNameNS(WSDL_NS, "operation");
            for (int j = 0; j < operations.getLength(); j++) {
                Element operation = (Element) operations.item(j);
                NodeList soapOperations = operation.getElementsByTagNameNS("*", "operation");
                String action = soapOperations.getLength() > 0 ? ((Element) soapOperations.item(0)).getAttribute("soapAction") : "";
                WsdlOperation wsdlOperation = iface.addNewOperation(operation.getAttribute("name"), action);
                if (createRequests) {
                    boolean soap12 = binding.getElementsByTagNameNS(SOAP12_BINDING_NS, "binding").getLength() > 0;
                    WsdlRequest request = wsdlOperation.addNewRequest("Request 1");
                    request.getConfig().setRequest(createRequest(document, binding, operation.getAttribute("name"), soap12));
                    if (!iface.getEndpoints().isEmpty()) {
                        request.setEndpoint(iface.getEndpoints().get(0));
                    }
                }
            }
            result.add(iface);
        }
        return result.toArray(new WsdlInterface[0]);
    }

    /**
     * A SOAP envelope whose body holds the element of the input message of the operation.
     */
    private static String createRequest(Document document, Element binding, String operationName, boolean soap12) {
        String bodyElement = operationName;
        String message = null;
        NodeList portTypes = document.getElementsByTagNameNS(WSDL_NS, "portType");
        for (int i = 0; i < portTypes.getLength(); i++) {
            Element portType = (Element) portTypes.item(i);
            if (portType.getAttribute("name").equals(localName(binding.getAttribute("type")))) {
                NodeList operations = portType.getElementsByTagNameNS(WSDL_NS, "operation");
                for (int j = 0; j < operations.getLength(); j++) {
                    Element operation = (Element) operations.item(j);
                    NodeList inputs = operation.getElementsByTagNameNS(WSDL_NS, "input");
                    if (operation.getAttribute("name").equals(operationName) && inputs.getLength() > 0) {
                        message = localName(((Element) inputs.item(0)).getAttribute("message"));
                    }
                }
            }
        }
        NodeList messages = document.getElementsByTagNameNS(WSDL_NS, "message");
        for (int i = 0; i < messages.getLength(); i++) {
            Element candidate = (Element) messages.item(i);
            NodeList parts = candidate.getElementsByTagNameNS(WSDL_NS, "part");
            if (candidate.getAttribute("name").equals(message) && parts.getLength() > 0
                    && !((Element) parts.item(0)).getAttribute("element").isEmpty()) {
                bodyElement = localName(((Element) parts.item(0)).getAttribute("element"));
            }
        }
        String envelopeNs = soap12 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/";
        return "<soapenv:Envelope xmlns:soapenv=\"" + envelopeNs + "\" xmlns:ns=\""
                + document.getDocumentElement().getAttribute("targetNamespace") + "\">\n   <soapenv:Header/>\n   <soapenv:Body>\n"
                + "      <ns:" + bodyElement + ">?</ns:" + bodyElement + ">\n   </soapenv:Body>\n</soapenv:Envelope>";
    }

    private static String localName(String qname) {
        return qname.substring(qname.indexOf(':') + 1);
    }
}
