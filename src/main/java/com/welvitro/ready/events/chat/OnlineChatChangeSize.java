package com.welvitro.ready.events.chat;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when the online chat's area asks for a new size.
 */
public class OnlineChatChangeSize implements ReadyApiMessage {
    /**
     * Final fields: each new size is posted as a new message.
     */
    private final int width;
    private final int height;

    public OnlineChatChangeSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
