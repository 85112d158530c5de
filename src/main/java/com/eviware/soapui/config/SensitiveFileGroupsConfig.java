/*
 * Declares a typed XmlBeans view of an XML element holding a repeatable, ordered sequence of
 * sensitiveFile entries, each typed as SensitiveFileGroupConfig. The static type field binds the
 * interface to one schema type in a compiled XmlBeans type system. Every Factory method hands that
 * same type to the context type loader, so creating, parsing and stream validation all work
 * against one schema definition. Callers get an instance from Factory, then read or edit entries
 * through the indexed accessors, whose indices are positions counted by sizeOfSensitiveFileArray.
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
 * Extending XmlObject gives instances the generic XmlBeans operations, such as validation, cursors
 * and saving to text, besides the accessors declared here.
 */
public interface SensitiveFileGroupsConfig extends XmlObject {
  /**
   * Resolved once, when the interface is initialized: the type system is looked up by name through
   * this interface's own class loader, then the handle picks one type inside it. All Factory
   * methods pass this field on, so changing it changes what every one of them creates and accepts.
   */
  public static final org.apache.xmlbeans.SchemaType type =
      (org.apache.xmlbeans.SchemaType) XmlBeans
          .typeSystemForClassLoader(
              SensitiveFileGroupsConfig.class.getClassLoader(),
              "schemaorg_apache_xmlbeans.system.s013DB3F68B242808F50773BEEBF0685C")
          .resolveHandle("sensitivefilegroupse81ctype");

  /**
   * The list getter and the array getter expose the same sensitiveFile entries, in the order they
   * appear in the XML.
   */
  java.util.List<SensitiveFileGroupConfig> getSensitiveFileList();

  SensitiveFileGroupConfig[] getSensitiveFileArray();

  /**
   * Index i counts from zero, so with three entries the valid positions are 0, 1 and 2, matching a
   * sizeOfSensitiveFileArray of 3.
   */
  SensitiveFileGroupConfig getSensitiveFileArray(int i);

  int sizeOfSensitiveFileArray();

  /**
   * Replaces the whole sequence with the given entries, while the indexed overload below
   * overwrites only the entry at position i and leaves the count unchanged.
   */
  void setSensitiveFileArray(SensitiveFileGroupConfig[] sensitiveFileArray);

  void setSensitiveFileArray(int i, SensitiveFileGroupConfig sensitiveFile);

  /**
   * Creates an empty entry at position i and returns it for filling in, where addNewSensitiveFile
   * does the same at the end. With entries at 0 and 1, inserting at 1 puts the new entry at 1 and
   * moves the old second entry to 2.
   */
  SensitiveFileGroupConfig insertNewSensitiveFile(int i);

  SensitiveFileGroupConfig addNewSensitiveFile();

  /**
   * Removing at i shortens the sequence by one, so any index held for a later entry drops by one;
   * when deleting several, go from the highest index down.
   */
  void removeSensitiveFile(int i);

  /**
   * Static entry points that build or read instances; each input source has a pair of overloads,
   * and the one without XmlOptions passes null so the loader's defaults apply.
   */
  public static final class Factory {
    /**
     * Gives a new instance with no sensitiveFile entries, ready for addNewSensitiveFile.
     */
    public static SensitiveFileGroupsConfig newInstance() {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().newInstance(
              SensitiveFileGroupsConfig.type, null);
    }

    public static SensitiveFileGroupsConfig newInstance(XmlOptions options) {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().newInstance(SensitiveFileGroupsConfig.type,
              options);
    }

    /**
     * Reads the whole string as XML and types the result with this interface's schema type; badly
     * formed XML comes back as XmlException.
     */
    public static SensitiveFileGroupsConfig parse(String xmlAsString)
        throws XmlException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(xmlAsString,
              SensitiveFileGroupsConfig.type, null);
    }

    public static SensitiveFileGroupsConfig parse(String xmlAsString,
                                                  XmlOptions options) throws XmlException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(xmlAsString,
              SensitiveFileGroupsConfig.type, options);
    }

    /**
     * The File, URL, InputStream and Reader overloads also declare IOException, because reading
     * the source can fail before any XML is seen.
     */
    public static SensitiveFileGroupsConfig parse(java.io.File file)
        throws XmlException, IOException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(file, SensitiveFileGroupsConfig.type,
              null);
    }

    public static SensitiveFileGroupsConfig parse(java.io.File file,
                                                  XmlOptions options) throws XmlException, IOException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(file, SensitiveFileGroupsConfig.type,
              options);
    }

    public static SensitiveFileGroupsConfig parse(java.net.URL u)
        throws XmlException, IOException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(u, SensitiveFileGroupsConfig.type,
              null);
    }

    public static SensitiveFileGroupsConfig parse(java.net.URL u,
                                                  XmlOptions options) throws XmlException, IOException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(u, SensitiveFileGroupsConfig.type,
              options);
    }

    public static SensitiveFileGroupsConfig parse(java.io.InputStream is)
        throws XmlException, IOException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(is, SensitiveFileGroupsConfig.type,
              null);
    }

    public static SensitiveFileGroupsConfig parse(java.io.InputStream is,
                                                  XmlOptions options) throws XmlException, IOException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(is, SensitiveFileGroupsConfig.type,
              options);
    }

    public static SensitiveFileGroupsConfig parse(java.io.Reader r)
        throws XmlException, IOException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(r, SensitiveFileGroupsConfig.type,
              null);
    }

    public static SensitiveFileGroupsConfig parse(java.io.Reader r,
                                                  XmlOptions options) throws XmlException, IOException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(r, SensitiveFileGroupsConfig.type,
              options);
    }

    public static SensitiveFileGroupsConfig parse(javax.xml.stream.XMLStreamReader sr)
        throws XmlException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(sr, SensitiveFileGroupsConfig.type,
              null);
    }

    public static SensitiveFileGroupsConfig parse(
        javax.xml.stream.XMLStreamReader sr, XmlOptions options)
        throws XmlException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(sr, SensitiveFileGroupsConfig.type,
              options);
    }

    public static SensitiveFileGroupsConfig parse(Node node)
        throws XmlException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(node, SensitiveFileGroupsConfig.type,
              null);
    }

    public static SensitiveFileGroupsConfig parse(Node node, XmlOptions options)
        throws XmlException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(node, SensitiveFileGroupsConfig.type,
              options);
    }

    /**
     * These overloads take the XmlBeans XMLInputStream type rather than a javax.xml.stream reader,
     * and so also declare its XMLStreamException.
     */
    public static SensitiveFileGroupsConfig parse(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws XmlException, XMLStreamException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(xis, SensitiveFileGroupsConfig.type,
              null);
    }

    public static SensitiveFileGroupsConfig parse(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
        throws XmlException, XMLStreamException {
      return (SensitiveFileGroupsConfig) XmlBeans
          .getContextTypeLoader().parse(xis, SensitiveFileGroupsConfig.type,
              options);
    }

    /**
     * Wraps the given stream so that the events passing through are checked against this schema
     * type as they are read; it yields a stream, not a typed object.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans
          .getContextTypeLoader()
          .newValidatingXMLInputStream(xis,
              SensitiveFileGroupsConfig.type, null);
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
        org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans
          .getContextTypeLoader()
          .newValidatingXMLInputStream(xis,
              SensitiveFileGroupsConfig.type, options);
    }

    private Factory() {
    } // No instance of this class allowed
  }
}
