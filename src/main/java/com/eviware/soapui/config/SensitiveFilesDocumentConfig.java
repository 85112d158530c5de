/*
 * Declares the typed XmlBeans document whose single root element, sensitiveFiles, holds a
 * SensitiveFileGroupsConfig. Data flows from a Factory call that creates or parses the document,
 * to getSensitiveFiles for the root content, then to that object's sensitiveFile entries typed as
 * SensitiveFileGroupConfig. The static type field resolves the document type from the same
 * compiled type system name as the sibling config interfaces, and every Factory method passes that
 * field to the context type loader. A freshly created document has no root yet, so
 * addNewSensitiveFiles must come before any group is added.
 */
package com.eviware.soapui.config;

import java.io.IOException;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML document.
 * This is a document type.
 */
public interface SensitiveFilesDocumentConfig extends XmlObject {
  /**
   * Resolved once at interface initialization through this interface's class loader and one handle
   * within the type system; each Factory method below forwards it unchanged.
   */
  public static final org.apache.xmlbeans.SchemaType type =
      (org.apache.xmlbeans.SchemaType) XmlBeans
          .typeSystemForClassLoader(
              SensitiveFilesDocumentConfig.class.getClassLoader(),
              "schemaorg_apache_xmlbeans.system.s013DB3F68B242808F50773BEEBF0685C")
          .resolveHandle("sensitivefilese9ffdoctype");

  /**
   * Gets the "sensitiveFiles" element
   */
  SensitiveFileGroupsConfig getSensitiveFiles();

  /**
   * Sets the "sensitiveFiles" element
   */
  void setSensitiveFiles(SensitiveFileGroupsConfig sensitiveFiles);

  /**
   * Appends and returns a new empty "sensitiveFiles" element
   */
  SensitiveFileGroupsConfig addNewSensitiveFiles();

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */

  public static final class Factory {
    /**
     * The new document has no sensitiveFiles root yet, so call addNewSensitiveFiles on it before
     * reading or adding groups, since getSensitiveFiles has no element to return until then.
     */
    public static SensitiveFilesDocumentConfig newInstance() {
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().newInstance(SensitiveFilesDocumentConfig.type,
              null);
    }

    /**
     * Same as the no-argument form, but the given XmlOptions control how the empty document is
     * built; null falls back to the loader's defaults.
     */
    public static SensitiveFilesDocumentConfig newInstance(XmlOptions options) {
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().newInstance(SensitiveFilesDocumentConfig.type,
              options);
    }

    /**
     * Parses the XML file contained by the String.
     */
    public static SensitiveFilesDocumentConfig parse(String xmlAsString)
        throws XmlException {
      // Since this is a document type, parsing treats the XML as a whole document and expects its
      // root element to be sensitiveFiles; badly formed text is reported through XmlException.
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(xmlAsString,
              SensitiveFilesDocumentConfig.type, null);
    }

    /**
     * Each input source has an overload that takes XmlOptions to tune parsing; the forms without
     * it forward null.
     */
    public static SensitiveFilesDocumentConfig parse(String xmlAsString,
                                                     XmlOptions options) throws XmlException {
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(xmlAsString,
              SensitiveFilesDocumentConfig.type, options);
    }

    /**
     * Parses the XML file contained by the File.
     */
    public static SensitiveFilesDocumentConfig parse(java.io.File file)
        throws XmlException, IOException {
      // File, URL, InputStream and Reader sources can fail while being read, so these overloads
      // declare IOException as well as XmlException.
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(file,
              SensitiveFilesDocumentConfig.type, null);
    }

    public static SensitiveFilesDocumentConfig parse(java.io.File file,
                                                     XmlOptions options) throws XmlException, IOException {
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(file,
              SensitiveFilesDocumentConfig.type, options);
    }

    /**
     * Parses the XML file contained by the URL.
     */
    public static SensitiveFilesDocumentConfig parse(java.net.URL u)
        throws XmlException, IOException {
      // The URL is opened and read by the loader itself, so failures reaching the resource come
      // back as IOException.
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(u,
              SensitiveFilesDocumentConfig.type, null);
    }

    public static SensitiveFilesDocumentConfig parse(java.net.URL u,
                                                     XmlOptions options) throws XmlException, IOException {
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(u,
              SensitiveFilesDocumentConfig.type, options);
    }

    /**
     * Parses the XML file contained by the InputSteam.
     */
    public static SensitiveFilesDocumentConfig parse(java.io.InputStream is)
        throws XmlException, IOException {
      // Reads bytes, so the loader works out the character encoding, unlike the Reader overload,
      // which receives characters already decoded.
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(is,
              SensitiveFilesDocumentConfig.type, null);
    }

    public static SensitiveFilesDocumentConfig parse(java.io.InputStream is,
                                                     XmlOptions options) throws XmlException, IOException {
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(is,
              SensitiveFilesDocumentConfig.type, options);
    }

    /**
     * Parses the XML file contained by the Reader.
     */
    public static SensitiveFilesDocumentConfig parse(java.io.Reader r)
        throws XmlException, IOException {
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(r,
              SensitiveFilesDocumentConfig.type, null);
    }

    public static SensitiveFilesDocumentConfig parse(java.io.Reader r,
                                                     XmlOptions options) throws XmlException, IOException {
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(r,
              SensitiveFilesDocumentConfig.type, options);
    }

    /**
     * Parses the XML file contained by the XMLStreamReader.
     */
    public static SensitiveFilesDocumentConfig parse(javax.xml.stream.XMLStreamReader sr)
        throws XmlException {
      // Reads from a StAX XMLStreamReader; only XmlException is declared, because stream errors
      // reach the caller wrapped in it.
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(sr,
              SensitiveFilesDocumentConfig.type, null);
    }

    public static SensitiveFilesDocumentConfig parse(
        javax.xml.stream.XMLStreamReader sr, XmlOptions options)
        throws XmlException {
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(sr,
              SensitiveFilesDocumentConfig.type, options);
    }

    /**
     * Parses the XML file contained by the Node.
     */
    public static SensitiveFilesDocumentConfig parse(Node node)
        throws XmlException {
      // Types an existing DOM node as this document instead of reading raw text, which avoids
      // serializing a tree that is already in memory.
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(node,
              SensitiveFilesDocumentConfig.type, null);
    }

    public static SensitiveFilesDocumentConfig parse(Node node,
                                                     XmlOptions options) throws XmlException {
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(node,
              SensitiveFilesDocumentConfig.type, options);
    }

    /**
     * Accepts the XmlBeans XMLInputStream type rather than the javax.xml.stream reader, and so
     * also declares its XMLStreamException.
     */
    public static SensitiveFilesDocumentConfig parse(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws XmlException, XMLStreamException {
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(xis,
              SensitiveFilesDocumentConfig.type, null);
    }

    public static SensitiveFilesDocumentConfig parse(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
        throws XmlException, XMLStreamException {
      return (SensitiveFilesDocumentConfig) XmlBeans
          .getContextTypeLoader().parse(xis,
              SensitiveFilesDocumentConfig.type, options);
    }

    /**
     * Instead of building a document, this wraps the given stream so each event is checked against
     * the document type as it passes through.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans
          .getContextTypeLoader()
          .newValidatingXMLInputStream(xis,
              SensitiveFilesDocumentConfig.type, null);
    }

    /**
     * Same wrapping, with XmlOptions to adjust validation; the overload above passes null here.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans
          .getContextTypeLoader()
          .newValidatingXMLInputStream(xis,
              SensitiveFilesDocumentConfig.type, options);
    }

    private Factory() {
    } // No instance of this class allowed
  }
}
