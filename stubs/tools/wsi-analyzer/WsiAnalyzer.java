import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the WS-I Basic Profile analyzer (the WS-I test tools), which no registry serves: it checks the bindings
 * of a WSDL against assertions of Basic Profile 1.1 on descriptions and prints a report, one line per assertion and
 * binding, and the result. Usage: wsi-analyzer WSDL (a path or an address). Exits with 1 when an assertion failed.
 */
public class WsiAnalyzer {
    private static final String WSDL = "http://schemas.xmlsoap.org/wsdl/";
    private static final String SOAP = "http://schemas.xmlsoap.org/wsdl/soap/";
    private static int passed;
    private static int failed;

    public static void main(String[] args) throws Exception {
        // The WS-I analyzer is run with a configuration file instead, and writes an XML report.
        if (args.length != 1) {
            System.out.println("Usage: wsi-analyzer WSDL");
            System.exit(2);
        }
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document wsdl = factory.newDocumentBuilder().parse(new File(args[0]).exists() ? new File(args[0]).toURI().toString() : args[0]);
        System.out.println("WS-I Basic Profile 1.1 report of " + args[0]);
        // Only these few assertions are checked; the WS-I analyzer tests many more.
        for (Element binding : children(wsdl.getDocumentElement(), WSDL, "binding")) {
            String name = "binding " + binding.getAttribute("name");
            List<Element> soapBindings = children(binding, SOAP, "binding");
            check("R2401", !soapBindings.isEmpty(), name + " uses the WSDL SOAP 1.1 binding");
            if (soapBindings.isEmpty()) {
                continue;
            }
            Element soapBinding = soapBindings.get(0);
            check("R2702", "http://schemas.xmlsoap.org/soap/http".equals(soapBinding.getAttribute("transport")), name + " has the HTTP transport");
            Set<String> styles = new TreeSet<>();
            Set<String> operations = new TreeSet<>();
            boolean literal = true;
            boolean partsFit = true;
            for (Element operation : children(binding, WSDL, "operation")) {
                operations.add(operation.getAttribute("name"));
                String style = soapBinding.getAttribute("style").isEmpty() ? "document" : soapBinding.getAttribute("style");
                for (Element soapOperation : children(operation, SOAP, "operation")) {
                    style = soapOperation.getAttribute("style").isEmpty() ? style : soapOperation.getAttribute("style");
                }
                styles.add(style);
                for (String direction : new String[] { "input", "output" }) {
                    for (Element message : children(operation, WSDL, direction)) {
                        for (Element body : children(message, SOAP, "body")) {
                            literal &= "literal".equals(body.getAttribute("use"));
                        }
                    }
                    List<Element> parts = parts(wsdl, binding, operation.getAttribute("name"), direction);
                    for (Element part : parts) {
                        partsFit &= style.equals("rpc") ? part.hasAttribute("type") : part.hasAttribute("element");
                    }
                    partsFit &= style.equals("rpc") || parts.size() <= 1;
                }
            }
            check("R2705", styles.size() <= 1, name + " is all rpc-literal or all document-literal " + styles);
            check("R2706", literal, name + " uses literal soap:body only");
            check("R2203/R2204/R2210", partsFit, name + ": document-literal messages have at most one part, referring to an element; rpc-literal parts refer to types");
            Set<String> declared = new TreeSet<>();
            Element portType = portType(wsdl, binding);
            if (portType != null) {
                children(portType, WSDL, "operation").forEach(operation -> declared.add(operation.getAttribute("name")));
            }
            check("R2718", portType != null && declared.equals(operations), name + " has the operations of its portType " + declared);
        }
        System.out.println("Result: " + (failed == 0 ? "passed" : "failed") + " (" + passed + " assertions passed, " + failed + " failed)");
        System.exit(failed == 0 ? 0 : 1);
    }

    private static void check(String assertion, boolean ok, String description) {
        if (ok) {
            passed++;
        } else {
            failed++;
        }
        System.out.println(assertion + " " + (ok ? "passed" : "FAILED") + ": " + description);
    }

    private static Element portType(Document wsdl, Element binding) {
        String type = binding.getAttribute("type").replaceFirst("^.*:", "");
        return children(wsdl.getDocumentElement(), WSDL, "portType").stream()
                .filter(portType -> portType.getAttribute("name").equals(type)).findFirst().orElse(null);
    }

    /**
     * The parts of the message that the portType's operation names for the direction.
     */
    private static List<Element> parts(Document wsdl, Element binding, String operationName, String direction) {
        Element portType = portType(wsdl, binding);
        List<Element> parts = new ArrayList<>();
        for (Element operation : portType == null ? new ArrayList<Element>() : children(portType, WSDL, "operation")) {
            for (Element message : operation.getAttribute("name").equals(operationName) ? children(operation, WSDL, direction) : new ArrayList<Element>()) {
                String messageName = message.getAttribute("message").replaceFirst("^.*:", "");
                children(wsdl.getDocumentElement(), WSDL, "message").stream().filter(candidate -> candidate.getAttribute("name").equals(messageName))
                        .forEach(candidate -> parts.addAll(children(candidate, WSDL, "part")));
            }
        }
        return parts;
    }

    private static List<Element> children(Element parent, String namespace, String localName) {
        List<Element> result = new ArrayList<>();
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && namespace.equals(node.getNamespaceURI()) && localName.equals(node.getLocalName())) {
                result.add((Element) node);
            }
        }
        return result;
    }
}
