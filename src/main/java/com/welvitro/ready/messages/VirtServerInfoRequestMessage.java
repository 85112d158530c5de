package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

/**
 * Asks for the virt servers that were found; the answer is an AvailableVirtServersMessage.
 */
public class VirtServerInfoRequestMessage implements ReadyApiMessage {
}
