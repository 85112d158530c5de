package com.welvitro.ready.util;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * XPath reads and writes on XML held in strings.
 */
public class BasicXmlUtils {

    public static boolean seemsToBeXml(String content) {
        if (content == null || !content.trim().startsWith("<")) {
            return false;
        }
        try {
            parse(content);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The text of the first node that the expression selects, or null when it selects none.
     */
    public static String getXPathValue(String xml, String xpath) {
        try {
            NodeList nodes = select(parse(xml), xpath);
            return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent();
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not evaluate " + xpath, e);
        }
    }

    /**
     * Sets the text of every node that the expression selects; the XML comes back unchanged when
     * it selects none.
     */
    public static String setXPathContent(String xml, String xpath, String content) {
        try {
            Document document = parse(xml);
            NodeList nodes = select(document, xpath);
            if (nodes.getLength() == 0) {
                return xml;
            }
            for (int i = 0; i < nodes.getLength(); i++) {
                nodes.item(i).setTextContent(content);
            }
            StringWriter writer = new StringWriter();
            javax.xml.transform.Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, xml.trim().startsWith("<?xml") ? "no" : "yes");
            transformer.transform(new DOMSource(document), new StreamResult(writer));
            return writer.toString();
        } catch (Exception e) {
            throw new IllegalArgumentException("Could not evaluate " + xpath, e);
        }
    }

    private static NodeList select(Node node, String xpath) throws Exception {
        return (NodeList) XPathFactory.newInstance().newXPath().evaluate(xpath, node, XPathConstants.NODESET);
    }

    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(false);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }
}
