/*
 * Empty marker message; subscribers react to its type alone.
 */
package com.welvitro.ready.messages;

import com.welvitro.ready.core.event.ReadyApiMessage;

public class ReadyAPIStartedMessage implements ReadyApiMessage
{
}
