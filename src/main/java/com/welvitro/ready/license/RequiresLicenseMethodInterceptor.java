package com.welvitro.ready.license;

import com.eviware.soapui.support.UISupport;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.annotation.RequiresLicense;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.protection.LicensedModule;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.aopalliance.intercept.MethodInvocation;

/**
 * Runs a method marked with RequiresLicense only with a valid licence of one of its modules;
 * otherwise the call ends in an InvalidLicenseException, after the message and the offer of a
 * licence that the annotation asks for.
 */
public class RequiresLicenseMethodInterceptor extends LicenseAnnotationMethodInterceptor {

    @Override
    public Object invoke(MethodInvocation invocation) throws Throwable {
        // Present whenever this runs, since LicenseModule binds this interceptor only to methods
        // with the annotation.
        RequiresLicense annotation = invocation.getMethod().getAnnotation(RequiresLicense.class);
        // The first module with a valid licence lets the call through. An empty validModules array
        // never does, so every call is refused.
        for (LicensedModule module : annotation.validModules()) {
            if (isValidLicenseAvailableForModule(module)) {
                return invocation.proceed();
            }
        }
        // For two modules, for example "This requires a valid A or B license."
        String message = "This requires a valid " + Arrays.stream(annotation.validModules())
                .map(LicensedModule::getModernName).collect(Collectors.joining(" or ")) + " license.";
        if (annotation.showMessageIfValidLicenseMissing()) {
            UISupport.showLicenseError(message);
        }
        if (annotation.promptForValidLicense()) {
            new BuyOrTrialAction(annotation.validModules()).perform();
        }
        // Thrown even after the offer of a licence, so a licence installed there helps only a
        // later call.
        throw new InvalidLicenseException(message);
    }
}
