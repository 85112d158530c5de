/*
 * Runtime-retained marker on message classes; MBassadorEventBus reads it when a message is posted
 * and then leaves its idle flag alone.
 */
package com.welvitro.ready.core.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface IgnoreInIdleCheck {
}
