package com.welvitro.servicev.core.model.http;

import com.eviware.soapui.impl.rest.panels.mock.MockResultMessageExchange;
import com.welvitro.servicev.core.model.VirtResponse;

/**
 * The answer of an HTTP virtual service, seen as the exchange it completes.
 */
public interface HttpVirtResponse extends VirtResponse {

    HttpVirtRequest getRequest();

    /**
     * The exchange that this answer completes.
     */
    MockResultMessageExchange getMessageExchange();
}
