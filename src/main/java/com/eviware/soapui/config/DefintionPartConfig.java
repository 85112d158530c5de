/*
 * Models a defintionPart complex type as an XmlBeans-backed object with a "url" element, a
 * "content" element and a "type" attribute. The two string values can be read and written as Java
 * strings through get/set, or as XmlString objects through xget/xset, and both forms reach the
 * same stored value. "content" holds arbitrary XML: setContent replaces it, and addNewContent
 * creates an empty one for the caller to fill. The static type field resolves this schema type
 * once, and each Factory method hands it to the thread's context type loader, so new or parsed XML
 * comes back typed as DefintionPartConfig rather than as a plain XmlObject.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML defintionPart.
 *
 * This is a complex type.
 */
public interface DefintionPartConfig extends XmlObject {
    /**
     * Interface fields are implicitly public, static and final, so this lookup runs once, when the
     * interface is first initialized, and every Factory method below shares its result.
     * typeSystemForClassLoader finds the named type system through the class loader of this
     * interface, and resolveHandle picks this type's entry out of it. The cast assumes that entry
     * is a SchemaType and would throw ClassCastException otherwise.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(DefintionPartConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sAE8B293093539D2F5C1F9990F5E3AC60")
            .resolveHandle("defintionpartf6d1type");


    /**
     * Gets the "url" element
     */
    java.lang.String getUrl();


    /**
     * Gets (as xml) the "url" element
     */
    org.apache.xmlbeans.XmlString xgetUrl();


    /**
     * Sets the "url" element
     */
    void setUrl(java.lang.String url);


    /**
     * Sets (as xml) the "url" element
     */
    void xsetUrl(org.apache.xmlbeans.XmlString url);


    /**
     * Gets the "content" element
     */
    org.apache.xmlbeans.XmlObject getContent();


    /**
     * Sets the "content" element
     */
    void setContent(org.apache.xmlbeans.XmlObject content);


    /**
     * Appends and returns a new empty "content" element
     */
    org.apache.xmlbeans.XmlObject addNewContent();


    /**
     * Gets the "type" attribute
     */
    java.lang.String getType();


    /**
     * Gets (as xml) the "type" attribute
     */
    org.apache.xmlbeans.XmlString xgetType();


    /**
     * Sets the "type" attribute
     */
    void setType(java.lang.String type);


    /**
     * Sets (as xml) the "type" attribute
     */
    void xsetType(org.apache.xmlbeans.XmlString type);


    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Creates an empty object of this type, ready to be filled through setUrl, setType and
         * addNewContent.
         */
        public static com.eviware.soapui.config.DefintionPartConfig newInstance() {
            // The context type loader works from the current thread's context class loader, and
            // null options leave XmlBeans defaults in force.
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        /**
         * Same as the no-argument form, except that the caller's options go to the loader in place
         * of null.
         */
        public static com.eviware.soapui.config.DefintionPartConfig newInstance(XmlOptions options) {
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.DefintionPartConfig parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // Parses a complete XML text with this interface's type as the target. Malformed input
            // surfaces as XmlException, and the cast narrows the returned XmlObject to
            // DefintionPartConfig.
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, type, null);
        }

        /**
         * The options pass through unchanged, but the target type stays fixed to this interface's
         * type field.
         */
        public static com.eviware.soapui.config.DefintionPartConfig parse(java.lang.String xmlAsString, XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.DefintionPartConfig parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads the document from a file, so two failures can occur: IOException while reading
            // and XmlException while parsing.
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static com.eviware.soapui.config.DefintionPartConfig parse(java.io.File file, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader().parse(file, type, options);
        }

        /**
         * Fetches the document from a URL, with the same split between IOException for fetching
         * and XmlException for bad XML.
         */
        public static com.eviware.soapui.config.DefintionPartConfig parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader().parse(u, type, null);
        }

        public static com.eviware.soapui.config.DefintionPartConfig parse(java.net.URL u, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        public static com.eviware.soapui.config.DefintionPartConfig parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Takes raw bytes, which suits documents whose encoding is declared inside the XML.
            // The Reader overload is for text that is already decoded.
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader().parse(is, type, null);
        }

        public static com.eviware.soapui.config.DefintionPartConfig parse(java.io.InputStream is, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        public static com.eviware.soapui.config.DefintionPartConfig parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // The characters arrive already decoded, so any encoding declaration in the document
            // plays no part in decoding.
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader().parse(r, type, null);
        }

        public static com.eviware.soapui.config.DefintionPartConfig parse(java.io.Reader r, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        public static com.eviware.soapui.config.DefintionPartConfig parse(javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            // Builds the object from a StAX XMLStreamReader that the caller supplies. Unlike the
            // file, URL and stream overloads, it declares no IOException.
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader()
                    .parse(sr, type, null);
        }

        public static com.eviware.soapui.config.DefintionPartConfig parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader()
                    .parse(sr, type, options);
        }

        public static com.eviware.soapui.config.DefintionPartConfig parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            // Builds the object from an existing DOM node, so a caller that holds a DOM tree can
            // pass it directly rather than as text.
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader()
                    .parse(node, type, null);
        }

        public static com.eviware.soapui.config.DefintionPartConfig parse(org.w3c.dom.Node node, XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader()
                    .parse(node, type, options);
        }

        public static com.eviware.soapui.config.DefintionPartConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Reads from the XmlBeans XMLInputStream type, whose read errors are declared as
            // XMLStreamException alongside XmlException.
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }

        public static com.eviware.soapui.config.DefintionPartConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.eviware.soapui.config.DefintionPartConfig) XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Wraps the given stream so that events read through the returned stream are checked
            // against this schema type. No DefintionPartConfig object is built here.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * With the constructor private, Factory is used only through its static methods.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
