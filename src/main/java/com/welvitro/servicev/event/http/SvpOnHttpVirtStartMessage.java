package com.welvitro.servicev.event.http;

import com.welvitro.servicev.core.model.http.impl.HttpVirtRunner;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;

/**
 * The start message of HTTP virts, typed with their runner.
 */
public class SvpOnHttpVirtStartMessage extends SvpOnVirtStartMessage<HttpVirtRunner> {

    public SvpOnHttpVirtStartMessage(HttpVirtRunner virtRunner) {
        super(virtRunner);
    }
}
