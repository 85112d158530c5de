package com.welvitro.servicev.event.http;

import com.eviware.soapui.model.iface.MessageExchange;
import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.servicev.core.model.http.HttpVirtResponse;
import com.welvitro.servicev.core.model.http.impl.HttpVirtRunner;
import com.welvitro.servicev.event.VirtTransactionMessage;

import java.util.Collections;
import java.util.List;

/**
 * Posted when an HTTP virtual service has answered a request.
 */
public class SvpOnHttpResponseMessage implements ReadyApiMessage, VirtTransactionMessage {
    private final HttpVirtRunner virtRunner;
    private final HttpVirtResponse response;

    public SvpOnHttpResponseMessage(HttpVirtRunner virtRunner, HttpVirtResponse response) {
        this.virtRunner = virtRunner;
        this.response = response;
    }

    public HttpVirtRunner getVirtRunner() {
        return virtRunner;
    }

    public HttpVirtResponse getResponse() {
        return response;
    }

    public MessageExchange getMessageExchange() {
        // This is read from the response on each call, so a null response throws
        // NullPointerException here.
        return response.getMessageExchange();
    }

    @Override
    public List<MessageExchange> getTransaction() {
        // One exchange per HTTP answer; the list is immutable, so listeners cannot add to it.
        return Collections.singletonList(getMessageExchange());
    }
}
