package com.eviware.soapui.model.iface;

import com.eviware.soapui.support.types.StringToStringMap;
import com.eviware.soapui.support.types.StringToStringsMap;

/**
 * One request and its response.
 */
public interface MessageExchange extends MessageContainer {

    Operation getOperation();

    long getTimeTaken();

    String getEndpoint();

    StringToStringMap getProperties();

    String getProperty(String name);

    String getRequestContent();

    String getResponseContent();

    String getRequestContentAsXml();

    String getResponseContentAsXml();

    StringToStringsMap getRequestHeaders();

    StringToStringsMap getResponseHeaders();

    Attachment[] getRequestAttachments();

    Attachment[] getResponseAttachments();

    /**
     * Only the attachments of the named message part, not all of the message's attachments.
     */
    Attachment[] getRequestAttachmentsForPart(String partName);

    Attachment[] getResponseAttachmentsForPart(String partName);

    String[] getMessages();

    boolean isDiscarded();

    boolean hasRawData();

    byte[] getRawRequestData();

    byte[] getRawResponseData();

    /**
     * The flag decides whether a request with empty content still counts as a request.
     */
    boolean hasRequest(boolean ignoreEmpty);

    boolean hasResponse();

    Response getResponse();
}
