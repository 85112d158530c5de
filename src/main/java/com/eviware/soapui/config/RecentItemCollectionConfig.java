/*
 * Defines a typed XML view of a recent-items list: one module identifier plus a repeated sequence
 * of item identifiers. Each value can be reached either as a plain String or as an XmlString, the
 * XML-typed object that the x-prefixed methods read and write. Instances come from the nested
 * Factory, empty through newInstance or filled from one of the parse overloads, and every Factory
 * method hands the shared type constant to the XmlBeans context type loader and casts what it
 * returns. Item identifiers are addressed by zero-based position, and the insert, add and remove
 * methods shift the positions of the items that follow.
 */
package com.eviware.soapui.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.List;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface RecentItemCollectionConfig extends XmlObject {
    /**
     * Resolved once, when the interface is initialised, from the schema type system found through
     * this interface's class loader; all Factory methods depend on this value being set.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            RecentItemCollectionConfig.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sAE8B293093539D2F5C1F9990F5E3AC60").resolveHandle(
            "recentitemcollection1244type");

    /**
     * Plain-text value of the module identifier; see xgetModuleId for the XML-typed form.
     */
    String getModuleId();

    /**
     * Returns the module identifier as an XmlString, which keeps its XML identity so it can be
     * edited or validated in place.
     */
    XmlString xgetModuleId();

    void setModuleId(String moduleId);

    void xsetModuleId(XmlString moduleId);

    /**
     * List view of the item identifiers as Strings, in document order.
     */
    List<String> getItemIdList();

    String[] getItemIdArray();

    /**
     * Index runs from 0 to sizeOfItemIdArray() minus one.
     */
    String getItemIdArray(int index);

    /**
     * Same items as getItemIdList, but as XmlString objects instead of their text.
     */
    List<XmlString> xgetItemIdList();

    XmlString[] xgetItemIdArray();

    XmlString xgetItemIdArray(int index);

    int sizeOfItemIdArray();

    /**
     * Replaces every item identifier with the given Strings, so the resulting count equals the
     * array length.
     */
    void setItemIdArray(String[] itemIds);

    void setItemIdArray(int index, String itemId);

    /**
     * Typed counterpart of setItemIdArray, taking XmlString values instead of plain text.
     */
    void xsetItemIdArray(XmlString[] itemIds);

    void xsetItemIdArray(int index, XmlString itemId);

    /**
     * Puts the text at the given position and moves later items up; with items a, b, c, inserting
     * x at 1 gives a, x, b, c.
     */
    void insertItemId(int index, String itemId);

    /**
     * Appends the text after the last item identifier.
     */
    void addItemId(String itemId);

    /**
     * Unlike insertItemId, creates an empty XmlString at the position and returns it for the
     * caller to fill.
     */
    XmlString insertNewItemId(int index);

    XmlString addNewItemId();

    /**
     * Later items move down by one, so indexes captured before the call no longer point at the
     * same items.
     */
    void removeItemId(int index);

    /**
     * Static entry points that bind creation and parsing to this schema type.
     */
    public static final class Factory {
        /**
         * Passes null options, so the loader falls back to its defaults.
         */
        public static RecentItemCollectionConfig newInstance() {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().newInstance(
                    RecentItemCollectionConfig.type, null);
        }

        public static RecentItemCollectionConfig newInstance(XmlOptions options) {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().newInstance(
                    RecentItemCollectionConfig.type, options);
        }

        /**
         * Throws XmlException when the text is not well-formed XML or does not fit this type.
         */
        public static RecentItemCollectionConfig parse(String xmlAsString) throws XmlException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    RecentItemCollectionConfig.type, null);
        }

        public static RecentItemCollectionConfig parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    RecentItemCollectionConfig.type, options);
        }

        public static RecentItemCollectionConfig parse(File file) throws XmlException, IOException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentItemCollectionConfig.type, null);
        }

        public static RecentItemCollectionConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentItemCollectionConfig.type, options);
        }

        public static RecentItemCollectionConfig parse(URL url) throws XmlException, IOException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(url,
                    RecentItemCollectionConfig.type, null);
        }

        public static RecentItemCollectionConfig parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(url,
                    RecentItemCollectionConfig.type, options);
        }

        /**
         * Despite the parameter name, this takes a byte stream, not a file path.
         */
        public static RecentItemCollectionConfig parse(InputStream file) throws XmlException, IOException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentItemCollectionConfig.type, null);
        }

        public static RecentItemCollectionConfig parse(InputStream file, XmlOptions options) throws XmlException,
                IOException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentItemCollectionConfig.type, options);
        }

        public static RecentItemCollectionConfig parse(Reader file) throws XmlException, IOException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentItemCollectionConfig.type, null);
        }

        public static RecentItemCollectionConfig parse(Reader file, XmlOptions options) throws XmlException, IOException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentItemCollectionConfig.type, options);
        }

        public static RecentItemCollectionConfig parse(XMLStreamReader file) throws XmlException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentItemCollectionConfig.type, null);
        }

        public static RecentItemCollectionConfig parse(XMLStreamReader file, XmlOptions options) throws XmlException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentItemCollectionConfig.type, options);
        }

        public static RecentItemCollectionConfig parse(Node file) throws XmlException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentItemCollectionConfig.type, null);
        }

        public static RecentItemCollectionConfig parse(Node file, XmlOptions options) throws XmlException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentItemCollectionConfig.type, options);
        }

        /**
         * Reads from the XmlBeans streaming interface, not the javax.xml.stream reader used by the
         * earlier overloads.
         */
        public static RecentItemCollectionConfig parse(XMLInputStream file) throws XmlException, XMLStreamException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentItemCollectionConfig.type, null);
        }

        public static RecentItemCollectionConfig parse(XMLInputStream file, XmlOptions options) throws XmlException,
                XMLStreamException {
            return (RecentItemCollectionConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentItemCollectionConfig.type, options);
        }

        /**
         * Wraps the stream so each event is checked against this type as it passes through.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, RecentItemCollectionConfig.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XMLStreamException, XmlException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, RecentItemCollectionConfig.type, options);
        }

        /**
         * Private so the holder of static methods cannot be instantiated.
         */
        private Factory() {
        }
    }
}
