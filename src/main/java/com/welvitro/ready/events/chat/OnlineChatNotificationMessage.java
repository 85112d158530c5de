package com.welvitro.ready.events.chat;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Asks the online chat to show the notification with the id.
 */
public class OnlineChatNotificationMessage implements ReadyApiMessage {
    private final String notificationId;

    /**
     * The id is kept as given; nothing here checks it for null or emptiness.
     */
    public OnlineChatNotificationMessage(String notificationId) {
        this.notificationId = notificationId;
    }

    public String getNotificationId() {
        return notificationId;
    }
}
