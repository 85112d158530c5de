package com.welvitro.servicev.event.http;

import com.welvitro.servicev.core.model.http.HttpVirtRequest;
import com.welvitro.servicev.core.model.http.impl.HttpVirtRunner;
import com.welvitro.servicev.event.SvpOnRequestMessage;

/**
 * The request message of HTTP virts, with the runner and the request typed for HTTP.
 */
public class SvpOnHttpRequestMessage extends SvpOnRequestMessage<HttpVirtRunner, HttpVirtRequest> {

    public SvpOnHttpRequestMessage(HttpVirtRunner virtRunner, HttpVirtRequest request) {
        super(virtRunner, request);
    }
}
