/*
 * Guice type listener that attaches a ReadyApiEventHandlerRegister to each type whose raw class
 * carries ReadyApiEventHandler. As a result, instances of such types that Guice injects are
 * subscribed to the event bus.
 */
package com.welvitro.ready.core.event;

import com.google.inject.TypeLiteral;
import com.google.inject.spi.TypeEncounter;
import com.google.inject.spi.TypeListener;

public class ReadyApiEventHandlerTypeListener implements TypeListener {

    @Override
    public <I> void hear(TypeLiteral<I> typeLiteral, TypeEncounter<I> encounter) {
        if (typeLiteral.getRawType().getAnnotation(ReadyApiEventHandler.class) != null) {
            encounter.register(new ReadyApiEventHandlerRegister<I>());
        }
    }

}
