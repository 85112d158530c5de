package com.eviware.soapui.support.onboarding;

/**
 * Thrown from the event handling of the main window to stop an event that a running tutorial does
 * not let through; {@link EventInterruptionExceptionSkipper} absorbs it.
 */
public class InterruptEventRuntimeException extends RuntimeException {
}
