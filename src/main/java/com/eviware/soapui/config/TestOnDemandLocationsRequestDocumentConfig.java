/*
 * Types a locations-request document in three nested levels: the document, its
 * TestOnDemandLocationsRequest root element, and an inner Request. The Request holds a header, a
 * body typed as TestOnDemandLocationBodyConfig and an apiVersion string. Each level resolves its
 * own schema type from one shared type-system name, each under a different handle. Parse overloads
 * exist only on the document-level Factory, so incoming XML is parsed there and read downward
 * through the getters. To build a request from scratch, call the document Factory's newInstance,
 * then addNewTestOnDemandLocationsRequest, then addNewRequest, then fill the header, body and
 * apiVersion.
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
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface TestOnDemandLocationsRequestDocumentConfig extends XmlObject {
	/**
	 * Uses the same type-system name as the body type, so both resolve within one type system.
	 */
	public static final SchemaType type = (SchemaType) XmlBeans
			.typeSystemForClassLoader(
					TestOnDemandLocationsRequestDocumentConfig.class.getClassLoader(),
					"schemaorg_apache_xmlbeans.system.s013DB3F68B242808F50773BEEBF0685C")
			.resolveHandle("testondemandlocationsrequest1773doctype");

	/**
	 * Returns the root element, or null when the document has none yet, as in a fresh newInstance.
	 */
	public TestOnDemandLocationsRequest getTestOnDemandLocationsRequest();

	public void setTestOnDemandLocationsRequest(
			TestOnDemandLocationsRequest testOnDemandLocationsRequest);

	/**
	 * Creates the root element inside this document and returns it for filling; this is the usual
	 * first step after newInstance.
	 */
	public TestOnDemandLocationsRequest addNewTestOnDemandLocationsRequest();

	/**
	 * The only Factory in this file with parse and validating-stream methods; the nested Factories
	 * can only create empty instances.
	 */
	public static final class Factory {
		public static TestOnDemandLocationsRequestDocumentConfig newInstance() {
			// The new document has no root element, so getTestOnDemandLocationsRequest returns
			// null until one is added.
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().newInstance(type, null);
		}

		public static TestOnDemandLocationsRequestDocumentConfig newInstance(
				XmlOptions options) {
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().newInstance(type, options);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(
				String xmlAsString) throws XmlException {
			// Throws XmlException when the text is malformed or cannot be loaded as this document
			// type.
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(xmlAsString, type, null);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(
				String xmlAsString, XmlOptions options) throws XmlException {
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(xmlAsString, type, options);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(
				File file) throws XmlException, IOException {
			// Reading the file can also fail with IOException.
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(file, type, null);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(
				File file, XmlOptions options) throws XmlException, IOException {
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(file, type, options);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(URL u)
				throws XmlException, IOException {
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(u, type, null);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(URL u,
				XmlOptions options) throws XmlException, IOException {
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(u, type, options);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(
				InputStream is) throws XmlException, IOException {
			// The parser detects the encoding from the bytes of the stream.
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(is, type, null);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(
				InputStream is, XmlOptions options) throws XmlException,
				IOException {
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(is, type, options);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(Reader r)
				throws XmlException, IOException {
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(r, type, null);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(
				Reader r, XmlOptions options) throws XmlException, IOException {
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(r, type, options);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(
				XMLStreamReader sr) throws XmlException {
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(sr, type, null);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(
				XMLStreamReader sr, XmlOptions options) throws XmlException {
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(sr, type, options);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(
				Node node) throws XmlException {
			// Loads the document from an existing DOM node and returns it typed as this document.
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(node, type, null);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(
				Node node, XmlOptions options) throws XmlException {
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(node, type, options);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(
				XMLInputStream xis) throws XmlException, XMLStreamException {
			// Accepts the older XMLBeans stream API, so XMLStreamException may be thrown as well
			// as XmlException.
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(xis, type, null);
		}

		public static TestOnDemandLocationsRequestDocumentConfig parse(
				XMLInputStream xis, XmlOptions options) throws XmlException,
				XMLStreamException {
			return (TestOnDemandLocationsRequestDocumentConfig) XmlBeans
					.getContextTypeLoader().parse(xis, type, options);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xis) throws XmlException, XMLStreamException {
			// Validates the stream's events against the document type while they are consumed,
			// without building an object.
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xis, type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(
				XMLInputStream xis, XmlOptions options) throws XmlException,
				XMLStreamException {
			return XmlBeans.getContextTypeLoader()
					.newValidatingXMLInputStream(xis, type, options);
		}

		private Factory() {
		}
	}

	/**
	 * Types the root element, whose only child this interface models is the request.
	 */
	public interface TestOnDemandLocationsRequest extends XmlObject {
		/**
		 * Same lazy, class-loader-based lookup as the outer type, but with its own handle.
		 */
		public static final SchemaType type = (SchemaType) XmlBeans
				.typeSystemForClassLoader(
						TestOnDemandLocationsRequest.class.getClassLoader(),
						"schemaorg_apache_xmlbeans.system.s013DB3F68B242808F50773BEEBF0685C")
				.resolveHandle("testondemandlocationsrequeste95celemtype");

		public Request getRequest();

		public void setRequest(Request request);

		public Request addNewRequest();

		/**
		 * Creation only; to load existing XML, parse at document level and read this element with
		 * getTestOnDemandLocationsRequest.
		 */
		public static final class Factory {
			public static TestOnDemandLocationsRequest newInstance() {
				return (TestOnDemandLocationsRequest) XmlBeans
						.getContextTypeLoader().newInstance(type, null);
			}

			public static TestOnDemandLocationsRequest newInstance(
					XmlOptions options) {
				return (TestOnDemandLocationsRequest) XmlBeans
						.getContextTypeLoader().newInstance(type, options);
			}

			private Factory() {
			}
		}

		/**
		 * Carries the actual payload: a header, a location body and an optional apiVersion.
		 */
		public interface Request extends XmlObject {
			public static final SchemaType type = (SchemaType) XmlBeans
					.typeSystemForClassLoader(
							Request.class.getClassLoader(),
							"schemaorg_apache_xmlbeans.system.s013DB3F68B242808F50773BEEBF0685C")
					.resolveHandle("requestff21elemtype");

			/**
			 * Returns null when no header element is present.
			 */
			public TestOnDemandHeaderConfig getHeader();

			public void setHeader(TestOnDemandHeaderConfig header);

			public TestOnDemandHeaderConfig addNewHeader();

			/**
			 * Returns the body, whose getCommand in turn returns the command; null when no body is
			 * present.
			 */
			public TestOnDemandLocationBodyConfig getBody();

			public void setBody(TestOnDemandLocationBodyConfig body);

			/**
			 * Adds an empty body and returns it, so its command can then be created with
			 * addNewCommand.
			 */
			public TestOnDemandLocationBodyConfig addNewBody();

			/**
			 * Returns the plain string value; xgetApiVersion gives the same value as an XmlString
			 * for schema-typed handling.
			 */
			public String getApiVersion();

			public XmlString xgetApiVersion();

			/**
			 * Reports whether apiVersion is present at all, which getApiVersion alone cannot show
			 * once the value is absent.
			 */
			public boolean isSetApiVersion();

			public void setApiVersion(String apiVersion);

			/**
			 * Sets the value from an XmlString instead of a plain Java string.
			 */
			public void xsetApiVersion(XmlString apiVersion);

			/**
			 * Removes apiVersion, after which isSetApiVersion returns false.
			 */
			public void unsetApiVersion();

			/**
			 * Creation only, like the other nested Factory; newInstance returns a Request with no
			 * header, body or apiVersion.
			 */
			public static final class Factory {
				public static Request newInstance() {
					return (Request) XmlBeans.getContextTypeLoader()
							.newInstance(type, null);
				}

				public static Request newInstance(XmlOptions options) {
					return (Request) XmlBeans.getContextTypeLoader()
							.newInstance(type, options);
				}

				/**
				 * Private so this Factory cannot be instantiated.
				 */
				private Factory() {
				}
			}
		}
	}
}
