package com.welvitro.ready.events.chat;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when the online chat page has loaded and can be used.
 */
public class OnlineChatAvailableMessage implements ReadyApiMessage {
}
