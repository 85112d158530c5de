package com.welvitro.servicev.server.proxy.response;

import com.eviware.soapui.model.iface.MessageExchange;

/**
 * One logged message exchange of a deployed virt; notFound tells that the server no longer holds
 * it.
 */
public class MessageExchangeLogResponse extends SvpProxyResponse {
    private final MessageExchange messageExchange;
    private final boolean notFound;

    private MessageExchangeLogResponse(Response response, String errorMessage, MessageExchange messageExchange, boolean notFound) {
        super(response, errorMessage);
        this.messageExchange = messageExchange;
        this.notFound = notFound;
    }

    /**
     * A success always has notFound false.
     */
    public static MessageExchangeLogResponse success(MessageExchange messageExchange) {
        return new MessageExchangeLogResponse(Response.SUCCESS, null, messageExchange, false);
    }

    /**
     * A failure carries no exchange. notFound separates an entry the server no longer holds from
     * other errors.
     */
    public static MessageExchangeLogResponse failure(String errorMessage, boolean notFound) {
        return new MessageExchangeLogResponse(Response.FAILURE, errorMessage, null, notFound);
    }

    public MessageExchange getMessageExchange() {
        return messageExchange;
    }

    public boolean isNotFound() {
        return notFound;
    }
}
