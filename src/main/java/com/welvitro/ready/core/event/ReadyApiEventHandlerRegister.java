/*
 * Guice members injector that subscribes each injected instance to the global EventBus; its
 * package-private constructor limits creation to this package.
 */
package com.welvitro.ready.core.event;

import com.google.inject.MembersInjector;
import com.welvitro.ready.core.EventBus;

public class ReadyApiEventHandlerRegister<T> implements MembersInjector<T> {

    ReadyApiEventHandlerRegister() {
    }

    @Override
    public void injectMembers(T instance) {
        EventBus.getEventBus().register(instance);
    }

}
