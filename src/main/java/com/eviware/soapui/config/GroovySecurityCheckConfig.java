/*
 * Binds a security check element whose only member here is one execute-script child typed
 * ScriptConfig, which can be read, replaced, or created in place. The static type field names the
 * schema type, and the nested Factory hands that type to the XMLBeans context type loader to make
 * new instances or parse them from text, files, URLs, streams, readers or DOM nodes. A caller gets
 * an instance from Factory and then reaches the script through getExecuteScript, or adds one with
 * addNewExecuteScript when building a check from scratch. The interface has no isSet or unset
 * methods for the script, so it offers no way to test for the element or remove it.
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
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface GroovySecurityCheckConfig extends XmlObject {
    /**
     * The type system is loaded through this interface's class loader and resolveHandle selects
     * the security check type from it. The field is resolved once, at interface initialization,
     * and each Factory method passes it so that the loader's result can be cast to this interface.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(GroovySecurityCheckConfig.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.s013DB3F68B242808F50773BEEBF0685C").resolveHandle(
            "groovysecuritychecka808type");

    /**
     * Returns the ScriptConfig child; callers building a new check should create it with
     * addNewExecuteScript before reading it.
     */
    ScriptConfig getExecuteScript();

    /**
     * Replaces the current script child with the given ScriptConfig.
     */
    void setExecuteScript(ScriptConfig executeScript);

    /**
     * Creates the script element and returns it so the caller can fill in its contents, which
     * avoids building a ScriptConfig separately and then setting it.
     */
    ScriptConfig addNewExecuteScript();

    /**
     * Each overload without XmlOptions passes null, so the type loader applies its default
     * options. Every method casts to GroovySecurityCheckConfig, which holds only because
     * GroovySecurityCheckConfig.type is the expected type given to the loader.
     */
    final class Factory {
        public static GroovySecurityCheckConfig newInstance() {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().newInstance(
                    GroovySecurityCheckConfig.type, null);
        }

        public static GroovySecurityCheckConfig newInstance(final XmlOptions xmlOptions) {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().newInstance(
                    GroovySecurityCheckConfig.type, xmlOptions);
        }

        /**
         * Parses XML text into this type, and raises XmlException when the text cannot be read as
         * one.
         */
        public static GroovySecurityCheckConfig parse(final String s) throws XmlException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(s,
                    GroovySecurityCheckConfig.type, null);
        }

        public static GroovySecurityCheckConfig parse(final String s, final XmlOptions xmlOptions) throws XmlException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(s,
                    GroovySecurityCheckConfig.type, xmlOptions);
        }

        /**
         * Reading a File, URL, InputStream or Reader can fail while the bytes are being fetched,
         * which is why these overloads also declare IOException.
         */
        public static GroovySecurityCheckConfig parse(final File file) throws XmlException, IOException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(file,
                    GroovySecurityCheckConfig.type, null);
        }

        public static GroovySecurityCheckConfig parse(final File file, final XmlOptions xmlOptions) throws XmlException,
                IOException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(file,
                    GroovySecurityCheckConfig.type, xmlOptions);
        }

        public static GroovySecurityCheckConfig parse(final URL url) throws XmlException, IOException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(url,
                    GroovySecurityCheckConfig.type, null);
        }

        public static GroovySecurityCheckConfig parse(final URL url, final XmlOptions xmlOptions) throws XmlException,
                IOException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(url,
                    GroovySecurityCheckConfig.type, xmlOptions);
        }

        public static GroovySecurityCheckConfig parse(final InputStream inputStream) throws XmlException,
                IOException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(inputStream,
                    GroovySecurityCheckConfig.type, null);
        }

        public static GroovySecurityCheckConfig parse(final InputStream inputStream, final XmlOptions xmlOptions)
                throws XmlException, IOException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(inputStream,
                    GroovySecurityCheckConfig.type, xmlOptions);
        }

        public static GroovySecurityCheckConfig parse(final Reader reader) throws XmlException, IOException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(reader,
                    GroovySecurityCheckConfig.type, null);
        }

        public static GroovySecurityCheckConfig parse(final Reader reader, final XmlOptions xmlOptions)
                throws XmlException, IOException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(reader,
                    GroovySecurityCheckConfig.type, xmlOptions);
        }

        /**
         * The XMLStreamReader and Node overloads start from input that is already tokenized or in
         * memory, so they declare only XmlException.
         */
        public static GroovySecurityCheckConfig parse(final XMLStreamReader xmlStreamReader) throws XmlException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(xmlStreamReader,
                    GroovySecurityCheckConfig.type, null);
        }

        public static GroovySecurityCheckConfig parse(final XMLStreamReader xmlStreamReader, final XmlOptions xmlOptions)
                throws XmlException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(xmlStreamReader,
                    GroovySecurityCheckConfig.type, xmlOptions);
        }

        public static GroovySecurityCheckConfig parse(final Node node) throws XmlException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(node,
                    GroovySecurityCheckConfig.type, null);
        }

        public static GroovySecurityCheckConfig parse(final Node node, final XmlOptions xmlOptions) throws XmlException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(node,
                    GroovySecurityCheckConfig.type, xmlOptions);
        }

        /**
         * This overload reads the XMLBeans XMLInputStream, so failures in the stream itself
         * surface as XMLStreamException.
         */
        public static GroovySecurityCheckConfig parse(final XMLInputStream xmlInputStream) throws XmlException, XMLStreamException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader()
                    .parse(xmlInputStream, GroovySecurityCheckConfig.type, null);
        }

        public static GroovySecurityCheckConfig parse(final XMLInputStream xmlInputStream, final XmlOptions xmlOptions)
                throws XmlException, XMLStreamException {
            return (GroovySecurityCheckConfig) XmlBeans.getContextTypeLoader().parse(xmlInputStream,
                    GroovySecurityCheckConfig.type, xmlOptions);
        }

        /**
         * Wraps the stream so that its events are checked against this schema type as they are
         * read, rather than after a whole object has been built.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream)
                throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream,
                    GroovySecurityCheckConfig.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xmlInputStream,
                                                                 final XmlOptions xmlOptions) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlInputStream,
                    GroovySecurityCheckConfig.type, xmlOptions);
        }

        /**
         * The private constructor keeps Factory a set of static helpers that is never
         * instantiated.
         */
        private Factory() {
        }
    }
}
