/*
 * Gives the digestAuthEntry complex type its own XmlBeans schema type and factory, and takes all
 * its element and attribute accessors from BasicAuthEntryConfig, which it extends without
 * declaring members of its own. As a subtype, a DigestAuthEntryConfig can be passed wherever a
 * BasicAuthEntryConfig is expected. The static type field is resolved once when the interface
 * initializes. Every Factory method forwards that field to the context type loader and casts the
 * result, so objects created or parsed here are typed as DigestAuthEntryConfig.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML digestAuthEntry.
 *
 * This is a complex type.
 */
public interface DigestAuthEntryConfig extends BasicAuthEntryConfig {
    /**
     * This field hides any field named type inherited from BasicAuthEntryConfig, so the
     * unqualified name type inside this interface and its nested Factory means the digestAuthEntry
     * schema type. Without this declaration, the Factory calls would resolve type through the
     * superinterface instead. The lookup goes through this interface's class loader, and
     * resolveHandle selects the entry, which the cast requires to be a SchemaType.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(DigestAuthEntryConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sAE8B293093539D2F5C1F9990F5E3AC60")
            .resolveHandle("digestauthentry3bfctype");


    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Returns an empty digest entry whose fields are set through the accessors declared on
         * BasicAuthEntryConfig.
         */
        public static com.eviware.soapui.config.DigestAuthEntryConfig newInstance() {
            // Null options ask the loader for its defaults; the other newInstance overload passes
            // the caller's options instead.
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig newInstance(XmlOptions options) {
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // Parses XML text with the digest type as the target. Bad XML raises XmlException, and
            // the cast fails with ClassCastException if the loader returns an object that does not
            // implement this interface.
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, type, null);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(java.lang.String xmlAsString,
                XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reading the file can fail with IOException before any parsing begins; parse errors
            // still arrive as XmlException.
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader()
                    .parse(file, type, null);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(java.io.File file, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader()
                    .parse(file, type, options);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // The document is fetched from the URL, so network or access errors arrive as
            // IOException.
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader()
                    .parse(u, type, null);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(java.net.URL u, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader()
                    .parse(u, type, options);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // A byte stream leaves character decoding to the XML parser, which can follow the
            // document's own encoding declaration.
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader()
                    .parse(is, type, null);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(java.io.InputStream is,
                XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader()
                    .parse(is, type, options);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // A Reader supplies characters that are already decoded, so the caller is responsible
            // for using the right charset when creating it.
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader()
                    .parse(r, type, null);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(java.io.Reader r, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader()
                    .parse(r, type, options);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            // Reads from a caller-supplied StAX reader, and only XmlException is declared.
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader()
                    .parse(sr, type, null);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(javax.xml.stream.XMLStreamReader sr,
                XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader()
                    .parse(sr, type, options);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            // Converts a DOM node the caller already holds into a typed digest entry.
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader()
                    .parse(node, type, null);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(org.w3c.dom.Node node,
                XmlOptions options) throws org.apache.xmlbeans.XmlException {
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader()
                    .parse(node, type, options);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Accepts the XmlBeans XMLInputStream type, so stream errors are declared as
            // XMLStreamException.
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader().parse(xis, type,
                    null);
        }

        public static com.eviware.soapui.config.DigestAuthEntryConfig parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.eviware.soapui.config.DigestAuthEntryConfig) XmlBeans.getContextTypeLoader().parse(xis, type,
                    options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Returns a wrapping stream that checks events against the digest type as they are
            // read. No object is built, and the caller consumes the returned stream.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * The private constructor keeps Factory purely static.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
