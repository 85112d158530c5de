package com.eviware.soapui.plugins;

import com.eviware.soapui.model.ModelItem;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an action that is found on the class path and registered by its id; with an action group
 * it is also added to that group, after the named action or at its end.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActionConfiguration {

    String actionGroup() default "";

    String afterAction() default "";

    Class<? extends ModelItem> targetType() default ModelItem.class;
}
