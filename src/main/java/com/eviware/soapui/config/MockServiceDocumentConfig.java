/*
 * Declares the document-level XmlBeans view whose root child is a mock service configuration, so a
 * complete mock service XML file can be created, parsed and edited as one object. Its Factory
 * mirrors MockServiceConfig.Factory but resolves the document type, so parsing yields this root
 * wrapper. getMockService then reaches the MockServiceConfig beneath it.
 */
package com.eviware.soapui.config;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;

public interface MockServiceDocumentConfig extends XmlObject 
{
    /**
     * Document type from the same compiled type system as MockServiceConfig.type, resolved by its
     * own handle. All Factory methods here pass it to the loader, so results are documents rather
     * than bare mock service elements.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(MockServiceDocumentConfig.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sAE8B293093539D2F5C1F9990F5E3AC60").resolveHandle("mockservice8b87doctype");
    
    /**
     * Returns the root mock service element. A document from Factory.newInstance has none yet, so
     * this may be null until addNewMockService is called.
     */
    MockServiceConfig getMockService();
    
    /**
     * Sets the root mock service content from the given configuration.
     */
    void setMockService(MockServiceConfig config);
    
    /**
     * Creates an empty root mock service element and returns it for filling; the usual way to
     * build a new document is Factory.newInstance() followed by this call.
     */
    MockServiceConfig addNewMockService();
    
    /**
     * Each method passes MockServiceDocumentConfig.type to the context type loader and casts the
     * result, and each overload without XmlOptions passes null so the loader's defaults apply.
     */
    public static final class Factory
    {
        /**
         * Creates an empty document with no root element yet; add one with addNewMockService
         * before reading it.
         */
        public static MockServiceDocumentConfig newInstance() {
          return (MockServiceDocumentConfig) XmlBeans.getContextTypeLoader().newInstance( MockServiceDocumentConfig.type, null ); }
        
        public static MockServiceDocumentConfig newInstance(XmlOptions options) {
          return (MockServiceDocumentConfig) XmlBeans.getContextTypeLoader().newInstance( MockServiceDocumentConfig.type, options ); }
        
        /**
         * Parses a whole XML document held in a string; text the loader cannot parse is reported
         * as XmlException.
         */
        public static MockServiceDocumentConfig parse(String xmlAsString) throws XmlException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( xmlAsString, MockServiceDocumentConfig.type, null ); }
        
        public static MockServiceDocumentConfig parse(String xmlAsString, XmlOptions options) throws XmlException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( xmlAsString, MockServiceDocumentConfig.type, options ); }
        
        /**
         * File and URL overloads also declare IOException, since opening or reading the source can
         * fail before any parsing happens.
         */
        public static MockServiceDocumentConfig parse(java.io.File file) throws XmlException, java.io.IOException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( file, MockServiceDocumentConfig.type, null ); }
        
        public static MockServiceDocumentConfig parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( file, MockServiceDocumentConfig.type, options ); }
        
        public static MockServiceDocumentConfig parse(java.net.URL url) throws XmlException, java.io.IOException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( url, MockServiceDocumentConfig.type, null ); }
        
        public static MockServiceDocumentConfig parse(java.net.URL url, XmlOptions options) throws XmlException, java.io.IOException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( url, MockServiceDocumentConfig.type, options ); }
        
        /**
         * InputStream and Reader sources are read to the end by the loader; closing them remains
         * with the caller who opened them.
         */
        public static MockServiceDocumentConfig parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( is, MockServiceDocumentConfig.type, null ); }
        
        public static MockServiceDocumentConfig parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( is, MockServiceDocumentConfig.type, options ); }
        
        public static MockServiceDocumentConfig parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( r, MockServiceDocumentConfig.type, null ); }
        
        public static MockServiceDocumentConfig parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( r, MockServiceDocumentConfig.type, options ); }
        
        /**
         * Parses from an already positioned XMLStreamReader, so only XmlException is declared, as
         * for the DOM Node overloads below.
         */
        public static MockServiceDocumentConfig parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( sr, MockServiceDocumentConfig.type, null ); }
        
        public static MockServiceDocumentConfig parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( sr, MockServiceDocumentConfig.type, options ); }
        
        public static MockServiceDocumentConfig parse(org.w3c.dom.Node node) throws XmlException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( node, MockServiceDocumentConfig.type, null ); }
        
        public static MockServiceDocumentConfig parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( node, MockServiceDocumentConfig.type, options ); }
        
        /**
         * XMLInputStream sources may also fail with XMLStreamException while events are being
         * read.
         */
        public static MockServiceDocumentConfig parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( xis, MockServiceDocumentConfig.type, null ); }
        
        public static MockServiceDocumentConfig parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (MockServiceDocumentConfig)XmlBeans.getContextTypeLoader().parse( xis, MockServiceDocumentConfig.type, options ); }
        
        /**
         * Wraps the stream so that events passing through it are validated against the document
         * type, instead of parsing into an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, MockServiceDocumentConfig.type, null ); }
        
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, MockServiceDocumentConfig.type, options ); }
        
        private Factory() {
        } // No instance of this class allowed
    }
}
