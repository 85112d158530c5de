package com.welvitro.servicev.core.model.impl.tcp;

import com.eviware.soapui.model.support.HasMockResultsMockDispatcher;

/**
 * Keeps the results of a TCP virtual service.
 */
public class TcpMockDispatcher extends HasMockResultsMockDispatcher<TcpMockRequest, TcpMockResponse, TcpMockResult> {
}
