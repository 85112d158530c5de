/*
 * Wraps one JAX-RS client that sends GET, POST, PUT and DELETE requests, each asking for JSON, and
 * hands the raw Response back to the caller. init must run first: it builds the client and
 * attaches authentication, and every send method calls checkClient, which throws
 * IllegalStateException while no client exists. Calling init again replaces the client, so new
 * credentials apply to later requests.
 */
package com.welvitro.servicev.server.proxy;

import java.net.URI;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.ws.rs.client.Client;
import javax.ws.rs.client.ClientBuilder;
import javax.ws.rs.client.Entity;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.StringUtils;
import org.glassfish.jersey.client.ClientConfig;
import org.glassfish.jersey.client.authentication.HttpAuthenticationFeature;

/**
 * Basic Jersey Http Client wrapper for Virt Server Communication
 *
 */
public class JerseyHttpClient {

	/**
	 * Sent as the Accept value on every request; SvpServerClient parses the reply bodies with
	 * Jackson.
	 */
	private final String ACCEPT_MEDIA_TYPE = "application/json";
	private ClientConfig clientConfig;
	private Client client;
	/**
	 * Holds either a Jersey Basic authentication feature or a raw-password request filter, so it
	 * is typed Object; both are registered the same way.
	 */
	private Object authFilter;

	public void init(final String userName, final String password) throws KeyManagementException, NoSuchAlgorithmException {
		client = buildClientWithoutCertificateValidation();
		// A null or blank user name becomes the marker value "defaultUser", which selects the
		// raw-password filter below; a real user name equal to that marker does the same. A null
		// or blank password is replaced by a built-in default.
		String nonNullUserName = StringUtils.defaultIfBlank(userName, "defaultUser").trim();
		String nonNullPassword = StringUtils.defaultIfBlank(password, "svp4ever").trim();
		if (!nonNullUserName.equals("defaultUser")) {
			// A named user gets standard Basic authentication with the trimmed credentials.
			authFilter = HttpAuthenticationFeature.basic(nonNullUserName, nonNullPassword);
		} else {
			authFilter = new BackwardCompatibilityAuthenticationClientFilter(nonNullPassword);
		}
		client.register(authFilter);
	}

	public Response sendPostRequest(URI uri, String content, String mediaType) {
		checkClient();
		return client.target(uri).request().accept(ACCEPT_MEDIA_TYPE).post(Entity.entity(content, mediaType));
	}

	public Response sendPostRequest(URI uri, byte[] bodyData, String contentType) {
		checkClient();
		return client.target(uri).request().accept(ACCEPT_MEDIA_TYPE).post(Entity.entity(bodyData, contentType));
	}

	public Response sendPostRequest(final URI uri, final byte[] bodyData, final String contentType, final MultivaluedMap headers) {
		checkClient();
		return client.target(uri)
				.request()
				.accept(ACCEPT_MEDIA_TYPE)
				.headers(headers)
				.post(Entity.entity(bodyData, contentType));
	}

	/**
	 * Entity.json("") sends an empty body with a JSON content type, for endpoints that take a PUT
	 * with no payload.
	 */
	public Response sendPutRequest(URI uri) {
		checkClient();
		return client.target(uri).request().accept(ACCEPT_MEDIA_TYPE).put(Entity.json(""));
	}

	public Response sendPutRequest(URI uri, byte[] bodyData, String contentType) {
		checkClient();
		return client.target(uri).request().accept(ACCEPT_MEDIA_TYPE).put(Entity.entity(bodyData, contentType));
	}

	public Response sendPutRequest(URI uri, byte[] bodyData, String contentType, MultivaluedMap headers) {
		checkClient();
		return client.target(uri).request().accept(ACCEPT_MEDIA_TYPE).headers(headers).put(Entity.entity(bodyData, contentType));
	}

	public Response sendPostWithoutBodyRequest(URI uri) {
		checkClient();
		return client.target(uri).request().accept(ACCEPT_MEDIA_TYPE).post(Entity.json(""));
	}

	public Response sendGetRequest(URI uri) {
		checkClient();
		return client.target(uri).request().accept(ACCEPT_MEDIA_TYPE).get();
	}

	public Response sendDeleteRequest(URI uri) {
		checkClient();
		return client.target(uri).request().accept(ACCEPT_MEDIA_TYPE).delete();
	}

	private void checkClient() {
		if (client == null) {
			throw new IllegalStateException("The client is not initialized!");
		}
	}

	/**
	 * The new ClientConfig is kept in a field so getClientConfig returns the configuration of the
	 * latest client.
	 */
	private Client buildClientWithoutCertificateValidation() throws NoSuchAlgorithmException, KeyManagementException {
		clientConfig = new ClientConfig();

		ClientBuilder builder = ClientBuilder.newBuilder().withConfig(clientConfig);
		return builder.build();
	}

	public ClientConfig getClientConfig() {
		return clientConfig;
	}

}
