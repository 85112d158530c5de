/*
 * Binds an XML element that holds an ordered, repeatable list of condition children, each typed
 * GotoConditionConfig, and lets callers read and edit that list by position. The static type field
 * fixes which schema type this interface stands for, and every method of the nested Factory passes
 * it to the XMLBeans context type loader so that created or parsed objects come back cast to this
 * interface. In use, a caller first gets an instance from Factory, either new and empty or parsed
 * from a source, and then works on its conditions through the list and array accessors.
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

public interface GotoStepConfig extends XmlObject {
    /**
     * Looking the type system up through this interface's own class loader ties the schema type to
     * the loader that holds these classes, and resolveHandle selects the one schema type this
     * interface maps to. It is a static final interface field, so it is resolved once, when the
     * interface is first initialized, and each Factory call reuses it.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(GotoStepConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s013DB3F68B242808F50773BEEBF0685C").resolveHandle("gotostep87a1type");

    /**
     * Gives the conditions as a List in document order, while getConditionArray gives the same
     * children as an array, so callers can choose either form.
     */
    List<GotoConditionConfig> getConditionList();

    GotoConditionConfig[] getConditionArray();

    /**
     * Positions count from zero in document order, the same numbering used by
     * setConditionArray(int, ...), insertNewCondition and removeCondition.
     */
    GotoConditionConfig getConditionArray(int index);

    /**
     * Gives the current number of conditions, so the valid positions run from 0 to this count
     * minus one, and none exist when it returns 0.
     */
    int sizeOfConditionArray();

    /**
     * Replaces the whole set of condition children with the given array, while the indexed
     * overload below changes only the entry at one position.
     */
    void setConditionArray(GotoConditionConfig[] conditionArray);

    void setConditionArray(int index, GotoConditionConfig condition);

    /**
     * Puts a new, empty condition at the given position and returns it so the caller can fill it
     * in. With conditions A and B, inserting at 1 gives A, new, B, whereas addNewCondition always
     * appends at the end.
     */
    GotoConditionConfig insertNewCondition(int index);

    GotoConditionConfig addNewCondition();

    void removeCondition(int index);

    /**
     * Each overload without XmlOptions passes null, so the type loader uses its default options.
     * Every method casts the loader's result to GotoStepConfig, which works only because
     * GotoStepConfig.type is passed along as the expected type.
     */
    final class Factory {
        public static GotoStepConfig newInstance() {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().newInstance(GotoStepConfig.type, null);
        }

        public static GotoStepConfig newInstance(final XmlOptions xmlOptions) {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().newInstance(GotoStepConfig.type, xmlOptions);
        }

        /**
         * Parses XML text into this type. XmlException is raised when the text cannot be parsed as
         * a GotoStepConfig.
         */
        public static GotoStepConfig parse(final String s) throws XmlException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().parse(s, GotoStepConfig.type, null);
        }

        public static GotoStepConfig parse(final String s, final XmlOptions xmlOptions) throws XmlException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().parse(s, GotoStepConfig.type, xmlOptions);
        }

        /**
         * The File, URL, InputStream and Reader overloads also declare IOException, because
         * reading the source can fail before any XML is parsed.
         */
        public static GotoStepConfig parse(final File file) throws XmlException, IOException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().parse(file, GotoStepConfig.type, null);
        }

        public static GotoStepConfig parse(final File file, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().parse(file, GotoStepConfig.type, xmlOptions);
        }

        public static GotoStepConfig parse(final URL url) throws XmlException, IOException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().parse(url, GotoStepConfig.type, null);
        }

        public static GotoStepConfig parse(final URL url, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().parse(url, GotoStepConfig.type, xmlOptions);
        }

        public static GotoStepConfig parse(final InputStream inputStream) throws XmlException, IOException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().parse(inputStream, GotoStepConfig.type,
                    null);
        }

        public static GotoStepConfig parse(final InputStream inputStream, final XmlOptions xmlOptions)
                throws XmlException, IOException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().parse(inputStream, GotoStepConfig.type, xmlOptions);
        }

        public static GotoStepConfig parse(final Reader reader) throws XmlException, IOException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().parse(reader, GotoStepConfig.type, null);
        }

        public static GotoStepConfig parse(final Reader reader, final XmlOptions xmlOptions) throws XmlException, IOException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().parse(reader, GotoStepConfig.type, xmlOptions);
        }

        /**
         * The XMLStreamReader, Node and XMLInputStream overloads parse input that is already
         * tokenized or already in memory, so only the XMLInputStream ones add XMLStreamException.
         */
        public static GotoStepConfig parse(final XMLStreamReader xmlStreamReader) throws XmlException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlStreamReader, GotoStepConfig.type, null);
        }

        public static GotoStepConfig parse(final XMLStreamReader xmlStreamReader, final XmlOptions xmlOptions) throws XmlException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, GotoStepConfig.type, xmlOptions);
        }

        public static GotoStepConfig parse(final Node node) throws XmlException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().parse(node, GotoStepConfig.type, null);
        }

        public static GotoStepConfig parse(final Node node, final XmlOptions xmlOptions) throws XmlException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().parse(node, GotoStepConfig.type, xmlOptions);
        }

        public static GotoStepConfig parse(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlInputStream, GotoStepConfig.type, null);
        }

        public static GotoStepConfig parse(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions)
                throws XmlException, XMLStreamException {
            return (GotoStepConfig) XmlBeans.getContextTypeLoader().parse(xmlInputStream, GotoStepConfig.type, xmlOptions);
        }

        /**
         * Wraps the given stream so that its events are checked against this schema type as they
         * are read, instead of building an object first.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, GotoStepConfig.type,
                    null);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream, GotoStepConfig.type,
                    xmlOptions);
        }

        /**
         * The private constructor keeps Factory a holder of static methods that cannot be
         * instantiated.
         */
        private Factory() {
        }
    }
}
