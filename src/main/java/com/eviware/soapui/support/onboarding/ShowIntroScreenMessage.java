/*
 * Marker ReadyApiMessage with no fields or behaviour of its own.
 */
package com.eviware.soapui.support.onboarding;

import com.welvitro.ready.core.event.ReadyApiMessage;

public class ShowIntroScreenMessage implements ReadyApiMessage {
}
