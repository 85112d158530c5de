/*
 * Represents an XML document whose root is a single SearchPatterns element, held as an XMLBeans
 * object. The static type field binds the interface to one schema type, and every Factory method
 * hands that type to the thread's context type loader so the loader knows what to build or parse
 * into. Callers either create an empty document with newInstance and then fill the root with
 * addNewSearchPatterns or setSearchPatterns, or parse existing XML from one of several sources and
 * read the root back with getSearchPatterns. Each Factory operation comes as a pair: one form
 * passes null options, meaning defaults, and the other passes the caller's XmlOptions through.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Extending XmlObject makes each instance a view over an XMLBeans XML store, so the usual
 * XmlObject operations such as save, copy and validate sit alongside the root accessors declared
 * here.
 */
public interface SearchPatternsDocumentConfig extends XmlObject
{
    /**
     * Looked up once, when the interface is initialized: the named type system is loaded through
     * this interface's own class loader and the handle selects the document type inside it; the
     * same type system name appears in the other config types here, so they resolve from one
     * loaded schema.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(SearchPatternsDocumentConfig.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sAE8B293093539D2F5C1F9990F5E3AC60").resolveHandle("searchpatternsf815doctype");

    /**
     * Gets the "SearchPatterns" element
     */
    com.eviware.soapui.config.SearchPatternsConfig getSearchPatterns();

    /**
     * Sets the "SearchPatterns" element
     */
    void setSearchPatterns(com.eviware.soapui.config.SearchPatternsConfig searchPatterns);

    /**
     * Appends and returns a new empty "SearchPatterns" element
     */
    com.eviware.soapui.config.SearchPatternsConfig addNewSearchPatterns();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * The new document has no root content yet, so addNewSearchPatterns or setSearchPatterns
         * must run before getSearchPatterns has an element to return.
         */
        public static com.eviware.soapui.config.SearchPatternsDocumentConfig newInstance()
        {
            // The context type loader follows the calling thread's context class loader; the cast
            // is needed because the loader's newInstance is declared to return XmlObject, and
            // passing this type is what makes the object implement this interface.
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().newInstance(com.eviware.soapui.config.SearchPatternsDocumentConfig.type, null);
        }

        /**
         * Identical to the no-argument form except that the caller's options reach the loader
         * instead of null.
         */
        public static com.eviware.soapui.config.SearchPatternsDocumentConfig newInstance(XmlOptions options)
        {
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().newInstance(com.eviware.soapui.config.SearchPatternsDocumentConfig.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
            // The whole string is parsed as one XML document and typed as this document type; text
            // that is not well-formed XML surfaces as XmlException rather than a null result.
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader opens and reads the file itself, which is why IOException joins
            // XmlException: one covers reading the file, the other the XML inside it.
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, options);
        }

        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Content is fetched from the URL through java.net, so failures to reach or read it
            // arrive as IOException before any XML is examined.
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(u, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(u, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, options);
        }

        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Raw bytes are read, so the character encoding is worked out by the XML parser from
            // the content itself.
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(is, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(is, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, options);
        }

        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // A Reader supplies characters that are already decoded, so the encoding named in any
            // XML declaration has no effect on how the text is read.
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(r, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(r, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, options);
        }

        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
        {
            // Takes input from a StAX reader instead of a raw source; only XmlException is
            // declared, since no file or stream I/O is done by this method itself.
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(sr, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(sr, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, options);
        }

        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
        {
            // Builds the result from an existing DOM node rather than from text, so no character
            // parsing takes place.
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(node, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(node, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, options);
        }

        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Reads from XMLBeans' own XMLInputStream, which is why that API's XMLStreamException
            // is declared alongside XmlException.
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(xis, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchPatternsDocumentConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.eviware.soapui.config.SearchPatternsDocumentConfig) XmlBeans.getContextTypeLoader().parse(xis, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Returns a stream that passes on the events of xis while checking them against this
            // document type, so invalid content is reported as the stream is consumed instead of
            // after a document has been built.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.eviware.soapui.config.SearchPatternsDocumentConfig.type, options);
        }

        /**
         * With Factory final and this constructor private, the static methods above are the only
         * way in; nothing can subclass or instantiate it.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}
