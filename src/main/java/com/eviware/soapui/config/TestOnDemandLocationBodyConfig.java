/*
 * Gives typed access to an XML body element whose content is a single command, backed by the
 * XMLBeans runtime. The static type is the schema type every Factory method passes to the context
 * type loader, so objects built or parsed there come back already cast to this interface. Callers
 * get an instance from Factory, either empty or parsed from a string, file, URL, stream, reader,
 * StAX reader, DOM node or XMLInputStream. They then read or replace the command, or call
 * addNewCommand to start a new one and fill it in place.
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

public interface TestOnDemandLocationBodyConfig extends XmlObject {
	/**
	 * Resolved once, when the interface initializes, through this interface's own class loader, so
	 * the lookup finds the type system packaged with it; each Factory method reads this field.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans
			.typeSystemForClassLoader(
					TestOnDemandLocationBodyConfig.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.s013DB3F68B242808F50773BEEBF0685C")
			.resolveHandle("testondemandlocationbodya01dtype");

	/**
	 * Following XMLBeans getter behaviour, this returns null when the element holds no command.
	 */
	public TestOnDemandCommandConfig getCommand();

	public void setCommand(TestOnDemandCommandConfig command);

	/**
	 * Inserts a new, empty command child and returns it, so the caller fills its fields on the
	 * live tree instead of building a command separately and setting it.
	 */
	public TestOnDemandCommandConfig addNewCommand();

	/**
	 * Holds static entry points only; each overload without options passes null, which leaves the
	 * XMLBeans defaults in force.
	 */
	public static final class Factory {
		public static TestOnDemandLocationBodyConfig newInstance() {
			// Returns an empty instance of this body type, with no command yet, ready for
			// addNewCommand.
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().newInstance(type, null);
		}

		public static TestOnDemandLocationBodyConfig newInstance(
				XmlOptions options) {
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().newInstance(type, options);
		}

		public static TestOnDemandLocationBodyConfig parse(String xmlAsString)
				throws XmlException {
			// Throws XmlException when the text is not well-formed XML or cannot be loaded as this
			// type.
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(xmlAsString, type, null);
		}

		public static TestOnDemandLocationBodyConfig parse(String xmlAsString,
				XmlOptions options) throws XmlException {
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(xmlAsString, type, options);
		}

		public static TestOnDemandLocationBodyConfig parse(File file)
				throws XmlException, IOException {
			// Besides XmlException for bad content, reading the file can fail with IOException.
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(file, type, null);
		}

		public static TestOnDemandLocationBodyConfig parse(File file,
				XmlOptions options) throws XmlException, IOException {
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(file, type, options);
		}

		public static TestOnDemandLocationBodyConfig parse(URL u)
				throws XmlException, IOException {
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(u, type, null);
		}

		public static TestOnDemandLocationBodyConfig parse(URL u,
				XmlOptions options) throws XmlException, IOException {
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(u, type, options);
		}

		public static TestOnDemandLocationBodyConfig parse(InputStream is)
				throws XmlException, IOException {
			// The stream is read as bytes, so the XML parser works out the character encoding.
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(is, type, null);
		}

		public static TestOnDemandLocationBodyConfig parse(InputStream is,
				XmlOptions options) throws XmlException, IOException {
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(is, type, options);
		}

		public static TestOnDemandLocationBodyConfig parse(Reader r)
				throws XmlException, IOException {
			// A Reader already supplies characters, so any encoding declared in the XML does not
			// govern decoding here.
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(r, type, null);
		}

		public static TestOnDemandLocationBodyConfig parse(Reader r,
				XmlOptions options) throws XmlException, IOException {
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(r, type, options);
		}

		public static TestOnDemandLocationBodyConfig parse(XMLStreamReader sr)
				throws XmlException {
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(sr, type, null);
		}

		public static TestOnDemandLocationBodyConfig parse(XMLStreamReader sr,
				XmlOptions options) throws XmlException {
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(sr, type, options);
		}

		public static TestOnDemandLocationBodyConfig parse(Node node)
				throws XmlException {
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(node, type, null);
		}

		public static TestOnDemandLocationBodyConfig parse(Node node,
				XmlOptions options) throws XmlException {
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(node, type, options);
		}

		public static TestOnDemandLocationBodyConfig parse(XMLInputStream xis)
				throws XmlException, XMLStreamException {
			// Takes the older XMLBeans stream API, which is why XMLStreamException can surface
			// alongside XmlException.
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(xis, type, null);
		}

		public static TestOnDemandLocationBodyConfig parse(XMLInputStream xis,
				XmlOptions options) throws XmlException, XMLStreamException {
			return (TestOnDemandLocationBodyConfig) XmlBeans
					.getContextTypeLoader().parse(xis, type, options);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xis) throws XmlException, XMLStreamException {
			// Wraps the stream so its events are checked against this body type as they are read,
			// instead of parsing into an object first.
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xis, type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xis, XmlOptions options) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xis, type, options);
		}

		/**
		 * Private so Factory cannot be instantiated.
		 */
		private Factory() {
		}
	}
}
