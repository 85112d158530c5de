package com.eviware.soapui.impl.rest;

/**
 * A REST request, by its HTTP method.
 */
public interface RestRequestInterface {

    enum HttpMethod {
        /**
         * Stored method names are upper-cased and matched to these constants by name.
         */
        GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH
    }
}
