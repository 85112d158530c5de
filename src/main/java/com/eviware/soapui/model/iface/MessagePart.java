package com.eviware.soapui.model.iface;

/**
 * A part of a request's or response's message.
 */
public interface MessagePart {

    enum PartType {
        /**
         * Where in the message the part sits: header, body content, attachment, parameter or
         * fault.
         */
        HEADER, CONTENT, ATTACHMENT, PARAMETER, FAULT
    }

    String getName();

    String getDescription();

    PartType getPartType();
}
