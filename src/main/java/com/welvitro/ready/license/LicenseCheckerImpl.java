package com.welvitro.ready.license;

import com.google.inject.Singleton;
import com.welvitro.ready.license.action.BuyOrTrialAction;
import com.welvitro.ready.license.annotation.ClassRequiresLicense;
import com.welvitro.ready.license.protection.LicensedModule;

import org.aopalliance.intercept.MethodInvocation;

@Singleton
public class LicenseCheckerImpl extends LicenseAnnotationMethodInterceptor implements LicenseChecker{

	/**
	 * Checks if user is allowed to use some action or component.
	 * 
	 * @param holder
	 *            object with @ClassRequiresLicense annotation
	 * @return true if user has at least one valid license of appropriate module
	 */
	public boolean allowedToUse(Object holder) {
		ClassRequiresLicense annotation = holder.getClass().getAnnotation(ClassRequiresLicense.class);
		if (annotation == null) {
			// no license requirement, anybody can do w/e it is they want
			return true;
		}

		LicensedModule[] validModules = annotation.validModules();
		// Any single module in the annotation with a valid license is enough to allow use; an
		// empty validModules array denies it.
		for (LicensedModule module : validModules) {
			if (isValidLicenseAvailableForModule(module)) {
				return true;
			}
		}
		return false;
	}

	public boolean licenseNeededToUse(Object holder) {
		ClassRequiresLicense annotation = holder.getClass().getAnnotation(ClassRequiresLicense.class);
		if (annotation != null) {
			return true;
		}

		return false;
	}

	public Runnable getStartTrialTask(Object holder) {
		ClassRequiresLicense annotation = holder.getClass().getAnnotation(ClassRequiresLicense.class);
		if (annotation == null) {
			// no license requirement, anybody can do w/e it is they want
			return null;
		}

		LicensedModule[] validModules = annotation.validModules();
		for (LicensedModule module : validModules) {
			// The first unlicensed module yields a task, and that task always offers the ServiceV
			// trial, whichever module was missing.
			if (!isValidLicenseAvailableForModule(module)) {
				return new Runnable() {
					@Override
					public void run() {
						new BuyOrTrialAction(LicensedModule.ServiceV).perform();
					}
				};
			}
		}
		return null;
	}

	@Override
	public Object invoke(MethodInvocation invocation) throws Throwable {
		return null;
	}
}
