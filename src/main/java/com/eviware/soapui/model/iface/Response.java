package com.eviware.soapui.model.iface;

/**
 * The content of a received or sent response.
 */
public interface Response {

    /**
     * The whole body as text; getContentType tells how to read it.
     */
    String getContentAsString();

    String getContentType();
}
