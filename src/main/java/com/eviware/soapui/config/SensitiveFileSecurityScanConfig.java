/*
 * Declares a typed XmlBeans view of an element whose content is a repeatable, ordered sequence of
 * sensitiveFile entries, each typed as SensitiveFileConfig and not as the group type used by
 * SensitiveFileGroupsConfig. Its static type field resolves a schema type from the same compiled
 * type system name that the sibling config interfaces use, so all of them share one set of schema
 * definitions. Factory methods create, parse or validate against that type, and the returned
 * object is then edited in place through the indexed sensitiveFile accessors, whose positions run
 * from zero to sizeOfSensitiveFileArray minus one.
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
 * As an XmlObject, an instance can also be validated, saved or walked with a cursor through the
 * standard XmlBeans API, alongside the sensitiveFile accessors.
 */
public interface SensitiveFileSecurityScanConfig extends XmlObject {
  /**
   * Looked up when the interface is first initialized, through the class loader that loaded this
   * interface, then narrowed to one type by its handle; every Factory overload depends on this
   * value.
   */
  public static final org.apache.xmlbeans.SchemaType type =
      (org.apache.xmlbeans.SchemaType) XmlBeans
          .typeSystemForClassLoader(
              SensitiveFileSecurityScanConfig.class.getClassLoader(),
              "schemaorg_apache_xmlbeans.system.s013DB3F68B242808F50773BEEBF0685C")
          .resolveHandle("sensitivefilesecurityscan9ff3type");

  /**
   * Both getters present the same sensitiveFile entries in XML order; pick the list form for a
   * collection view and the array form when an array is wanted.
   */
  java.util.List<SensitiveFileConfig> getSensitiveFileList();

  SensitiveFileConfig[] getSensitiveFileArray();

  /**
   * Position i is zero-based: with two entries, 0 is the first and 1 the last, and
   * sizeOfSensitiveFileArray reports 2.
   */
  SensitiveFileConfig getSensitiveFileArray(int i);

  int sizeOfSensitiveFileArray();

  /**
   * The array form swaps in a complete new sequence, so passing an empty array leaves no
   * sensitiveFile entries, while the indexed form changes one slot only.
   */
  void setSensitiveFileArray(SensitiveFileConfig[] sensitiveFileArray);

  void setSensitiveFileArray(int i, SensitiveFileConfig sensitiveFile);

  /**
   * Creates and returns a blank entry placed at position i, pushing the entry that was there and
   * those after it one place later, while addNewSensitiveFile appends at the end.
   */
  SensitiveFileConfig insertNewSensitiveFile(int i);

  SensitiveFileConfig addNewSensitiveFile();

  /**
   * Later entries shift down by one after a removal, so indices read before the call no longer
   * point at the same entries.
   */
  void removeSensitiveFile(int i);

  /**
   * Holds only static creation and parsing methods; for each input kind the overload without
   * XmlOptions forwards null to use the loader's defaults.
   */
  public static final class Factory {
    /**
     * Yields a fresh instance with an empty sensitiveFile sequence, to be filled through
     * addNewSensitiveFile or insertNewSensitiveFile.
     */
    public static SensitiveFileSecurityScanConfig newInstance() {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().newInstance(
              SensitiveFileSecurityScanConfig.type, null);
    }

    public static SensitiveFileSecurityScanConfig newInstance(
        XmlOptions options) {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().newInstance(
              SensitiveFileSecurityScanConfig.type, options);
    }

    /**
     * Reads the string as XML typed by this interface's schema type, and reports badly formed
     * input through XmlException.
     */
    public static SensitiveFileSecurityScanConfig parse(String xmlAsString)
        throws XmlException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(xmlAsString,
              SensitiveFileSecurityScanConfig.type, null);
    }

    public static SensitiveFileSecurityScanConfig parse(String xmlAsString,
                                                        XmlOptions options) throws XmlException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(xmlAsString,
              SensitiveFileSecurityScanConfig.type, options);
    }

    /**
     * Sources read from the file system, a URL, a byte stream or a character stream also declare
     * IOException, since the read itself can fail before parsing.
     */
    public static SensitiveFileSecurityScanConfig parse(java.io.File file)
        throws XmlException, IOException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(file,
              SensitiveFileSecurityScanConfig.type, null);
    }

    public static SensitiveFileSecurityScanConfig parse(java.io.File file,
                                                        XmlOptions options) throws XmlException, IOException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(file,
              SensitiveFileSecurityScanConfig.type, options);
    }

    public static SensitiveFileSecurityScanConfig parse(java.net.URL u)
        throws XmlException, IOException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(u,
              SensitiveFileSecurityScanConfig.type, null);
    }

    public static SensitiveFileSecurityScanConfig parse(java.net.URL u,
                                                        XmlOptions options) throws XmlException, IOException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(u,
              SensitiveFileSecurityScanConfig.type, options);
    }

    public static SensitiveFileSecurityScanConfig parse(java.io.InputStream is)
        throws XmlException, IOException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(is,
              SensitiveFileSecurityScanConfig.type, null);
    }

    public static SensitiveFileSecurityScanConfig parse(java.io.InputStream is,
                                                        XmlOptions options) throws XmlException, IOException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(is,
              SensitiveFileSecurityScanConfig.type, options);
    }

    public static SensitiveFileSecurityScanConfig parse(java.io.Reader r)
        throws XmlException, IOException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(r,
              SensitiveFileSecurityScanConfig.type, null);
    }

    public static SensitiveFileSecurityScanConfig parse(java.io.Reader r,
                                                        XmlOptions options) throws XmlException, IOException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(r,
              SensitiveFileSecurityScanConfig.type, options);
    }

    public static SensitiveFileSecurityScanConfig parse(javax.xml.stream.XMLStreamReader sr)
        throws XmlException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(sr,
              SensitiveFileSecurityScanConfig.type, null);
    }

    public static SensitiveFileSecurityScanConfig parse(
        javax.xml.stream.XMLStreamReader sr, XmlOptions options)
        throws XmlException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(sr,
              SensitiveFileSecurityScanConfig.type, options);
    }

    /**
     * Types an existing DOM node with this schema type instead of reading raw text.
     */
    public static SensitiveFileSecurityScanConfig parse(Node node)
        throws XmlException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(node,
              SensitiveFileSecurityScanConfig.type, null);
    }

    public static SensitiveFileSecurityScanConfig parse(Node node,
                                                        XmlOptions options) throws XmlException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(node,
              SensitiveFileSecurityScanConfig.type, options);
    }

    /**
     * Reads from the XmlBeans XMLInputStream type, which is why XMLStreamException is declared
     * here in addition to XmlException.
     */
    public static SensitiveFileSecurityScanConfig parse(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws XmlException, XMLStreamException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(xis,
              SensitiveFileSecurityScanConfig.type, null);
    }

    public static SensitiveFileSecurityScanConfig parse(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
        throws XmlException, XMLStreamException {
      return (SensitiveFileSecurityScanConfig) XmlBeans
          .getContextTypeLoader().parse(xis,
              SensitiveFileSecurityScanConfig.type, options);
    }

    /**
     * Returns a stream that checks events against this schema type as they pass through, for
     * callers that consume a stream rather than a typed object.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans
          .getContextTypeLoader()
          .newValidatingXMLInputStream(xis,
              SensitiveFileSecurityScanConfig.type, null);
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans
          .getContextTypeLoader()
          .newValidatingXMLInputStream(xis,
              SensitiveFileSecurityScanConfig.type, options);
    }

    private Factory() {
    } // No instance of this class allowed
  }
}
