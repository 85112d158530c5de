package com.welvitro.ready.license.annotation;

import com.welvitro.ready.license.protection.LicensedModule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks an action or component that may be used only with a valid licence of one of the modules.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ClassRequiresLicense {

    /**
     * A valid licence of any one module is enough. RUNTIME retention lets this be read by
     * reflection.
     */
    LicensedModule[] validModules();
}
