/*
 * Represents a driversType complex type whose content is an ordered sequence of "driver" elements,
 * each a DriverConfigConfig. The sequence can be read as a List, as a full array or one entry at a
 * time by index, and sizeOfDriverArray gives its length. It can be changed by replacing the whole
 * array, replacing one entry, inserting or appending a new empty driver, or removing one. Indexes
 * count from 0 in document order: with three drivers, insertNewDriver(1) returns a new empty
 * driver at index 1, the former entries 1 and 2 move to 2 and 3, and sizeOfDriverArray then
 * returns 4. The returned empty driver is then filled through setName and
 * setConnectionTemplateString. Each Factory method passes the type field to the context type
 * loader and casts the result to this interface.
 */
package com.eviware.soapui.config;

import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML driversType.
 *
 * This is a complex type.
 */
public interface DriversTypeConfig extends XmlObject {
    /**
     * Interface fields are implicitly static and final, so this lookup runs once, at interface
     * initialization, and every Factory method shares it. The type system is found through this
     * interface's class loader, resolveHandle selects the entry, and the cast requires that entry
     * to be a SchemaType.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(DriversTypeConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sAE8B293093539D2F5C1F9990F5E3AC60")
            .resolveHandle("driverstype2f7dtype");


    /**
     * Gets a List of "driver" elements
     */
    List<com.eviware.soapui.config.DriverConfigConfig> getDriverList();


    /**
     * Gets array of all "driver" elements
     */
    com.eviware.soapui.config.DriverConfigConfig[] getDriverArray();


    /**
     * Gets ith "driver" element
     */
    com.eviware.soapui.config.DriverConfigConfig getDriverArray(int i);


    /**
     * Returns number of "driver" element
     */
    int sizeOfDriverArray();


    /**
     * Sets array of all "driver" element
     */
    void setDriverArray(com.eviware.soapui.config.DriverConfigConfig[] driverArray);


    /**
     * Sets ith "driver" element
     */
    void setDriverArray(int i, com.eviware.soapui.config.DriverConfigConfig driver);


    /**
     * Inserts and returns a new empty value (as xml) as the ith "driver" element
     */
    com.eviware.soapui.config.DriverConfigConfig insertNewDriver(int i);


    /**
     * Appends and returns a new empty value (as xml) as the last "driver" element
     */
    com.eviware.soapui.config.DriverConfigConfig addNewDriver();


    /**
     * Removes the ith "driver" element
     */
    void removeDriver(int i);


    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Creates a container with no driver entries, so sizeOfDriverArray returns 0 until
         * addNewDriver or insertNewDriver is called.
         */
        public static com.eviware.soapui.config.DriversTypeConfig newInstance() {
            // The context type loader follows the current thread's context class loader, and null
            // options leave defaults in place.
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader().newInstance(type, null);
        }

        public static com.eviware.soapui.config.DriversTypeConfig newInstance(XmlOptions options) {
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader().newInstance(type, options);
        }

        /**
         * @param xmlAsString the string value to parse
         */
        public static com.eviware.soapui.config.DriversTypeConfig parse(java.lang.String xmlAsString)
                throws org.apache.xmlbeans.XmlException {
            // Parses XML text with this schema type as the target. Any driver children present in
            // the text become the entries seen through getDriverList and getDriverArray.
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, type, null);
        }

        public static com.eviware.soapui.config.DriversTypeConfig parse(java.lang.String xmlAsString, XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            // The options reach the loader unchanged, while the target type stays this interface's
            // type field.
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlAsString, type, options);
        }

        /**
         * @param file the file from which to load an xml document
         */
        public static com.eviware.soapui.config.DriversTypeConfig parse(java.io.File file)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads from a file; IOException reports reading problems and XmlException reports
            // invalid XML.
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader().parse(file, type, null);
        }

        public static com.eviware.soapui.config.DriversTypeConfig parse(java.io.File file, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(file, type, options);
        }

        public static com.eviware.soapui.config.DriversTypeConfig parse(java.net.URL u)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Fetches the document from a URL, splitting failures into IOException for retrieval
            // and XmlException for parsing.
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader().parse(u, type, null);
        }

        public static com.eviware.soapui.config.DriversTypeConfig parse(java.net.URL u, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader().parse(u, type, options);
        }

        public static com.eviware.soapui.config.DriversTypeConfig parse(java.io.InputStream is)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads raw bytes and leaves decoding to the parser, which can honour an encoding
            // declared in the document.
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader().parse(is, type, null);
        }

        public static com.eviware.soapui.config.DriversTypeConfig parse(java.io.InputStream is, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader().parse(is, type, options);
        }

        public static com.eviware.soapui.config.DriversTypeConfig parse(java.io.Reader r)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // Reads characters that are already decoded, so the Reader's charset decides how the
            // text was interpreted.
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader().parse(r, type, null);
        }

        public static com.eviware.soapui.config.DriversTypeConfig parse(java.io.Reader r, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader().parse(r, type, options);
        }

        public static com.eviware.soapui.config.DriversTypeConfig parse(javax.xml.stream.XMLStreamReader sr)
                throws org.apache.xmlbeans.XmlException {
            // Builds the container from a StAX reader supplied by the caller. Only XmlException is
            // declared here.
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(sr, type, null);
        }

        public static com.eviware.soapui.config.DriversTypeConfig parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(sr, type, options);
        }

        public static com.eviware.soapui.config.DriversTypeConfig parse(org.w3c.dom.Node node)
                throws org.apache.xmlbeans.XmlException {
            // Converts a DOM node into a typed container without the caller turning it into text
            // first.
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(node, type, null);
        }

        public static com.eviware.soapui.config.DriversTypeConfig parse(org.w3c.dom.Node node, XmlOptions options)
                throws org.apache.xmlbeans.XmlException {
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader()
                    .parse(node, type, options);
        }

        public static com.eviware.soapui.config.DriversTypeConfig parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Accepts the XmlBeans XMLInputStream type, whose errors are declared as
            // XMLStreamException.
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader().parse(xis, type, null);
        }

        public static com.eviware.soapui.config.DriversTypeConfig parse(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return (com.eviware.soapui.config.DriversTypeConfig) XmlBeans.getContextTypeLoader().parse(xis, type, options);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            // Wraps the stream so that events read from the returned stream are validated against
            // the driversType schema type. No container object is built.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, null);
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
                org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
                throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, type, options);
        }

        /**
         * The private constructor leaves the static methods as the only way to use Factory.
         */
        private Factory() {
        } // No instance of this class allowed
    }
}
