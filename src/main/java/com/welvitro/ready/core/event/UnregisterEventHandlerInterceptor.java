/*
 * Method interceptor that removes the intercepted call's target object from the event bus and then
 * runs the call.
 */
package com.welvitro.ready.core.event;

import com.google.inject.Inject;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;

import org.aopalliance.intercept.MethodInterceptor;
import org.aopalliance.intercept.MethodInvocation;

public class UnregisterEventHandlerInterceptor implements MethodInterceptor {

    @Inject
    ReadyApiEventBus eventBus;

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        // Runs before proceed, so the target is unsubscribed even if the method then throws.
        eventBus.unregister(invocation.getThis());
        return invocation.proceed();
    }

}
