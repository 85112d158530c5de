/*
 * Gives typed access to an XML document whose one root element is soapuiSettings, with that
 * element's content exposed as SettingsConfig. The static type field binds the interface to a
 * schema type from a compiled XmlBeans type system. Every Factory method hands that same type to
 * the context type loader, which builds or parses the document, and the result is cast back to
 * this interface. Each overload that takes XmlOptions forwards them unchanged, while its shorter
 * twin passes null so XmlBeans uses its defaults. Callers get a document from Factory first, then
 * read, replace or create the root through the three accessors.
 */
package com.eviware.soapui.config;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one soapuiSettings element.
 */
public interface SoapuiSettingsDocumentConfig extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized, through the class loader that loaded this
     * interface rather than the thread context loader used by Factory. The type system name and
     * handle must match the compiled schema classes; if resolution throws, the first use of the
     * interface fails with ExceptionInInitializerError.
     */
    public final static SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(SoapuiSettingsDocumentConfig.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s013DB3F68B242808F50773BEEBF0685C").resolveHandle("soapuisettings06c1doctype");
    
    /**
     * Gets the "soapuiSettings" element
     */
    com.eviware.soapui.config.SettingsConfig getSoapuiSettings();
    
    /**
     * Sets the "soapuiSettings" element
     */
    void setSoapuiSettings(com.eviware.soapui.config.SettingsConfig soapuiSettings);
    
    /**
     * Appends and returns a new empty "soapuiSettings" element
     */
    com.eviware.soapui.config.SettingsConfig addNewSoapuiSettings();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory
    {
        /**
         * Builds an empty document of this type in memory with no root element yet, so callers
         * usually follow with addNewSoapuiSettings before filling in settings.
         */
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig newInstance()
        {
            // The cast relies on the context loader returning the class generated for this exact
            // SchemaType. If the thread's context class loader sees a different copy of these
            // classes, the cast can throw ClassCastException.
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().newInstance( com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, null );
        }
        
        /**
         * Hands the caller's options to the loader; passing null gives exactly what newInstance()
         * returns.
         */
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig newInstance( XmlOptions options )
        {
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().newInstance( com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, options );
        }
        
        /**
         * Parses the XML text given in the string s.
         */
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( java.lang.String s ) throws XmlException
        {
            // Parses the whole string in one call. Malformed XML, or a root that does not fit this
            // document type, is thrown as XmlException, so no partly built document is ever
            // returned.
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( s, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, null );
        }
        
        /**
         * The options apply to this parse only; a null argument gives the same result as
         * parse(String).
         */
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( java.lang.String s, XmlOptions options )
                throws XmlException
        {
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( s, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, options );
        }
        
        /**
         * Parses the XML read from the file f.
         */
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( java.io.File f ) throws XmlException, IOException
        {
            // Unlike the string form, this also declares IOException for a file that cannot be
            // opened or read, kept apart from XmlException, which covers content errors.
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( f, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, null );
        }
        
        /**
         * Same file parse with caller options; null here matches parse(File).
         */
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( java.io.File f, XmlOptions options )
                throws XmlException, IOException
        {
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( f, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, options );
        }
        
        /**
         * Parses the XML read from the URL u.
         */
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( java.net.URL u ) throws XmlException, IOException
        {
            // Reads the document from the stream the URL opens, so a failed connection or a
            // missing resource surfaces as IOException.
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( u, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, null );
        }
        
        /**
         * Same URL parse with caller options; null here matches parse(URL).
         */
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( java.net.URL u, XmlOptions options )
                throws XmlException, IOException
        {
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( u, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, options );
        }
        
        /**
         * Parses the XML read from the input stream is.
         */
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( java.io.InputStream is ) throws XmlException, IOException
        {
            // Takes raw bytes, so the parser picks the character encoding from the XML
            // declaration. The Reader overloads below instead take characters that are already
            // decoded.
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( is, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, null );
        }
        
        /**
         * Same stream parse with caller options; null here matches parse(InputStream).
         */
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( java.io.InputStream is, XmlOptions options )
                throws XmlException, IOException
        {
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( is, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, options );
        }
        
        /**
         * Parses the XML read from the reader r.
         */
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( java.io.Reader r ) throws XmlException, IOException
        {
            // The characters arrive already decoded, so an encoding named in the XML declaration
            // does not change how this input is read.
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( r, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, null );
        }
        
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( java.io.Reader r, XmlOptions options )
                throws XmlException, IOException
        {
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( r, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, options );
        }
        
        /**
         * Parses the XML read from the stream reader sr.
         */
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( javax.xml.stream.XMLStreamReader sr )
                throws XmlException
        {
            // Takes a StAX reader the caller has already created, so no IOException is declared
            // here and problems are reported as XmlException.
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( sr, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, null );
        }
        
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( javax.xml.stream.XMLStreamReader sr,
                XmlOptions options ) throws XmlException
        {
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( sr, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, options );
        }
        
        /**
         * Parses the given DOM node.
         */
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( org.w3c.dom.Node node )
                throws XmlException
        {
            // Builds the document from an existing DOM tree instead of text. A node whose content
            // does not match this document type is rejected with XmlException.
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( node, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, null );
        }
        
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( org.w3c.dom.Node node, XmlOptions options )
                throws XmlException
        {
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( node, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, options );
        }
        
        /**
         * Parses the XML read from the input stream xis.
         */
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Uses the XmlBeans XMLInputStream interface rather than StAX, which is why the
            // XMLStreamException from that package is declared alongside XmlException.
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( xis, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, null );
        }
        
        public static com.eviware.soapui.config.SoapuiSettingsDocumentConfig parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.eviware.soapui.config.SoapuiSettingsDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( xis, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, options );
        }
        
        /**
         * Wraps the input stream xis in a stream that validates against this type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Returns a wrapped stream rather than a document, so the content is checked against
            // this type only as the caller reads events from it.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same wrapping with caller options; null here matches the one-argument form.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.config.SoapuiSettingsDocumentConfig.type, options );
        }
        
        private Factory()
        {
        } // No instance of this class allowed
    }
}
