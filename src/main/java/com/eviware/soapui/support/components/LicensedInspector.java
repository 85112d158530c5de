package com.eviware.soapui.support.components;

import com.welvitro.ready.license.LicenseCheckerImpl;
import com.welvitro.ready.license.annotation.ClassRequiresLicense;
import com.welvitro.ready.license.util.LicenseUtil;

import java.util.Arrays;

/**
 * An inspector that only a licensed user may use; a trial may unlock it. By default the
 * inspector's {@link ClassRequiresLicense} decides.
 */
public interface LicensedInspector {

    default boolean licensedToUse() {
        // A new checker is made on each call.
        return new LicenseCheckerImpl().allowedToUse(this);
    }

    default boolean licenseNeededToUse() {
        return new LicenseCheckerImpl().licenseNeededToUse(this);
    }

    default boolean isTrialAllowed() {
        // Reads the annotation from the implementing class.
        ClassRequiresLicense annotation = getClass().getAnnotation(ClassRequiresLicense.class);
        // With no annotation, or no listed module that offers trial activation, there is no trial.
        return annotation != null && Arrays.stream(annotation.validModules()).anyMatch(LicenseUtil::isTrialActivationAvailable);
    }

    Runnable getStartTrialTask();
}
