/*
 * Binds a request element that keeps everything inherited from AbstractRequestConfig and adds two
 * optional parts: an environment spec child and a method value held as a string. Each optional
 * part has a getter, an isSet test, a setter and an unset, so callers can tell an absent value
 * from one that is set. The static type field selects the schema type, and the nested Factory
 * passes it to the XMLBeans context type loader to create or parse instances, which come back cast
 * to this interface. A caller gets an instance from Factory and then reads or changes the optional
 * parts, checking isSet before relying on a value being there.
 */
package com.eviware.soapui.config;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface GraphQLTestRequestConfig extends AbstractRequestConfig {
    /**
     * The type system is found through this interface's class loader and resolveHandle picks the
     * request schema type from it. The field is resolved once, when the interface is initialized,
     * and each Factory method below depends on it.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(GraphQLTestRequestConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s013DB3F68B242808F50773BEEBF0685C").resolveHandle(
            "graphqltestrequest885ctype");

    /**
     * Check isSetEnvironmentSpec first, because the element is optional and may be missing from a
     * parsed document.
     */
    RequestEnvironmentSpecConfig getEnvironmentSpec();

    boolean isSetEnvironmentSpec();

    void setEnvironmentSpec(RequestEnvironmentSpecConfig environmentSpec);

    /**
     * Creates the environment spec element and returns it for the caller to fill, as an
     * alternative to building one separately and passing it to setEnvironmentSpec.
     */
    RequestEnvironmentSpecConfig addNewEnvironmentSpec();

    /**
     * Removes the element entirely, after which isSetEnvironmentSpec reports false; this is not
     * the same as setting an empty spec.
     */
    void unsetEnvironmentSpec();

    /**
     * Returns the method as a plain Java String, while xgetMethod returns the XmlString view of
     * the same value, which keeps XMLBeans typing and can be checked against the schema.
     */
    String getMethod();

    XmlString xgetMethod();

    /**
     * Distinguishes a method that is absent from one that is present, since getMethod alone may
     * not show the difference for a missing value.
     */
    boolean isSetMethod();

    void setMethod(String method);

    /**
     * Takes an XmlString, so the value stays in its XML-typed form, whereas setMethod takes a
     * plain String.
     */
    void xsetMethod(XmlString method);

    /**
     * Drops the method value, so isSetMethod reports false until setMethod or xsetMethod is called
     * again.
     */
    void unsetMethod();

    /**
     * Overloads without XmlOptions pass null, so the loader uses its defaults. Every result is
     * cast to GraphQLTestRequestConfig, which relies on GraphQLTestRequestConfig.type being the
     * expected type handed to the loader.
     */
    final class Factory {
        public static GraphQLTestRequestConfig newInstance() {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().newInstance(GraphQLTestRequestConfig.type,
                    null);
        }

        public static GraphQLTestRequestConfig newInstance(final XmlOptions xmlOptions) {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().newInstance(GraphQLTestRequestConfig.type,
                    xmlOptions);
        }

        /**
         * Parses XML text as this request type, and raises XmlException when the text cannot be
         * read as one.
         */
        public static GraphQLTestRequestConfig parse(final String s) throws XmlException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().parse(s, GraphQLTestRequestConfig.type,
                    null);
        }

        public static GraphQLTestRequestConfig parse(final String s, final XmlOptions xmlOptions) throws XmlException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().parse(s, GraphQLTestRequestConfig.type,
                    xmlOptions);
        }

        /**
         * The overloads that read from a File, URL, InputStream or Reader declare IOException as
         * well, because fetching the bytes can fail before parsing starts.
         */
        public static GraphQLTestRequestConfig parse(final File file) throws XmlException, IOException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().parse(file, GraphQLTestRequestConfig.type,
                    null);
        }

        public static GraphQLTestRequestConfig parse(final File file, final XmlOptions xmlOptions) throws XmlException,
                IOException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader()
                    .parse(file, GraphQLTestRequestConfig.type, xmlOptions);
        }

        public static GraphQLTestRequestConfig parse(final URL url) throws XmlException, IOException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().parse(url, GraphQLTestRequestConfig.type,
                    null);
        }

        public static GraphQLTestRequestConfig parse(final URL url, final XmlOptions xmlOptions) throws XmlException,
                IOException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader()
                    .parse(url, GraphQLTestRequestConfig.type, xmlOptions);
        }

        public static GraphQLTestRequestConfig parse(final InputStream inputStream) throws XmlException,
                IOException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().parse(inputStream,
                    GraphQLTestRequestConfig.type, null);
        }

        public static GraphQLTestRequestConfig parse(final InputStream inputStream, final XmlOptions xmlOptions)
                throws XmlException, IOException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().parse(inputStream,
                    GraphQLTestRequestConfig.type, xmlOptions);
        }

        public static GraphQLTestRequestConfig parse(final Reader reader) throws XmlException, IOException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().parse(reader,
                    GraphQLTestRequestConfig.type, null);
        }

        public static GraphQLTestRequestConfig parse(final Reader reader, final XmlOptions xmlOptions) throws XmlException,
                IOException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().parse(reader,
                    GraphQLTestRequestConfig.type, xmlOptions);
        }

        /**
         * The XMLStreamReader and Node overloads take input that is already parsed or in memory,
         * so they declare only XmlException.
         */
        public static GraphQLTestRequestConfig parse(final XMLStreamReader xmlStreamReader) throws XmlException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().parse(xmlStreamReader,
                    GraphQLTestRequestConfig.type, null);
        }

        public static GraphQLTestRequestConfig parse(final XMLStreamReader xmlStreamReader, final XmlOptions xmlOptions)
                throws XmlException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().parse(xmlStreamReader,
                    GraphQLTestRequestConfig.type, xmlOptions);
        }

        public static GraphQLTestRequestConfig parse(final Node node) throws XmlException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().parse(node,
                    GraphQLTestRequestConfig.type, null);
        }

        public static GraphQLTestRequestConfig parse(final Node node, final XmlOptions xmlOptions) throws XmlException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().parse(node,
                    GraphQLTestRequestConfig.type, xmlOptions);
        }

        /**
         * This form reads from the XMLBeans XMLInputStream, so stream errors surface as
         * XMLStreamException along with XmlException.
         */
        public static GraphQLTestRequestConfig parse(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlInputStream, GraphQLTestRequestConfig.type, null);
        }

        public static GraphQLTestRequestConfig parse(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions)
                throws XmlException, XMLStreamException {
            return (GraphQLTestRequestConfig) XmlBeans.getContextTypeLoader().parse(xmlInputStream,
                    GraphQLTestRequestConfig.type, xmlOptions);
        }

        /**
         * Wraps the stream so that each event is validated against the request schema type while
         * it is read, with no object being built.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream,
                    GraphQLTestRequestConfig.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream,
                                                                 final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream,
                    GraphQLTestRequestConfig.type, xmlOptions);
        }

        /**
         * The private constructor leaves Factory usable only through its static methods.
         */
        private Factory() {
        }
    }
}
