package com.welvitro.ready.core;

import com.google.inject.Guice;
import com.google.inject.Injector;
import com.welvitro.ready.core.event.IgnoreInIdleCheck;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.ready.core.event.UnregisterReadyApiEventHandler;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.event.bus.impl.MBassadorEventBus;
import com.welvitro.ready.core.logging.ReadyApiLogger;
import com.welvitro.ready.ui.swinginvoke.SwingInvoke;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import net.engio.mbassy.listener.Handler;
import org.junit.Test;
import org.slf4j.Logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class ReadyApiCoreModuleTest {

    public static class Ping implements ReadyApiMessage {
    }

    @IgnoreInIdleCheck
    public static class QuietPing implements ReadyApiMessage {
    }

    /**
     * Marked classes are registered with the bus when the injector builds them.
     */
    @ReadyApiEventHandler
    public static class Listener {
        @ReadyApiLogger
        Logger logger;

        final List<ReadyApiMessage> received = new ArrayList<>();

        @Handler
        public void handle(Ping ping) {
            received.add(ping);
        }

        /**
         * The SwingInvoke method runs on the event dispatch thread, so it returns true though
         * called from the test thread.
         */
        @SwingInvoke
        public boolean onSwingThread() {
            return SwingUtilities.isEventDispatchThread();
        }

        /**
         * Calling this method takes the listener off the bus, so the ping posted afterwards is not
         * received.
         */
        @UnregisterReadyApiEventHandler
        public void release() {
        }
    }

    @Test
    public void injectorRegistersHandlersAndInjectsLoggersAndSwingThread() {
        Injector injector = Guice.createInjector(new ReadyApiCoreModule());
        ReadyApiEventBus bus = injector.getInstance(ReadyApiEventBus.class);
        // The injector hands out the same shared bus that EventBus.getEventBus returns.
        assertSame(EventBus.getEventBus(), bus);

        Listener listener = injector.getInstance(Listener.class);
        assertNotNull(listener.logger);
        assertTrue(listener.onSwingThread());

        Ping ping = new Ping();
        bus.post(ping);
        // The handler has run by the time post returns, so the count can be checked at once.
        assertEquals(1, listener.received.size());
        assertSame(ping, listener.received.get(0));

        listener.release();
        bus.post(new Ping());
        assertEquals(1, listener.received.size());
    }

    @Test
    public void idleFlagFollowsIgnoreInIdleCheck() {
        // A bus of its own keeps this idle state apart from the shared bus.
        MBassadorEventBus bus = new MBassadorEventBus();
        bus.post(new QuietPing());
        // QuietPing carries IgnoreInIdleCheck, so posting it leaves the bus idle; a Ping clears
        // the flag.
        assertTrue(bus.isIdle());
        bus.post(new Ping());
        assertFalse(bus.isIdle());
        bus.setIdle(true);
        // Registering any object clears the idle flag as well.
        bus.register(new Object());
        assertFalse(bus.isIdle());
    }
}
