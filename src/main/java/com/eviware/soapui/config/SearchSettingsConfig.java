/*
 * Describes a SearchSettings XML element with two optional text children, searchType and
 * searchString, as an XMLBeans interface. Each child has the same six accessors: get and set work
 * on plain Java strings, xget and xset on the typed XmlString view, and isSet with unset test for
 * and remove the element, so an absent child can be told apart from one holding empty text.
 * Instances come only from the nested Factory, which either builds an empty value or parses XML
 * from a string, file, URL, byte stream, reader, StAX reader, DOM node or XMLBeans input stream.
 * Every Factory method passes this interface's static type to the context type loader, and a fresh
 * instance has neither child set until a setter runs.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML SearchSettings.
 *         <p/>
 *         This is a complex type.
 */
public interface SearchSettingsConfig extends XmlObject
{
    /**
     * Resolved once, at interface initialization, from the same named type system the other config
     * types use; the handle picks out the SearchSettings complex type, and every Factory call
     * below depends on this value.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(SearchSettingsConfig.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sAE8B293093539D2F5C1F9990F5E3AC60").resolveHandle("searchsettings0ae5type");

    /**
     * Gets the "searchType" element
     */
    java.lang.String getSearchType();

    /**
     * Gets (as xml) the "searchType" element
     */
    org.apache.xmlbeans.XmlString xgetSearchType();

    /**
     * True if has "searchType" element
     */
    boolean isSetSearchType();

    /**
     * Sets the "searchType" element
     */
    void setSearchType(java.lang.String searchType);

    /**
     * Sets (as xml) the "searchType" element
     */
    void xsetSearchType(org.apache.xmlbeans.XmlString searchType);

    /**
     * Unsets the "searchType" element
     */
    void unsetSearchType();

    /**
     * Gets the "searchString" element
     */
    java.lang.String getSearchString();

    /**
     * Gets (as xml) the "searchString" element
     */
    org.apache.xmlbeans.XmlString xgetSearchString();

    /**
     * True if has "searchString" element
     */
    boolean isSetSearchString();

    /**
     * Sets the "searchString" element
     */
    void setSearchString(java.lang.String searchString);

    /**
     * Sets (as xml) the "searchString" element
     */
    void xsetSearchString(org.apache.xmlbeans.XmlString searchString);

    /**
     * Unsets the "searchString" element
     */
    void unsetSearchString();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * The returned value starts empty, so isSetSearchType and isSetSearchString both report
         * false until setSearchType or setSearchString is called.
         */
        public static com.eviware.soapui.config.SearchSettingsConfig newInstance()
        {
            // The loader is declared to return XmlObject; the cast succeeds because the type
            // argument makes the loader build an object of this interface.
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().newInstance(com.eviware.soapui.config.SearchSettingsConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig newInstance(XmlOptions options)
        {
            // Passes the caller's options to the loader where the plain form passes null, the
            // marker for default behavior.
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().newInstance(com.eviware.soapui.config.SearchSettingsConfig.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.SearchSettingsConfig parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
            // Parses the string as XML and types the content as SearchSettings; text that is not
            // well-formed XML ends in XmlException rather than a null or partial result.
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.eviware.soapui.config.SearchSettingsConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            // Same parse as the single-argument form, with the caller's XmlOptions adjusting how
            // the loader reads the text.
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.eviware.soapui.config.SearchSettingsConfig.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.SearchSettingsConfig parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader opens the file itself; IOException covers reading the file and
            // XmlException the XML found in it, so callers handle the two separately.
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SearchSettingsConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SearchSettingsConfig.type, options);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The URL's content is fetched through java.net before parsing, so a source that
            // cannot be reached shows up as IOException, not XmlException.
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(u, com.eviware.soapui.config.SearchSettingsConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(u, com.eviware.soapui.config.SearchSettingsConfig.type, options);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Bytes from the stream go straight to the XML parser, which decides the character
            // encoding from the content, for example from an XML declaration.
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(is, com.eviware.soapui.config.SearchSettingsConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(is, com.eviware.soapui.config.SearchSettingsConfig.type, options);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The Reader hands over decoded characters, so whatever encoding an XML declaration
            // names is not used to decode anything here.
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(r, com.eviware.soapui.config.SearchSettingsConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(r, com.eviware.soapui.config.SearchSettingsConfig.type, options);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
        {
            // Consumes events from a StAX XMLStreamReader that the caller has already set up; only
            // XmlException is declared, as this call does no file or network I/O of its own.
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(sr, com.eviware.soapui.config.SearchSettingsConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(sr, com.eviware.soapui.config.SearchSettingsConfig.type, options);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
        {
            // Takes an existing DOM node, so the element content comes from an in-memory tree
            // rather than from text that needs parsing.
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(node, com.eviware.soapui.config.SearchSettingsConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(node, com.eviware.soapui.config.SearchSettingsConfig.type, options);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Accepts XMLBeans' own XMLInputStream, which is why that API's XMLStreamException
            // appears next to XmlException in the throws list.
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(xis, com.eviware.soapui.config.SearchSettingsConfig.type, null);
        }

        public static com.eviware.soapui.config.SearchSettingsConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.eviware.soapui.config.SearchSettingsConfig) XmlBeans.getContextTypeLoader().parse(xis, com.eviware.soapui.config.SearchSettingsConfig.type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Wraps xis so its events are checked against the SearchSettings type while they are
            // read; problems then appear during reading instead of only once a whole object
            // exists.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.eviware.soapui.config.SearchSettingsConfig.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same wrapping as the single-argument form, with the caller's options steering the
            // validating stream.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.eviware.soapui.config.SearchSettingsConfig.type, options);
        }

        /**
         * Kept private so Factory stays a holder of static methods only; being final as well, it
         * cannot be extended to add an instance form.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}
