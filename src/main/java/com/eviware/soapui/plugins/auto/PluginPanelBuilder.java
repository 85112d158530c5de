package com.eviware.soapui.plugins.auto;

import com.eviware.soapui.model.ModelItem;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a panel builder that is found on the class path and registered for its model item type.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PluginPanelBuilder {

    /**
     * Runtime retention lets the class path scan read this annotation by reflection; the builder
     * is registered for this type.
     */
    Class<? extends ModelItem> targetModelItem();

    boolean moduleSpecific() default false;
}
