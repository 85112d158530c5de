/*
 * Describes a SecureTileResultFilter XML element with three optional boolean children, failed,
 * passed and standby, as an XMLBeans interface. Each flag has the same six accessors: get and set
 * on a Java boolean, xget and xset on the typed XmlBoolean view, and isSet with unset to test for
 * or remove the element. Because the plain getters return a primitive boolean they cannot report a
 * missing element, so a caller that must tell absent apart from false checks isSetFailed,
 * isSetPassed or isSetStandby first. Nothing in the interface links the three flags, so any mix of
 * them may be present, absent, true or false at once. Instances come from the nested Factory,
 * which builds or parses values using this interface's static schema type.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML SecureTileResultFilter.
 *         <p/>
 *         This is a complex type.
 */
public interface SecureTileResultFilterConfig extends XmlObject
{
    /**
     * Looked up once, at interface initialization, in the same named type system the other config
     * types use; the handle selects the SecureTileResultFilter complex type, and every Factory
     * method passes this value to the loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            XmlBeans.typeSystemForClassLoader(SecureTileResultFilterConfig.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sAE8B293093539D2F5C1F9990F5E3AC60").resolveHandle("securetileresultfilteraa36type");

    /**
     * Gets the "failed" element
     */
    boolean getFailed();

    /**
     * Gets (as xml) the "failed" element
     */
    org.apache.xmlbeans.XmlBoolean xgetFailed();

    /**
     * True if has "failed" element
     */
    boolean isSetFailed();

    /**
     * Sets the "failed" element
     */
    void setFailed(boolean failed);

    /**
     * Sets (as xml) the "failed" element
     */
    void xsetFailed(org.apache.xmlbeans.XmlBoolean failed);

    /**
     * Unsets the "failed" element
     */
    void unsetFailed();

    /**
     * Gets the "passed" element
     */
    boolean getPassed();

    /**
     * Gets (as xml) the "passed" element
     */
    org.apache.xmlbeans.XmlBoolean xgetPassed();

    /**
     * True if has "passed" element
     */
    boolean isSetPassed();

    /**
     * Sets the "passed" element
     */
    void setPassed(boolean passed);

    /**
     * Sets (as xml) the "passed" element
     */
    void xsetPassed(org.apache.xmlbeans.XmlBoolean passed);

    /**
     * Unsets the "passed" element
     */
    void unsetPassed();

    /**
     * Gets the "standby" element
     */
    boolean getStandby();

    /**
     * Gets (as xml) the "standby" element
     */
    org.apache.xmlbeans.XmlBoolean xgetStandby();

    /**
     * True if has "standby" element
     */
    boolean isSetStandby();

    /**
     * Sets the "standby" element
     */
    void setStandby(boolean standby);

    /**
     * Sets (as xml) the "standby" element
     */
    void xsetStandby(org.apache.xmlbeans.XmlBoolean standby);

    /**
     * Unsets the "standby" element
     */
    void unsetStandby();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * A fresh filter has none of its three flags present, so isSetFailed, isSetPassed and
         * isSetStandby all report false until a matching setter runs.
         */
        public static com.eviware.soapui.config.SecureTileResultFilterConfig newInstance()
        {
            // The cast is needed because the loader's newInstance is declared to return XmlObject;
            // the type argument is what makes the built object implement this interface.
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().newInstance(com.eviware.soapui.config.SecureTileResultFilterConfig.type, null);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig newInstance(XmlOptions options)
        {
            // Passes the caller's XmlOptions to the loader, where the plain form passes null for
            // default behavior.
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().newInstance(com.eviware.soapui.config.SecureTileResultFilterConfig.type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException
        {
            // Parses the string as XML typed as SecureTileResultFilter; text that is not
            // well-formed XML gives XmlException, never a null result.
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.eviware.soapui.config.SecureTileResultFilterConfig.type, null);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            // Same as the single-argument parse, except the caller's options shape how the loader
            // reads the text.
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.eviware.soapui.config.SecureTileResultFilterConfig.type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader reads the file itself, so I/O trouble appears as IOException and bad XML
            // as XmlException, letting callers handle each cause apart.
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SecureTileResultFilterConfig.type, null);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // File parse with caller options; the split between IOException and XmlException is as
            // in the form above.
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(file, com.eviware.soapui.config.SecureTileResultFilterConfig.type, options);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The URL's content is fetched through java.net first, so an unreachable or unreadable
            // source ends in IOException before any XML is checked.
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(u, com.eviware.soapui.config.SecureTileResultFilterConfig.type, null);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(u, com.eviware.soapui.config.SecureTileResultFilterConfig.type, options);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Bytes are handed to the XML parser, which determines the character encoding from the
            // content, such as an XML declaration.
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(is, com.eviware.soapui.config.SecureTileResultFilterConfig.type, null);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(is, com.eviware.soapui.config.SecureTileResultFilterConfig.type, options);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Characters come already decoded by the Reader, so an encoding named in an XML
            // declaration is not used to decode the input.
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(r, com.eviware.soapui.config.SecureTileResultFilterConfig.type, null);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(r, com.eviware.soapui.config.SecureTileResultFilterConfig.type, options);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException
        {
            // Reads events from a caller-supplied StAX reader; only XmlException is declared,
            // because this call does no file or network I/O of its own.
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(sr, com.eviware.soapui.config.SecureTileResultFilterConfig.type, null);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(sr, com.eviware.soapui.config.SecureTileResultFilterConfig.type, options);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException
        {
            // Builds the filter from a DOM node already in memory, so no text parsing or encoding
            // step is involved.
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(node, com.eviware.soapui.config.SecureTileResultFilterConfig.type, null);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException
        {
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(node, com.eviware.soapui.config.SecureTileResultFilterConfig.type, options);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Takes XMLBeans' own XMLInputStream, which is why that API's XMLStreamException is
            // declared beside XmlException.
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(xis, com.eviware.soapui.config.SecureTileResultFilterConfig.type, null);
        }

        public static com.eviware.soapui.config.SecureTileResultFilterConfig parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.eviware.soapui.config.SecureTileResultFilterConfig) XmlBeans.getContextTypeLoader().parse(xis, com.eviware.soapui.config.SecureTileResultFilterConfig.type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Returns a stream that forwards the events of xis while checking them against the
            // SecureTileResultFilter type, so a value such as a non-boolean flag is caught while
            // reading rather than after a filter is built.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.eviware.soapui.config.SecureTileResultFilterConfig.type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same validating wrapper, with the caller's options passed to the loader instead of
            // null.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.eviware.soapui.config.SecureTileResultFilterConfig.type, options);
        }

        /**
         * Private and empty, so the final Factory can be neither instantiated nor extended, and
         * its static methods stay the only way to obtain a filter.
         */
        private Factory()
        {
        } // No instance of this class allowed
    }
}
