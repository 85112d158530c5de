package com.eviware.x.form.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes a form dialog built from the annotated interface's fields.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AForm {

    /**
     * Looked up as a message key of the declaring class to title the dialog.
     */
    String name();

    String description();

    String icon() default "";

    String helpUrl() default "";
}
