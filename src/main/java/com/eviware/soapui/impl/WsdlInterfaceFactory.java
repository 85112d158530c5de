package com.eviware.soapui.impl;

import com.eviware.soapui.impl.support.AbstractHttpRequest;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlInterface;
import com.eviware.soapui.impl.wsdl.WsdlOperation;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.WsdlRequest;
import com.eviware.soapui.impl.wsdl.WsdlTestSuite;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestRequestStep;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSSerializer;
import org.xml.sax.InputSource;

/**
 * Adds the interfaces of a WSDL to a project: one for each binding, with the operations that the
 * binding names and, when asked, a request for each operation.
 */
public class WsdlInterfaceFactory {
    private static final String WSDL_NS = "http://schemas.xmlsoap.org/wsdl/";
    private static final String SOAP12_BINDING_NS = "http://schemas.xmlsoap.org/wsdl/soap12/";

    public static WsdlInterface[] importWsdl(WsdlProject project, String url, boolean createRequests)
            throws InvalidDefinitionException {
        Document document = load(url);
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
                addOperation(iface, document, binding, (Element) operations.item(j), createRequests);
            }
            result.add(iface);
        }
        return result.toArray(new WsdlInterface[0]);
    }

    private static void addOperation(WsdlInterface iface, Document document, Element binding, Element operation, boolean createRequests) {
        WsdlOperation wsdlOperation = iface.addNewOperation(operation.getAttribute("name"), soapAction(operation));
        if (createRequests) {
            WsdlRequest request = wsdlOperation.addNewRequest("Request 1");
            request.getConfig().setRequest(createRequest(document, binding, operation.getAttribute("name"), isSoap12(binding)));
            if (!iface.getEndpoints().isEmpty()) {
                request.setEndpoint(iface.getEndpoints().get(0));
            }
        }
    }

    private static String soapAction(Element operation) {
        NodeList soapOperations = operation.getElementsByTagNameNS("*", "operation");
        return soapOperations.getLength() > 0 ? ((Element) soapOperations.item(0)).getAttribute("soapAction") : "";
    }

    /**
     * Updates the interface from the WSDL at the address, by its binding of the interface's name (else its first): the
     * operations that stay (by name) keep their requests and test steps, whose content follows the new message where it
     * changed when followMessages is set, and stays as it is otherwise; new operations are added with a request; the
     * others are removed; the interface then refers to the new WSDL. A WSDL that doesn't load changes nothing.
     */
    public static void updateInterface(WsdlInterface iface, String url, boolean followMessages) throws InvalidDefinitionException {
        Document document = load(url);
        Element binding = binding(document, iface.getName());
        if (binding == null) {
            throw new InvalidDefinitionException(url + " holds no binding", null);
        }
        Document oldDocument = null;
        Element oldBinding = null;
        if (followMessages) {
            try {
                oldDocument = load(iface.getDefinition());
                oldBinding = binding(oldDocument, iface.getName());
            } catch (InvalidDefinitionException e) {
                // the old WSDL is gone: the contents stay as they are
            }
        }
        List<String> names = new ArrayList<>();
        NodeList operations = binding.getElementsByTagNameNS(WSDL_NS, "operation");
        for (int i = 0; i < operations.getLength(); i++) {
            Element operation = (Element) operations.item(i);
            String name = operation.getAttribute("name");
            names.add(name);
            WsdlOperation existing = iface.getOperationByName(name);
            if (existing == null) {
                addOperation(iface, document, binding, operation, true);
                continue;
            }
            existing.getConfig().setAction(soapAction(operation));
            if (oldBinding != null) {
                String before = createRequest(oldDocument, oldBinding, name, isSoap12(oldBinding));
                String after = createRequest(document, binding, name, isSoap12(binding));
                if (!before.equals(after)) {
                    for (AbstractHttpRequest<?> request : requestsOf(existing)) {
                        request.setRequestContent(follow(request.getRequestContent(), before, after));
                    }
                }
            }
        }
        for (WsdlOperation operation : iface.getOperationList()) {
            if (!names.contains(operation.getName())) {
                iface.removeOperation(operation);
            }
        }
        iface.setDefinition(url);
        iface.getProject().fireInterfaceUpdated(iface);
    }

    private static boolean isSoap12(Element binding) {
        return binding.getElementsByTagNameNS(SOAP12_BINDING_NS, "binding").getLength() > 0;
    }

    private static Element binding(Document document, String name) {
        NodeList bindings = document.getElementsByTagNameNS(WSDL_NS, "binding");
        for (int i = 0; i < bindings.getLength(); i++) {
            if (((Element) bindings.item(i)).getAttribute("name").equals(name)) {
                return (Element) bindings.item(i);
            }
        }
        return bindings.getLength() > 0 ? (Element) bindings.item(0) : null;
    }

    /**
     * The operation's own requests and those of the test steps that send it.
     */
    private static List<AbstractHttpRequest<?>> requestsOf(WsdlOperation operation) {
        List<AbstractHttpRequest<?>> requests = new ArrayList<>(operation.getRequestList());
        for (WsdlTestSuite suite : operation.getInterface().getProject().getTestSuiteList()) {
            for (WsdlTestCase testCase : suite.getTestCaseList()) {
                for (Object step : testCase.getTestStepList()) {
                    if (step instanceof WsdlTestRequestStep && ((WsdlTestRequestStep) step).getOperation() == operation) {
                        requests.add(((WsdlTestRequestStep) step).getTestRequest());
                    }
                }
            }
        }
        return requests;
    }

    /**
     * The request content moved from the message skeleton before to the one after: where the two have as many elements,
     * each element of the content is renamed as its counterpart; else the content is the new skeleton with the values of
     * the leaves that keep their path. Content that is no XML stays as it is.
     */
    static String follow(String content, String before, String after) {
        try {
            Document request = parse(content);
            Document newMessage = parse(after);
            NodeList oldElements = parse(before).getElementsByTagName("*");
            NodeList newElements = newMessage.getElementsByTagName("*");
            if (oldElements.getLength() == newElements.getLength()) {
                Map<String, Element> renames = new HashMap<>();
                for (int i = 0; i < oldElements.getLength(); i++) {
                    renames.put(key((Element) oldElements.item(i)), (Element) newElements.item(i));
                }
                NodeList elements = request.getElementsByTagName("*");
                List<Element> all = new ArrayList<>();
                for (int i = 0; i < elements.getLength(); i++) {
                    all.add((Element) elements.item(i));
                }
                for (Element element : all) {
                    Element target = renames.get(key(element));
                    if (target != null && !key(target).equals(key(element))) {
                        String prefix = element.getPrefix() == null ? "" : element.getPrefix() + ":";
                        request.renameNode(element, target.getNamespaceURI(), prefix + target.getLocalName());
                    }
                }
                return serialize(request);
            }
            for (int i = 0; i < newElements.getLength(); i++) {
                Element leaf = (Element) newElements.item(i);
                Element old = find(request.getDocumentElement(), leaf);
                if (leaf.getElementsByTagName("*").getLength() == 0 && old != null && old.getElementsByTagName("*").getLength() == 0) {
                    leaf.setTextContent(old.getTextContent());
                }
            }
            return serialize(newMessage);
        } catch (Exception e) {
            return content;
        }
    }

    private static String key(Element element) {
        return "{" + element.getNamespaceURI() + "}" + element.getLocalName();
    }

    /**
     * The element of the document at the same path of local names as the element of another document.
     */
    private static Element find(Element root, Element element) {
        if (element.getParentNode() instanceof Element) {
            Element parent = find(root, (Element) element.getParentNode());
            for (Node node = parent == null ? null : parent.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element && node.getLocalName().equals(element.getLocalName())) {
                    return (Element) node;
                }
            }
            return null;
        }
        return root.getLocalName().equals(element.getLocalName()) ? root : null;
    }

    private static Document load(String url) throws InvalidDefinitionException {
        try {
            String uri = new File(url).exists() ? new File(url).toURI().toString() : url;
            return builder().parse(uri);
        } catch (Exception e) {
            throw new InvalidDefinitionException(url + ": " + e.getMessage(), e);
        }
    }

    private static Document parse(String xml) throws Exception {
        return builder().parse(new InputSource(new StringReader(xml)));
    }

    private static DocumentBuilder builder() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        DocumentBuilder builder = factory.newDocumentBuilder();
        builder.setErrorHandler(null);
        return builder;
    }

    private static String serialize(Document document) {
        LSSerializer serializer = ((DOMImplementationLS) document.getImplementation()).createLSSerializer();
        serializer.getDomConfig().setParameter("xml-declaration", false);
        return serializer.writeToString(document);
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
