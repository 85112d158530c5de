package com.eviware.soapui.support.onboarding;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;

/**
 * While installed, the events whose handling a tutorial stops with an
 * {@link InterruptEventRuntimeException} end there, and the exception goes no further.
 */
public class EventInterruptionExceptionSkipper extends EventQueue {
    /**
     * The queue pushed by install(), or null when none is, so install is not repeated.
     */
    private static EventInterruptionExceptionSkipper installed;

    @Override
    protected void dispatchEvent(AWTEvent event) {
        try {
            // Any other exception goes on as before.
            super.dispatchEvent(event);
        } catch (InterruptEventRuntimeException e) {
            // the event was stopped on purpose
        }
    }

    public static synchronized void install() {
        if (installed == null) {
            installed = new EventInterruptionExceptionSkipper();
            // Pushing puts this queue in front of the system one, so all events are dispatched
            // through it.
            Toolkit.getDefaultToolkit().getSystemEventQueue().push(installed);
        }
    }

    public static synchronized void uninstall() {
        if (installed != null) {
            // pop() hands dispatching back to the queue below.
            installed.pop();
            installed = null;
        }
    }
}
