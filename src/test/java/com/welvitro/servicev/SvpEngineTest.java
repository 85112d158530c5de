package com.welvitro.servicev;

import com.eviware.soapui.ProjectRemovedMessage;
import com.eviware.soapui.impl.rest.mock.RestMockService;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.google.inject.Injector;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtRunner;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIRestVirt;
import com.welvitro.servicev.core.model.http.impl.HttpVirtRunner;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;

import java.util.ArrayList;
import java.util.List;

import net.engio.mbassy.listener.Handler;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class SvpEngineTest {

    /**
     * Collects start and stop messages in arrival order. The assertions read it right after post,
     * so delivery is taken to happen within post.
     */
    public static class Messages {
        final List<Object> received = new ArrayList<>();

        @Handler
        public void started(SvpOnVirtStartMessage message) {
            received.add(message);
        }

        @Handler
        public void stopped(SvpOnVirtStopMessage message) {
            received.add(message);
        }
    }

    @Test
    public void engineRunsOneRunnerPerVirtAndStopsThoseOfARemovedProject() throws Exception {
        Injector injector = ServiceVTestSupport.injector(false, false);
        SvpEngine engine = injector.getInstance(SvpEngine.class);
        Messages messages = new Messages();
        engine.subscribe(messages);
        RestMockService service = HttpVirtTest.restService(injector, "/api");
        SoapUIRestVirt virt = new SoapUIRestVirt(service, ListenerRegistry.getInstance());

        VirtRunner runner = engine.start(virt);
        assertTrue(runner instanceof HttpVirtRunner && runner.isRunning());
        // A second start of the same virt hands back the running runner. As the count of two below
        // shows, it posts no second start message.
        assertSame(runner, engine.start(virt));
        assertSame(runner, engine.getVirtRunner(virt));
        // Removing the project stops its runners and forgets them, which posts the stop message.
        injector.getInstance(ReadyApiEventBus.class).post(new ProjectRemovedMessage(service.getProject()));
        engine.unsubscribe(messages);

        assertNull(engine.getVirtRunner(virt));
        assertFalse(runner.isRunning());
        // Exactly one start from the two starts above, then one stop, in that order.
        assertEquals(2, messages.received.size());
        assertTrue(messages.received.get(0) instanceof SvpOnVirtStartMessage && messages.received.get(1) instanceof SvpOnVirtStopMessage);
    }
}
