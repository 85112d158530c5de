package com.welvitro.ready.ui;

import com.eviware.soapui.SoapUICoreModule;
import com.google.inject.Injector;
import com.netflix.governator.guice.LifecycleInjector;
import com.netflix.governator.lifecycle.LifecycleManager;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.license.LicenseInitializerModule;
import com.welvitro.ready.license.RunMode;
import com.welvitro.servicev.ServiceVCoreModule;

/**
 * Starts the desktop program: builds the injector and opens the main window.
 */
public class ReadyApiMain {

    public static void main(String[] args) throws Exception {
        RunMode.setActiveRunMode(RunMode.UI);
        Injector injector = createInjector();
        injector.getInstance(LifecycleManager.class).start();
        injector.getInstance(ReadyApiUi.class).runReadyApi();
    }

    public static Injector createInjector() {
        return LifecycleInjector.builder()
                .withModules(new ReadyApiCoreModule(), new LicenseInitializerModule(), new SoapUICoreModule(null, null),
                        new ServiceVCoreModule(), new ReadyApiUiModule())
                .build().createInjector();
    }
}
