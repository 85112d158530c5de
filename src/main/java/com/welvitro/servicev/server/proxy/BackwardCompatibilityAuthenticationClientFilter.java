package com.welvitro.servicev.server.proxy;

import java.io.IOException;

import javax.ws.rs.client.ClientRequestContext;
import javax.ws.rs.client.ClientRequestFilter;
import javax.ws.rs.core.HttpHeaders;

/**
 * Used when no user name is configured for a Virt Server: the password is sent as-is in the Authorization header
 * instead of Basic authentication.
 */
class BackwardCompatibilityAuthenticationClientFilter implements ClientRequestFilter {
	private final String password;

	public BackwardCompatibilityAuthenticationClientFilter(final String password) {
		super();
		this.password = password;
	}

	@Override
	public void filter(ClientRequestContext requestContext) throws IOException {
		// An Authorization header already set on the request wins; the raw password is added only
		// when none is present, so it never overrides or duplicates one.
		if(!requestContext.getHeaders().containsKey(HttpHeaders.AUTHORIZATION)) {
			requestContext.getHeaders().add(HttpHeaders.AUTHORIZATION, this.password);
		}
	}
}
