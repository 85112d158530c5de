package com.eviware.x.form.support;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Describes one field of an {@link AForm}; the field's value is its key in the form.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface AField {

    enum AFieldType {
        STRING, FILE, RADIOGROUP, LABEL, LABEL_LINK, BOOLEAN, FOLDER
    }

    /**
     * Used as the field's name only when the annotated constant is not a String.
     */
    String name();

    String description();

    AFieldType type() default AFieldType.STRING;

    /**
     * The options of a RADIOGROUP field, one button each, in this order.
     */
    String[] values() default {};

    String url() default "";
}
