/*
 * Implements ReadyApiEventBus on an MBassador bus whose error handler logs each publication error.
 * It also keeps an idle flag that starts true. Registering, unregistering, or posting a message
 * whose class lacks IgnoreInIdleCheck sets the flag to false. After construction, only setIdle can
 * set it back. clearEventBus replaces the bus with an empty one and leaves the flag as it is.
 */
package com.welvitro.ready.core.event.bus.impl;

import com.welvitro.ready.core.event.IgnoreInIdleCheck;
import com.welvitro.ready.core.event.ReadyApiMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;

import net.engio.mbassy.bus.MBassador;
import net.engio.mbassy.bus.config.BusConfiguration;
import net.engio.mbassy.bus.error.IPublicationErrorHandler;
import net.engio.mbassy.bus.error.PublicationError;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MBassadorEventBus implements ReadyApiEventBus {

    private MBassador<ReadyApiMessage> eventBus;
    private Logger logger = LoggerFactory.getLogger(MBassadorEventBus.class);
    private boolean idle = true;

    public MBassadorEventBus() {
        createEventBus();
    }

    private void createEventBus() {
        eventBus = new MBassador<ReadyApiMessage>(BusConfiguration.Default());
        eventBus.addErrorHandler(new IPublicationErrorHandler() {
            public void handleError(PublicationError publicationError) {
                logger.error(buildPublicationErrorMessage(publicationError), publicationError.getCause());
            }
        });
    }


    @Override
    public void postAsync(ReadyApiMessage event) {
        // IgnoreInIdleCheck is not @Inherited, so a subclass of an annotated message class still
        // clears idle unless it carries the annotation itself.
        if (!(event.getClass().getAnnotation(IgnoreInIdleCheck.class) != null)) {
            idle = false;
        }
        // The flag is cleared before MBassador takes the message, and publishAsync returns without
        // waiting for handlers.
        eventBus.publishAsync(event);
    }

    @Override
    public void post(ReadyApiMessage event) {
        if (!(event.getClass().getAnnotation(IgnoreInIdleCheck.class) != null)) {
            idle = false;
        }
        eventBus.publish(event);
    }

    @Override
    public void register(Object object) {
        // Subscribing and unsubscribing count as activity whatever object is passed.
        idle = false;
        eventBus.subscribe(object);
    }

    @Override
    public void unregister(Object object) {
        idle = false;
        eventBus.unsubscribe(object);
    }

    @Override
    public void clearEventBus() {
        // Uses the same path as the constructor, so the new bus also gets the logging error
        // handler, but it starts with no subscribers.
        createEventBus();
    }

    private String buildPublicationErrorMessage(PublicationError publicationError) {
        // Uses generic wording when MBassador reports no listener or no handler, because both are
        // needed to name the target. For example, a failure in method onEvent of listener class
        // Foo ends with the fully qualified Foo followed by ".onEvent".
        if (publicationError.getListener() == null || publicationError.getHandler() == null) {
            return "Failed to publish message "+publicationError.getPublishedObject()+" to unknown listener method";
        } else {
            return "Failed to publish message "+publicationError.getPublishedObject()+" to listener method "+
                    publicationError.getListener().getClass().getName()+"."+publicationError.getHandler().getName();
        }
    }

    public boolean isIdle() {
        return idle;
    }

    public void setIdle(boolean isIdle) {
        this.idle = isIdle;
    }
}
