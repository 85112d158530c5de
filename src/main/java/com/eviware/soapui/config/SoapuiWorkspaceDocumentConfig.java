/*
 * Gives typed access to an XML document whose single root element is soapuiWorkspace, with that
 * element's content handled as WorkspaceConfig. The static type field ties the interface to its
 * schema type. The nested Factory routes every creation and parse request through XmlBeans'
 * context type loader with that type, then casts the result back to this interface. Option-taking
 * overloads pass the caller's XmlOptions through untouched; the others pass null for default
 * behavior. A typical flow obtains a document from Factory, then uses the accessor methods to read
 * the workspace root, replace it, or add a new one to an empty document.
 */
package com.eviware.soapui.config;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * A document containing one soapuiWorkspace element.
 */
public interface SoapuiWorkspaceDocumentConfig extends XmlObject
{
    /**
     * Evaluated when the interface is first initialized, using this interface's own class loader,
     * whereas the Factory methods use the thread context loader. The type system name and handle
     * have to match the generated schema classes; an exception here makes the first use of the
     * interface fail with ExceptionInInitializerError.
     */
    public final static SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(SoapuiWorkspaceDocumentConfig.class.getClassLoader(),
                    "schemaorg_apache_xmlbeans.system.s013DB3F68B242808F50773BEEBF0685C").resolveHandle("soapuiworkspace42d9doctype");
    
    /**
     * Gets the "soapuiWorkspace" element
     */
    com.eviware.soapui.config.WorkspaceConfig getSoapuiWorkspace();
    
    /**
     * Sets the "soapuiWorkspace" element
     */
    void setSoapuiWorkspace(com.eviware.soapui.config.WorkspaceConfig soapuiWorkspace);
    
    /**
     * Appends and returns a new empty "soapuiWorkspace" element
     */
    com.eviware.soapui.config.WorkspaceConfig addNewSoapuiWorkspace();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    final class Factory
    {
        /**
         * Creates a fresh, empty workspace document with no root element yet;
         * addNewSoapuiWorkspace is the usual next call to start filling it.
         */
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig newInstance()
        {
            // The cast holds only while the context loader yields the class generated for this
            // SchemaType; a second copy of these classes under another class loader can make it
            // throw ClassCastException.
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().newInstance( com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, null );
        }
        
        /**
         * Passes the caller's options to the loader; with null the result matches newInstance().
         */
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig newInstance( XmlOptions options )
        {
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().newInstance( com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, options );
        }
        
        /**
         * Parses the XML text given in the string s.
         */
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( java.lang.String s ) throws XmlException
        {
            // Parses the complete string in one call. Malformed markup, or a root element that
            // does not fit this document type, raises XmlException instead of returning a partial
            // document.
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( s, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, null );
        }
        
        /**
         * The options affect only this parse; null yields the same result as parse(String).
         */
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( java.lang.String s, XmlOptions options )
                throws XmlException
        {
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( s, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, options );
        }
        
        /**
         * Parses the XML read from the file f.
         */
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( java.io.File f ) throws XmlException, IOException
        {
            // Besides XmlException for bad content, this declares IOException for a file that
            // cannot be opened or read.
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( f, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, null );
        }
        
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( java.io.File f, XmlOptions options )
                throws XmlException, IOException
        {
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( f, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, options );
        }
        
        /**
         * Parses the XML read from the URL u.
         */
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( java.net.URL u ) throws XmlException, IOException
        {
            // Reads from the stream the URL opens, so an unreachable address or a missing resource
            // shows up as IOException.
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( u, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, null );
        }
        
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( java.net.URL u, XmlOptions options )
                throws XmlException, IOException
        {
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( u, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, options );
        }
        
        /**
         * Parses the XML read from the input stream is.
         */
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( java.io.InputStream is ) throws XmlException, IOException
        {
            // Reads raw bytes, leaving the parser to take the encoding from the XML declaration.
            // The Reader variants take text that is already decoded.
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( is, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, null );
        }
        
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( java.io.InputStream is, XmlOptions options )
                throws XmlException, IOException
        {
            // Stream parse with caller options; null gives the same result as parse(InputStream).
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( is, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, options );
        }
        
        /**
         * Parses the XML read from the reader r.
         */
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( java.io.Reader r ) throws XmlException, IOException
        {
            // Characters are already decoded by the Reader, so the declared encoding in the XML
            // does not change how they are read.
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( r, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, null );
        }
        
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( java.io.Reader r, XmlOptions options )
                throws XmlException, IOException
        {
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( r, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, options );
        }
        
        /**
         * Parses the XML read from the stream reader sr.
         */
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( javax.xml.stream.XMLStreamReader sr )
                throws XmlException
        {
            // Accepts a StAX reader created by the caller; no IOException is declared, and any
            // failure is reported as XmlException.
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( sr, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, null );
        }
        
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( javax.xml.stream.XMLStreamReader sr,
                XmlOptions options ) throws XmlException
        {
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( sr, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, options );
        }
        
        /**
         * Parses the given DOM node.
         */
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( org.w3c.dom.Node node )
                throws XmlException
        {
            // Builds the document from an existing DOM node rather than text; content that does
            // not fit this document type is refused with XmlException.
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( node, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, null );
        }
        
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( org.w3c.dom.Node node, XmlOptions options )
                throws XmlException
        {
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( node, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, options );
        }
        
        /**
         * Parses the XML read from the input stream xis.
         */
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
                throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Takes the XmlBeans XMLInputStream interface instead of StAX, hence the extra
            // XMLStreamException from that package in the throws clause.
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( xis, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, null );
        }
        
        public static com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis,
                XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig) XmlBeans
                    .getContextTypeLoader().parse( xis, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, options );
        }
        
        /**
         * Wraps the input stream xis in a stream that validates against this type.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Produces a wrapping stream, not a document, so checks against this type run only as
            // the caller pulls events through the returned stream.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Same wrapper with caller options; null gives the same result as the one-argument
            // form.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.eviware.soapui.config.SoapuiWorkspaceDocumentConfig.type, options );
        }
        
        private Factory()
        {
        } // No instance of this class allowed
    }
}
