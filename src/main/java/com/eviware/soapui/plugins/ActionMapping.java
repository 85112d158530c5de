package com.eviware.soapui.plugins;

import com.eviware.soapui.support.action.support.AbstractSoapUIAction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * One entry of an action group: an action given by class or by id, a separator, or a nested group.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({})
public @interface ActionMapping {

    // An empty @Target means this annotation can appear only as a member of another, as in
    // ActionGroup.actions.
    enum Type {
        ACTION, SEPARATOR, GROUP, INSERT
    }

    Type type() default Type.ACTION;

    // AbstractSoapUIAction, the default, means no class is given; the entry then names its action
    // by actionId.
    Class<? extends AbstractSoapUIAction> actionClass() default AbstractSoapUIAction.class;

    String actionId() default "";

    String groupId() default "";

    String name() default "";

    String description() default "";

    String iconPath() default "";

    String keyStroke() default "";

    boolean isToolbarAction() default false;

    /**
     * Handed to the action when it is performed from this entry.
     */
    String param() default "";
}
