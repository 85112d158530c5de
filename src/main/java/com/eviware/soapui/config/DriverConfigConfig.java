/*
 * Represents a driverConfig complex type holding two string elements, "name" and
 * "connectionTemplateString". Each can be read and written as a Java String through get/set, or as
 * an XmlString through xget/xset, and both forms address the same element. Within this document,
 * DriversTypeConfig holds a sequence of these objects as its "driver" elements, and instances
 * taken from that sequence share this interface's type. The static type field resolves the schema
 * type once. The Factory passes it to the context type loader to create an empty instance, to
 * parse one from text, files, URLs, streams, readers, StAX readers or DOM nodes, or to wrap an
 * XMLInputStream for validation.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML driverConfig.
 *
 * This is a complex type.
 */
public interface DriverConfigConfig extends XmlObject {
    /**
     * Because interface fields are implicitly static and final, this lookup runs once, at
     * interface initialization. typeSystemForClassLoader finds the named type system through this
     * interface's class loader, and resolveHandle selects this type's entry; the cast to
     * SchemaType throws ClassCastException if that entry is some other kind of component.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(DriverConfigConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sAE8B293093539D2F5C1F9990F5E3AC60").resolveHandle("driverconfig30c6type");


    /**
     * Gets the "name" element
     */
    java.lang.String getName();


    /**
     * Gets (as xml) the "name" element
     */
    org.apache.xmlbeans.XmlString xgetName();


    /**
     * Sets the "name" element
     */
    void setName(java.lang.String name);


    /**
     * Sets (as xml) the "name" element
     */
    void xsetName(org.apache.xmlbeans.XmlString name);


    /**
     * Gets the "connectionTemplateString" element
     */
    java.lang.String getConnectionTemplateString();


    /**
     * Gets (as xml) the "connectionTemplateString" element
     */
    org.apache.xmlbeans.XmlString xgetConnectionTemplateString();


    /**
     * Sets the "connectionTemplateString" element
     */
    void setConnectionTemplateString(java.lang.String connectionTemplateString);


    /**
     * Sets (as xml) the "connectionTemplateString" element
     */
    void xsetConnectionTemplateString(org.apache.xmlbeans.XmlString connectionTemplateString);


    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Builds an empty driverConfig. A standalone instance is not attached to any
         * DriversTypeConfig; addNewDriver or insertNewDriver on the container create entries in
         * place.
         */
        public static com.eviware.soapui.config.DriverConfigConfig newInstance() {
            // The context type loader follows the current thread's context class loader, and null
            // options mean defaults.
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        public static com.eviware.soapui.config.DriverConfigConfig newInstance(XmlOptions options) {
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.DriverConfigConfig parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // Parses XML text with this schema type as the target, then narrows the XmlObject
            // result to DriverConfigConfig. Malformed text surfaces as XmlException.
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, type, null);
        }

        public static com.eviware.soapui.config.DriverConfigConfig parse(java.lang.String xmlAsString, XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            // The caller's options reach the loader as given, while the target type stays this
            // interface's type field.
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.DriverConfigConfig parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Loads from a file, so IOException covers reading problems and XmlException covers
            // bad content.
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static com.eviware.soapui.config.DriverConfigConfig parse(java.io.File file, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader()
                    .parse(file, type, options);
        }

        public static com.eviware.soapui.config.DriverConfigConfig parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Loads from a URL, with IOException for retrieval failures and XmlException for parse
            // failures.
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader().parse(u, type, null);
        }

        public static com.eviware.soapui.config.DriverConfigConfig parse(java.net.URL u, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        public static com.eviware.soapui.config.DriverConfigConfig parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Takes bytes and leaves decoding to the XML parser, which can honour an encoding
            // declared in the document.
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader().parse(is, type, null);
        }

        public static com.eviware.soapui.config.DriverConfigConfig parse(java.io.InputStream is, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        public static com.eviware.soapui.config.DriverConfigConfig parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Takes decoded characters, so the charset was already fixed when the caller created
            // the Reader.
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader().parse(r, type, null);
        }

        public static com.eviware.soapui.config.DriverConfigConfig parse(java.io.Reader r, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        public static com.eviware.soapui.config.DriverConfigConfig parse(javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            // Takes a StAX reader the caller has opened. Unlike the stream-based overloads, it
            // declares no IOException.
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader()
                    .parse(sr, type, null);
        }

        public static com.eviware.soapui.config.DriverConfigConfig parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader()
                    .parse(sr, type, options);
        }

        public static com.eviware.soapui.config.DriverConfigConfig parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            // Builds the object from a DOM node, so a caller that already holds a DOM tree can
            // pass it without first turning it into text.
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader()
                    .parse(node, type, null);
        }

        public static com.eviware.soapui.config.DriverConfigConfig parse(org.w3c.dom.Node node, XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader()
                    .parse(node, type, options);
        }

        public static com.eviware.soapui.config.DriverConfigConfig parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Accepts the XmlBeans XMLInputStream type, whose errors are declared as
            // XMLStreamException.
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }

        public static com.eviware.soapui.config.DriverConfigConfig parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.eviware.soapui.config.DriverConfigConfig) XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Returns a stream that validates events against this schema type as the caller reads
            // them. It produces no DriverConfigConfig object.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * Keeping the constructor private means Factory is used only through its static methods.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
