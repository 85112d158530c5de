package com.eviware.soapui.impl.rest.panels.mock;

import com.eviware.soapui.model.iface.Attachment;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.mock.MockResult;

/**
 * The exchange that a mock result records; by default with no attachments or messages.
 */
public interface MockResultMessageExchange extends MessageExchange {

    MockResult getMockResult();

    @Override
    default Attachment[] getRequestAttachments() {
        // The arrays are empty, never null, so callers can loop over them without a check.
        return new Attachment[0];
    }

    @Override
    default Attachment[] getResponseAttachments() {
        return new Attachment[0];
    }

    @Override
    default Attachment[] getRequestAttachmentsForPart(String partName) {
        return new Attachment[0];
    }

    @Override
    default Attachment[] getResponseAttachmentsForPart(String partName) {
        return new Attachment[0];
    }

    @Override
    default String[] getMessages() {
        return new String[0];
    }

    @Override
    default boolean isDiscarded() {
        return false;
    }

    @Override
    default boolean hasRawData() {
        // Always true unless an implementation overrides it.
        return true;
    }
}
