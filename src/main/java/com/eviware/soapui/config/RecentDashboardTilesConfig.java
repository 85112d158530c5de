/*
 * Defines a typed XML view of a collection of recent dashboard tiles, each held as a repeated
 * DashboardTileConfig element. Callers get an instance through the nested Factory, either empty
 * from newInstance or filled from one of the parse overloads, and then read or edit the tile
 * elements by index or as a whole. Every Factory method passes the shared type constant to the
 * XmlBeans context type loader and casts the result, so the one schema type resolved when the
 * interface is initialised governs creation, parsing and validation alike.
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
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface RecentDashboardTilesConfig extends XmlObject {
    /**
     * Resolved once, when the interface is initialised, by loading the named schema type system
     * through this interface's own class loader and looking up the handle within it; if either
     * lookup fails, initialisation fails and no Factory call can run.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            RecentDashboardTilesConfig.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sAE8B293093539D2F5C1F9990F5E3AC60").resolveHandle(
            "recentdashboardtiles5f04type");

    /**
     * List form of the repeated tile elements, for callers that want collection operations instead
     * of index arithmetic.
     */
    List<DashboardTileConfig> getRecentDashboardTileList();

    /**
     * Array form of the same tile elements; its length matches sizeOfRecentDashboardTileArray at
     * the time of the call.
     */
    DashboardTileConfig[] getRecentDashboardTileArray();

    /**
     * Index is the zero-based position among the tile elements, so valid values run from 0 to
     * sizeOfRecentDashboardTileArray() minus one.
     */
    DashboardTileConfig getRecentDashboardTileArray(int index);

    int sizeOfRecentDashboardTileArray();

    /**
     * Replaces the whole run of tile elements with the given array, so a shorter array drops the
     * trailing tiles.
     */
    void setRecentDashboardTileArray(DashboardTileConfig[] tiles);

    void setRecentDashboardTileArray(int index, DashboardTileConfig tile);

    /**
     * Creates an empty tile at the given position and shifts later tiles up by one; with three
     * tiles, inserting at 1 leaves the old second tile at index 2.
     */
    DashboardTileConfig insertNewRecentDashboardTile(int index);

    /**
     * Appends an empty tile after the last one and returns it so the caller can fill it in place.
     */
    DashboardTileConfig addNewRecentDashboardTile();

    /**
     * Later tiles shift down by one, so callers removing several tiles in a loop should go from
     * the highest index downward.
     */
    void removeRecentDashboardTile(int index);

    /**
     * Static entry points that tie creation and parsing to this schema type, so a caller never
     * passes the type by hand.
     */
    public static final class Factory {
        /**
         * Null options make the loader use its defaults.
         */
        public static RecentDashboardTilesConfig newInstance() {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().newInstance(
                    RecentDashboardTilesConfig.type, null);
        }

        public static RecentDashboardTilesConfig newInstance(XmlOptions options) {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().newInstance(
                    RecentDashboardTilesConfig.type, options);
        }

        /**
         * Throws XmlException when the text is not well-formed XML or cannot be read as this type.
         */
        public static RecentDashboardTilesConfig parse(String xmlAsString) throws XmlException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    RecentDashboardTilesConfig.type, null);
        }

        public static RecentDashboardTilesConfig parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(xmlAsString,
                    RecentDashboardTilesConfig.type, options);
        }

        public static RecentDashboardTilesConfig parse(File file) throws XmlException, IOException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentDashboardTilesConfig.type, null);
        }

        public static RecentDashboardTilesConfig parse(File file, XmlOptions options) throws XmlException, IOException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentDashboardTilesConfig.type, options);
        }

        public static RecentDashboardTilesConfig parse(URL url) throws XmlException, IOException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(url,
                    RecentDashboardTilesConfig.type, null);
        }

        public static RecentDashboardTilesConfig parse(URL url, XmlOptions options) throws XmlException, IOException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(url,
                    RecentDashboardTilesConfig.type, options);
        }

        /**
         * The parameter is a byte stream despite its name; the loader reads it for XML content.
         */
        public static RecentDashboardTilesConfig parse(InputStream file) throws XmlException, IOException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentDashboardTilesConfig.type, null);
        }

        public static RecentDashboardTilesConfig parse(InputStream file, XmlOptions options) throws XmlException,
                IOException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentDashboardTilesConfig.type, options);
        }

        public static RecentDashboardTilesConfig parse(Reader file) throws XmlException, IOException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentDashboardTilesConfig.type, null);
        }

        public static RecentDashboardTilesConfig parse(Reader file, XmlOptions options) throws XmlException, IOException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentDashboardTilesConfig.type, options);
        }

        public static RecentDashboardTilesConfig parse(XMLStreamReader file) throws XmlException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentDashboardTilesConfig.type, null);
        }

        public static RecentDashboardTilesConfig parse(XMLStreamReader file, XmlOptions options) throws XmlException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentDashboardTilesConfig.type, options);
        }

        public static RecentDashboardTilesConfig parse(Node file) throws XmlException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentDashboardTilesConfig.type, null);
        }

        public static RecentDashboardTilesConfig parse(Node file, XmlOptions options) throws XmlException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentDashboardTilesConfig.type, options);
        }

        /**
         * Reads from the XmlBeans streaming interface rather than the javax.xml.stream reader
         * accepted above.
         */
        public static RecentDashboardTilesConfig parse(XMLInputStream file) throws XmlException, XMLStreamException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentDashboardTilesConfig.type, null);
        }

        public static RecentDashboardTilesConfig parse(XMLInputStream file, XmlOptions options) throws XmlException,
                XMLStreamException {
            return (RecentDashboardTilesConfig) XmlBeans.getContextTypeLoader().parse(file,
                    RecentDashboardTilesConfig.type, options);
        }

        /**
         * Wraps the given stream so its events are checked against this type as they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException,
                XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, RecentDashboardTilesConfig.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options)
                throws XMLStreamException, XmlException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, RecentDashboardTilesConfig.type, options);
        }

        /**
         * Private so the holder of static methods cannot be instantiated.
         */
        private Factory() {
        }
    }
}
