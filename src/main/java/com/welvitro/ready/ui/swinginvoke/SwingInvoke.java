package com.welvitro.ready.ui.swinginvoke;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runs the annotated method of a Guice-built object on the Swing thread; with async it is only queued there.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface SwingInvoke {
    /**
     * The annotation is kept at run time so that it can be read through reflection.
     */
    boolean async() default false;
}
