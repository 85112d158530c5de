package com.eviware.soapui.plugins.auto;

import com.eviware.soapui.model.ModelItem;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an inspector of the response editors that is found on the class path and added to the editor of
 * each item of the target class: the class has a constructor (Editor, target class) and may have a
 * static applies(target class) that narrows the items.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PluginResponseInspector {

    String inspectorId();

    /**
     * The class whose items get the inspector; it is also the type of the second constructor
     * parameter and of the argument to applies.
     */
    Class<? extends ModelItem> targetClass();
}
