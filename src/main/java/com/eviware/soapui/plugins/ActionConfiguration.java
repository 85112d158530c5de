package com.eviware.soapui.plugins;

import com.eviware.soapui.model.ModelItem;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Places an action on the items of the given type. The action is found on the class path and
 * registered by its id; with an action group it is also added to that group, after the named
 * action or at its end.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActionConfiguration {

    /**
     * The default, ModelItem, places the action on every item.
     */
    Class<?> targetType() default ModelItem.class;

    /**
     * Empty: the action is registered by id only, in no group.
     */
    String actionGroup() default "";

    /**
     * Empty: the action is added at the end of the group.
     */
    String afterAction() default "";
}
