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
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.QName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xmlbeans.SchemaGlobalElement;
import org.apache.xmlbeans.SchemaParticle;
import org.apache.xmlbeans.SchemaProperty;
import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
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
    private static final String XSD_NS = "http://www.w3.org/2001/XMLSchema";
    private static final String XMLNS_NS = "http://www.w3.org/2000/xmlns/";

    public static WsdlInterface[] importWsdl(WsdlProject project, String url, boolean createRequests)
            throws InvalidDefinitionException {
        Document document = load(url);
        SchemaTypeLoader schemas = createRequests ? compileSchemas(document) : null;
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
                addOperation(iface, document, schemas, binding, (Element) operations.item(j), createRequests);
            }
            result.add(iface);
        }
        return result.toArray(new WsdlInterface[0]);
    }

    private static void addOperation(WsdlInterface iface, Document document, SchemaTypeLoader schemas, Element binding, Element operation,
            boolean createRequests) {
        WsdlOperation wsdlOperation = iface.addNewOperation(operation.getAttribute("name"), soapAction(operation));
        if (createRequests) {
            WsdlRequest request = wsdlOperation.addNewRequest("Request 1");
            request.getConfig().setRequest(buildMessage(document, schemas, binding, operation.getAttribute("name"), true));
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
        SchemaTypeLoader schemas = compileSchemas(document);
        SchemaTypeLoader oldSchemas = oldDocument == null ? null : compileSchemas(oldDocument);
        List<String> names = new ArrayList<>();
        NodeList operations = binding.getElementsByTagNameNS(WSDL_NS, "operation");
        for (int i = 0; i < operations.getLength(); i++) {
            Element operation = (Element) operations.item(i);
            String name = operation.getAttribute("name");
            names.add(name);
            WsdlOperation existing = iface.getOperationByName(name);
            if (existing == null) {
                addOperation(iface, document, schemas, binding, operation, true);
                continue;
            }
            existing.getConfig().setAction(soapAction(operation));
            if (oldBinding != null) {
                String before = buildMessage(oldDocument, oldSchemas, oldBinding, name, true);
                String after = buildMessage(document, schemas, binding, name, true);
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

    /**
     * A message of the operation: a SOAP envelope holding the skeleton of the element of its
     * input (request) or output (response) message, read from the definition of the operation's interface.
     */
    public static String createMessage(WsdlOperation operation, boolean input) throws Exception {
        WsdlInterface iface = operation.getInterface();
        Document document = load(iface.getDefinition());
        Element binding = binding(document, iface.getName());
        if (binding == null || !binding.getAttribute("name").equals(iface.getName())) {
            throw new IllegalArgumentException("No binding " + iface.getName() + " in " + iface.getDefinition());
        }
        return buildMessage(document, compileSchemas(document), binding, operation.getName(), input);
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
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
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
     * The types of the schemas of the definition, each schema taking the namespaces declared
     * around it; null when they cannot be compiled.
     */
    private static SchemaTypeLoader compileSchemas(Document document) {
        try {
            List<XmlObject> schemas = new ArrayList<>();
            NodeList schemaElements = document.getElementsByTagNameNS(XSD_NS, "schema");
            for (int i = 0; i < schemaElements.getLength(); i++) {
                Document schema = builder().newDocument();
                Element copy = (Element) schema.importNode(schemaElements.item(i), true);
                schema.appendChild(copy);
                for (Node parent = schemaElements.item(i).getParentNode(); parent instanceof Element; parent = parent.getParentNode()) {
                    NamedNodeMap attributes = parent.getAttributes();
                    for (int a = 0; a < attributes.getLength(); a++) {
                        Attr attribute = (Attr) attributes.item(a);
                        if (XMLNS_NS.equals(attribute.getNamespaceURI()) && !copy.hasAttributeNS(XMLNS_NS, attribute.getLocalName())) {
                            copy.setAttributeNS(XMLNS_NS, attribute.getName(), attribute.getValue());
                        }
                    }
                }
                schemas.add(XmlObject.Factory.parse(schema, new XmlOptions().setLoadLineNumbers().setDocumentSourceName(document.getDocumentURI())));
            }
            XmlOptions options = new XmlOptions().setCompileDownloadUrls().setCompileNoUpaRule().setCompileNoPvrRule().setErrorListener(new ArrayList<>());
            return XmlBeans.typeLoaderUnion(new SchemaTypeLoader[]{XmlBeans.compileXsd(schemas.toArray(new XmlObject[0]),
                    XmlBeans.getBuiltinTypeSystem(), options), XmlBeans.getBuiltinTypeSystem()});
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A SOAP envelope (of the binding's SOAP version) whose body holds the element of the input or
     * output message of the operation as a skeleton: its child elements (those of a sequence or an
     * all, the first of a choice, each with its own children) and attributes, with "?" in each leaf.
     */
    private static String buildMessage(Document document, SchemaTypeLoader schemas, Element binding, String operationName, boolean input) {
        QName bodyElement = new QName(document.getDocumentElement().getAttribute("targetNamespace"), operationName);
        String message = null;
        NodeList portTypes = document.getElementsByTagNameNS(WSDL_NS, "portType");
        for (int i = 0; i < portTypes.getLength(); i++) {
            Element portType = (Element) portTypes.item(i);
            if (portType.getAttribute("name").equals(localName(binding.getAttribute("type")))) {
                NodeList operations = portType.getElementsByTagNameNS(WSDL_NS, "operation");
                for (int j = 0; j < operations.getLength(); j++) {
                    Element operation = (Element) operations.item(j);
                    NodeList messages = operation.getElementsByTagNameNS(WSDL_NS, input ? "input" : "output");
                    if (operation.getAttribute("name").equals(operationName) && messages.getLength() > 0) {
                        message = localName(((Element) messages.item(0)).getAttribute("message"));
                    }
                }
            }
        }
        NodeList messages = document.getElementsByTagNameNS(WSDL_NS, "message");
        for (int i = 0; i < messages.getLength(); i++) {
            Element candidate = (Element) messages.item(i);
            NodeList parts = candidate.getElementsByTagNameNS(WSDL_NS, "part");
            String element = parts.getLength() > 0 ? ((Element) parts.item(0)).getAttribute("element") : "";
            if (candidate.getAttribute("name").equals(message) && !element.isEmpty()) {
                String prefix = element.contains(":") ? element.substring(0, element.indexOf(':')) : null;
                String namespace = parts.item(0).lookupNamespaceURI(prefix);
                bodyElement = new QName(namespace == null ? "" : namespace, localName(element));
            }
        }
        Map<String, String> prefixes = new LinkedHashMap<>();
        StringBuilder body = new StringBuilder();
        SchemaGlobalElement global = schemas == null ? null : schemas.findElement(bodyElement);
        writeElement(body, bodyElement, global == null ? null : global.getType(), "      ", prefixes, new HashSet<>());
        boolean soap12 = binding.getElementsByTagNameNS(SOAP12_BINDING_NS, "binding").getLength() > 0;
        StringBuilder envelope = new StringBuilder("<soapenv:Envelope xmlns:soapenv=\"")
                .append(soap12 ? "http://www.w3.org/2003/05/soap-envelope" : "http://schemas.xmlsoap.org/soap/envelope/").append('"');
        prefixes.forEach((namespace, prefix) -> envelope.append(" xmlns:").append(prefix).append("=\"").append(namespace).append('"'));
        return envelope.append(">\n   <soapenv:Header/>\n   <soapenv:Body>\n").append(body).append("   </soapenv:Body>\n</soapenv:Envelope>").toString();
    }

    private static void writeElement(StringBuilder xml, QName name, SchemaType type, String indent, Map<String, String> prefixes, Set<SchemaType> open) {
        String tag = prefixed(name, prefixes);
        xml.append(indent).append('<').append(tag);
        if (type != null) {
            for (SchemaProperty attribute : type.getAttributeProperties()) {
                xml.append(' ').append(prefixed(attribute.getName(), prefixes)).append("=\"?\"");
            }
        }
        if (type == null || type.isSimpleType() || type.getContentType() == SchemaType.SIMPLE_CONTENT
                || type.getBuiltinTypeCode() == SchemaType.BTC_ANY_TYPE || !open.add(type)) {
            xml.append(">?</").append(tag).append(">\n");
        } else if (type.getContentModel() == null) {
            xml.append("/>\n");
            open.remove(type);
        } else {
            xml.append(">\n");
            writeParticle(xml, type.getContentModel(), indent + "   ", prefixes, open);
            xml.append(indent).append("</").append(tag).append(">\n");
            open.remove(type);
        }
    }

    private static void writeParticle(StringBuilder xml, SchemaParticle particle, String indent, Map<String, String> prefixes, Set<SchemaType> open) {
        if (particle.getParticleType() == SchemaParticle.ELEMENT) {
            writeElement(xml, particle.getName(), particle.getType(), indent, prefixes, open);
        } else if (particle.getParticleType() == SchemaParticle.CHOICE) {
            writeParticle(xml, particle.getParticleChild(0), indent, prefixes, open);
        } else if (particle.getParticleType() != SchemaParticle.WILDCARD) {
            for (SchemaParticle child : particle.getParticleChildren()) {
                writeParticle(xml, child, indent, prefixes, open);
            }
        }
    }

    /**
     * The name with the prefix of its namespace (ns, ns1, ns2... in the order they come).
     */
    private static String prefixed(QName name, Map<String, String> prefixes) {
        if (name.getNamespaceURI().isEmpty()) {
            return name.getLocalPart();
        }
        return prefixes.computeIfAbsent(name.getNamespaceURI(), namespace -> prefixes.isEmpty() ? "ns" : "ns" + prefixes.size())
                + ":" + name.getLocalPart();
    }

    private static String localName(String qname) {
        return qname.substring(qname.indexOf(':') + 1);
    }
}
