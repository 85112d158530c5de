package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * This message is sent when the application needs to be restarted.
 */
public class RestartRequestedMessage implements ReadyApiMessage {

    private final String reason;

    /**
     * The reason text is stored as given and returned unchanged by getReason.
     */
    public RestartRequestedMessage( String reason )
    {
        this.reason = reason;
    }

    public String getReason()
    {
        return reason;
    }
}
