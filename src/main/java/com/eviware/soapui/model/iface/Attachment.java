package com.eviware.soapui.model.iface;

/**
 * A part attached to a message.
 */
public interface Attachment {

    String getName();

    /**
     * The MIME type of the attachment's data, as a string.
     */
    String getContentType();

    String getContentID();
}
