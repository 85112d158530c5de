/*
 * Guice module that extends the headless license setup with the bindings needed when a user
 * interface is present. The constructor hands the base class the ReadyAPI licensed modules and the
 * ReadyApiProductInfo class. configureModule then layers the view factory, the missing-license
 * action and the message handlers on top.
 */
package com.welvitro.ready.license;

import com.google.inject.Binder;
import com.google.inject.Scopes;
import com.welvitro.analytics.api.ProductInfo;
import com.welvitro.ready.core.ScannableReadyApiModule;
import com.welvitro.ready.license.action.EnterMissingLicenseAction;
import com.welvitro.ready.license.analytics.ReadyApiProductInfo;
import com.welvitro.ready.license.events.LicenseActivationMessageHandler;
import com.welvitro.ready.license.events.LicenseMessageHandler;
import com.welvitro.ready.license.headless.HeadlessLicenseInitializerModule;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.ui.LicenseViewFactory;
import com.welvitro.ready.license.ui.LicenseViewFactoryImpl;

public class LicenseInitializerModule extends HeadlessLicenseInitializerModule implements ScannableReadyApiModule {

	public LicenseInitializerModule() {
		// The cast through the raw Class type is what lets ReadyApiProductInfo.class be passed as
		// Class<? extends ProductInfo>.
		super(LicensedModule.getReadyApiLicensedModules(), (Class<? extends ProductInfo>) (Class) ReadyApiProductInfo.class);
	}

	public String getName() {
		return "License Module";
	}

	@Override
	protected void configureModule(Binder binder, boolean interactive) {
		// The headless setup always runs with interactive false here, whatever value this method
		// received.
		super.configureModule(binder, false);
		binder.bind(LicenseViewFactory.class).to(LicenseViewFactoryImpl.class).in(Scopes.SINGLETON);
		EnterMissingLicenseAction action = new EnterMissingLicenseAction();
		// Bound with toInstance, so every injection point receives this one action object.
		binder.bind(EnterMissingLicenseAction.class).toInstance(action);
        // Eager singletons are built as soon as the injector is created, not on first request.
        binder.bind(LicenseMessageHandler.class).asEagerSingleton();
        binder.bind(LicenseReminder.class).asEagerSingleton();
		binder.bind(LicenseActivationMessageHandler.class).asEagerSingleton();
    }
}
