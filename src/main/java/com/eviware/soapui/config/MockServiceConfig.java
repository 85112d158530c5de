/*
 * Declares the typed XML view of a mock service configuration, built on Apache XmlBeans on top of
 * BaseMockServiceConfig: a repeated list of mock operation entries plus two optional string
 * values, incomingWss and outgoingWss. Instances come from the nested Factory, which asks the
 * context type loader to create or parse XML against the schema type held in the type constant.
 * Callers then read and edit the underlying XML through the accessors.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

public interface MockServiceConfig extends BaseMockServiceConfig {
    /**
     * Resolved once when the interface is initialised: the compiled type system is looked up
     * through this interface's class loader, and the handle picks out the mock service type. Every
     * Factory method passes this value so the loader knows which schema type to build or check
     * against.
     */
    SchemaType type = (SchemaType)XmlBeans
            .typeSystemForClassLoader(MockServiceConfig.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.sAE8B293093539D2F5C1F9990F5E3AC60").resolveHandle("mockservice3997type");

    /**
     * List form of the repeated mock operation entries. The array, indexed and size methods below
     * give the same entries in other shapes, with index 0 as the first entry in document order.
     */
    List<MockOperationConfig> getMockOperationList();

    MockOperationConfig[] getMockOperationArray();

    /**
     * Index must lie between 0 and sizeOfMockOperationArray() minus one; with three entries, the
     * valid indexes are 0, 1 and 2.
     */
    MockOperationConfig getMockOperationArray(int i);

    int sizeOfMockOperationArray();

    /**
     * Replaces all existing mock operation entries with the given array, so passing an empty array
     * leaves none.
     */
    void setMockOperationArray(MockOperationConfig[] mockOperationArray);

    void setMockOperationArray(int i, MockOperationConfig mockOperation);

    /**
     * Creates an empty entry at position i, moving later entries up by one, and returns it for the
     * caller to fill; addNewMockOperation does the same at the end of the list.
     */
    MockOperationConfig insertNewMockOperation(int i);

    MockOperationConfig addNewMockOperation();

    /**
     * Later entries move down by one, so indexes read before the removal may no longer point at
     * the same entry.
     */
    void removeMockOperation(int i);

    String getIncomingWss();

    /**
     * Gives the value as an XmlString node instead of a plain String, which keeps its schema
     * typing; xsetIncomingWss takes the same form.
     */
    org.apache.xmlbeans.XmlString xgetIncomingWss();

    /**
     * The value is optional: this reports whether it is present at all, while getIncomingWss gives
     * null when it is absent.
     */
    boolean isSetIncomingWss();

    void setIncomingWss(String incomingWss);

    void xsetIncomingWss(org.apache.xmlbeans.XmlString incomingWss);

    /**
     * Removes the value altogether, after which isSetIncomingWss reports false.
     */
    void unsetIncomingWss();

    /**
     * Same six-method pattern as incomingWss, for the outgoing value; the two are set and unset
     * independently of each other.
     */
    String getOutgoingWss();

    org.apache.xmlbeans.XmlString xgetOutgoingWss();

    boolean isSetOutgoingWss();

    void setOutgoingWss(String outgoingWss);

    void xsetOutgoingWss(org.apache.xmlbeans.XmlString outgoingWss);

    void unsetOutgoingWss();

    /**
     * Static entry points for creating and parsing instances. Every method hands
     * MockServiceConfig.type to the context type loader and casts the result, and each overload
     * without XmlOptions passes null so the loader's default options apply.
     */
    final class Factory {
        public static MockServiceConfig newInstance() {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().newInstance(MockServiceConfig.type, null);
        }

        public static MockServiceConfig newInstance(XmlOptions options) {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().newInstance(MockServiceConfig.type, options);
        }

        /**
         * Parses XML text against the mock service type; input the loader cannot parse surfaces as
         * XmlException.
         */
        public static MockServiceConfig parse(String xmlAsString) throws XmlException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(xmlAsString, MockServiceConfig.type, null);
        }

        public static MockServiceConfig parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(xmlAsString, MockServiceConfig.type,
                    options);
        }

        /**
         * File, URL, stream and reader overloads also declare IOException, because reading the
         * source itself can fail before parsing starts.
         */
        public static MockServiceConfig parse(java.io.File file) throws XmlException, java.io.IOException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(file, MockServiceConfig.type, null);
        }

        public static MockServiceConfig parse(java.io.File file, XmlOptions options) throws XmlException,
                java.io.IOException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(file, MockServiceConfig.type, options);
        }

        public static MockServiceConfig parse(java.net.URL url) throws XmlException, java.io.IOException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(url, MockServiceConfig.type, null);
        }

        public static MockServiceConfig parse(java.net.URL url, XmlOptions options) throws XmlException,
                java.io.IOException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(url, MockServiceConfig.type, options);
        }

        public static MockServiceConfig parse(java.io.InputStream is) throws XmlException, java.io.IOException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(is, MockServiceConfig.type, null);
        }

        public static MockServiceConfig parse(java.io.InputStream is, XmlOptions options) throws XmlException,
                java.io.IOException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(is, MockServiceConfig.type, options);
        }

        public static MockServiceConfig parse(java.io.Reader r) throws XmlException, java.io.IOException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(r, MockServiceConfig.type, null);
        }

        public static MockServiceConfig parse(java.io.Reader r, XmlOptions options) throws XmlException,
                java.io.IOException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(r, MockServiceConfig.type, options);
        }

        /**
         * An XMLStreamReader source is already opened by the caller, so only XmlException is
         * declared here, as for the DOM Node overloads below.
         */
        public static MockServiceConfig parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(sr, MockServiceConfig.type, null);
        }

        public static MockServiceConfig parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options)
                throws XmlException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(sr, MockServiceConfig.type, options);
        }

        public static MockServiceConfig parse(org.w3c.dom.Node node) throws XmlException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(node, MockServiceConfig.type, null);
        }

        public static MockServiceConfig parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(node, MockServiceConfig.type, options);
        }

        /**
         * XMLInputStream overloads may also throw XMLStreamException while the stream is being
         * read.
         */
        public static MockServiceConfig parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(xis, MockServiceConfig.type, null);
        }

        public static MockServiceConfig parse(XMLInputStream xis, XmlOptions options) throws XmlException,
                XMLStreamException {
            return (MockServiceConfig)XmlBeans.getContextTypeLoader().parse(xis, MockServiceConfig.type, options);
        }

        /**
         * Wraps the given stream so that events read through it are checked against the mock
         * service type, instead of building a whole document.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, MockServiceConfig.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, MockServiceConfig.type, options);
        }

        private Factory() {
        } // No instance of this class allowed
    }
}
