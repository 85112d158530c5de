package com.eviware.soapui.impl.wsdl.teststeps.assertions.basic;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.support.UISupport;
import com.jayway.jsonpath.JsonPath;
import com.jayway.jsonpath.PathNotFoundException;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Checks that the value a path selects in the response is the expected content: an XPath
 * ("XPath Match", with "declare namespace p='uri';" lines before it) or, for the JsonPath types, a
 * JSONPath. A "JsonPath RegEx Match" matches the value against the regular expression after a
 * "##matches##" marker in its path, or else against its expected content.
 */
public class XPathContainsAssertion extends WsdlMessageAssertion {
    public static final String ID = "XPath Match";
    private static final String REGEX_MARKER = "##matches##";
    private static final Pattern NAMESPACE_DECLARATION = Pattern.compile("declare\\s+namespace\\s+(\\w+)\\s*=\\s*['\"]([^'\"]*)['\"]\\s*;");

    public XPathContainsAssertion(TestAssertionConfig config, Assertable assertable) {
        super(config, assertable);
    }

    public String getPath() {
        return readSetting("path");
    }

    public void setPath(String path) {
        writeSetting("path", path);
    }

    public String getExpectedContent() {
        return readSetting("content");
    }

    public void setExpectedContent(String content) {
        writeSetting("content", content);
    }

    /**
     * Takes the value that the path selects in the current response as the expected content.
     */
    public void selectFromCurrent() {
        try {
            setExpectedContent(select(getAssertable().getAssertableContent(), getPath()));
        } catch (Exception e) {
            setExpectedContent("");
        }
    }

    /**
     * Asks for the path and its expected result; false when the user cancels.
     */
    @Override
    public boolean configure() {
        String path = UISupport.prompt("Path", getName(), getPath());
        if (path == null) {
            return false;
        }
        setPath(path);
        String expected = UISupport.prompt("Expected result of " + getPath(), getName(), getExpectedContent());
        if (expected == null) {
            return false;
        }
        setExpectedContent(expected);
        return true;
    }

    @Override
    protected void internalAssert(String content, Object result, TestCaseRunContext context) throws AssertionException {
        if (content == null || content.isEmpty()) {
            throw new AssertionException("Response is missing or empty");
        }
        String path = context == null ? getPath() : context.expand(getPath());
        String expected = context == null ? getExpectedContent() : context.expand(getExpectedContent());
        if (String.valueOf(getConfig().getType()).equals("JsonPath RegEx Match") && !path.contains(REGEX_MARKER)) {
            // the expected content is the regular expression that the value at the path matches
            path = path + REGEX_MARKER + expected;
            expected = "true";
        }
        String actual;
        try {
            actual = select(content, path);
        } catch (Exception e) {
            throw new AssertionException("Path [" + path + "] could not be applied: " + e.getMessage());
        }
        if (!String.valueOf(expected).trim().equals(String.valueOf(actual).trim())) {
            throw new AssertionException(getName() + " failed for path [" + path + "]: expected [" + expected + "], got [" + actual + "]");
        }
    }

    private String select(String content, String path) throws Exception {
        String type = String.valueOf(getConfig().getType());
        if (type.equals("JsonPath RegEx Match")) {
            int marker = path.indexOf(REGEX_MARKER);
            Object value = JsonPath.read(content, marker < 0 ? path : path.substring(0, marker));
            return marker < 0 ? String.valueOf(value) : String.valueOf(String.valueOf(value).matches(path.substring(marker + REGEX_MARKER.length())));
        }
        if (type.equals("JsonPath Existence Match")) {
            try {
                JsonPath.read(content, path);
                return "true";
            } catch (PathNotFoundException e) {
                return "false";
            }
        }
        if (type.equals("JsonPath Count")) {
            Object value = JsonPath.read(content, path);
            return String.valueOf(value instanceof List ? ((List<?>) value).size() : 1);
        }
        if (type.startsWith("JsonPath")) {
            Object value = JsonPath.read(content, path);
            return value == null ? null : value.toString();
        }
        Map<String, String> namespaces = new HashMap<>();
        Matcher matcher = NAMESPACE_DECLARATION.matcher(path);
        while (matcher.find()) {
            namespaces.put(matcher.group(1), matcher.group(2));
        }
        String expression = matcher.replaceAll("").trim();
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(content)));
        XPath xpath = new net.sf.saxon.xpath.XPathFactoryImpl().newXPath();
        xpath.setNamespaceContext(new NamespaceContext() {
            public String getNamespaceURI(String prefix) {
                return namespaces.get(prefix);
            }

            public String getPrefix(String namespaceURI) {
                return null;
            }

            public Iterator<String> getPrefixes(String namespaceURI) {
                return null;
            }
        });
        return xpath.evaluate(expression, document);
    }
}
