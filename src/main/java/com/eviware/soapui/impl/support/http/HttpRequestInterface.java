package com.eviware.soapui.impl.support.http;

import com.eviware.soapui.config.AbstractRequestConfig;
import com.eviware.soapui.impl.support.AbstractHttpRequestInterface;

/**
 * An HTTP request of a REST method, by its config type.
 */
public interface HttpRequestInterface<T extends AbstractRequestConfig> extends AbstractHttpRequestInterface {
}
