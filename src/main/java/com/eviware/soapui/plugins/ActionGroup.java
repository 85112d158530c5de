package com.eviware.soapui.plugins;

import com.eviware.soapui.model.ModelItem;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a class of action group and lists its entries in menu order. The group is found on the
 * class path and registered under the id its constructor gives.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ActionGroup {

    ActionMapping[] actions();

    /**
     * The default, ModelItem, targets every item.
     */
    Class<? extends ModelItem> defaultTargetType() default ModelItem.class;

    /**
     * Empty names no default action.
     */
    String defaultAction() default "";
}
