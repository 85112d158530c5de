package com.welvitro.servicev.core.model.http.impl;

import com.welvitro.servicev.core.model.http.HttpVirtRequest;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Pairs a servlet request with its response; both are kept as given, null included.
 */
public class HttpVirtRequestImpl implements HttpVirtRequest {
    private final HttpServletRequest request;
    private final HttpServletResponse response;

    public HttpVirtRequestImpl(HttpServletRequest request, HttpServletResponse response) {
        this.request = request;
        this.response = response;
    }

    @Override
    public HttpServletRequest getHttpServletRequest() {
        return request;
    }

    @Override
    public HttpServletResponse getHttpServletResponse() {
        return response;
    }
}
