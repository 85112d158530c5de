package com.welvitro.ready.license.annotation;

import com.welvitro.ready.license.protection.LicensedModule;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method that runs only with a valid licence of one of the modules; without one, the
 * user may be told and offered a licence, and the call is refused.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RequiresLicense {

    /**
     * An empty array can never be satisfied, so every call is refused.
     */
    LicensedModule[] validModules();

    /**
     * Both default to false, so a refusal gives only the InvalidLicenseException unless these are
     * set.
     */
    boolean promptForValidLicense() default false;

    boolean showMessageIfValidLicenseMissing() default false;
}
