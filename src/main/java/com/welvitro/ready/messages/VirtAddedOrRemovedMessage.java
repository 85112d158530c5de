package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Posted when virts were added to or removed from a project, so that lists of virts refresh.
 */
public class VirtAddedOrRemovedMessage implements ReadyApiMessage {
}
