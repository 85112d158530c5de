package com.welvitro.servicev.event.http;

import com.welvitro.servicev.core.model.http.HttpVirtResponse;
import com.welvitro.servicev.core.model.http.impl.HttpVirtRunner;

/**
 * The response message of SOAP virts; it adds nothing beyond its type.
 */
public class SvpOnSoapMockResponseMessage extends SvpOnHttpResponseMessage {

    public SvpOnSoapMockResponseMessage(HttpVirtRunner virtRunner, HttpVirtResponse response) {
        super(virtRunner, response);
    }
}
