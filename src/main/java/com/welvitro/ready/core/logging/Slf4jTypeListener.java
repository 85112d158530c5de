/*
 * Guice type listener that registers a Slf4jMembersInjector for each field of SLF4J Logger type
 * carrying ReadyApiLogger.
 */
package com.welvitro.ready.core.logging;

import com.google.inject.TypeLiteral;
import com.google.inject.spi.TypeEncounter;
import com.google.inject.spi.TypeListener;

import java.lang.reflect.Field;

import org.slf4j.Logger;

public class Slf4jTypeListener implements TypeListener {

    public <I> void hear(TypeLiteral<I> typeLiteral, TypeEncounter<I> typeEncounter) {
        // getDeclaredFields covers only this exact class, so inherited logger fields are not
        // matched, and the type check requires Logger exactly rather than a subtype.
        for (Field field : typeLiteral.getRawType().getDeclaredFields()) {
            if (field.getType() == Logger.class && field.isAnnotationPresent(ReadyApiLogger.class)) {
                typeEncounter.register(new Slf4jMembersInjector<I>(field));
            }
        }
    }
}
