package com.welvitro.servicev.event.http;

import com.welvitro.servicev.core.model.http.impl.HttpVirtRunner;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;

/**
 * The stop message of HTTP virts, typed with their runner.
 */
public class SvpOnHttpVirtStopMessage extends SvpOnVirtStopMessage<HttpVirtRunner> {

    public SvpOnHttpVirtStopMessage(HttpVirtRunner virtRunner) {
        super(virtRunner);
    }
}
