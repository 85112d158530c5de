package com.welvitro.servicev;

import com.eviware.soapui.SoapUICore;
import com.google.inject.AbstractModule;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.name.Names;
import com.netflix.governator.guice.LifecycleInjector;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.analytics.impl.EmptyProductInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.RunMode;
import com.welvitro.ready.license.headless.HeadlessLicenseInitializerModule;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.core.license.VirtEngineLicense;
import com.welvitro.servicev.core.model.http.impl.DefaultHttpVirtEngineLicense;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;

/**
 * The injector of the engines as the programs build it: the core module, ServiceVCoreModule, the
 * licence bindings and the bindings that CommandLineModule adds, through Governator.
 */
public class ServiceVTestSupport {

    public static Injector injector(boolean restrictOutsideTraffic, boolean harLogEnabled, Module... extraModules) {
        Injector injector = LifecycleInjector.builder().withModules(new ReadyApiCoreModule(), new HeadlessLicenseInitializerModule(
                LicensedModule.values(), EmptyProductInfo.class) {
            @Override
            protected void configure() {
                configureModule(binder(), false);
            }
        }, new ServiceVCoreModule(), new AbstractModule() {
            @Override
            protected void configure() {
                bind(SoapUICore.class).toInstance(ApplicationEnvironment.getSoapUICore());
                bind(Boolean.class).annotatedWith(Names.named("restrictOutsideTraffic")).toInstance(restrictOutsideTraffic);
                bind(Boolean.class).annotatedWith(Names.named("isHarLogEnabled")).toInstance(harLogEnabled);
                bind(VirtEngineLicense.class).to(DefaultHttpVirtEngineLicense.class).asEagerSingleton();
                if (RunMode.getActiveRunMode() == null) {
                    RunMode.setActiveRunMode(RunMode.COMMAND_LINE);
                }
            }
        }).withAdditionalModules(extraModules).build().createInjector();
        injector.getInstance(LicenseManagerServiceFactory.class);
        return injector;
    }

    /**
     * Reads until the expected number of bytes came or the peer closed.
     */
    static byte[] read(Socket socket, int count) throws Exception {
        socket.setSoTimeout(5000);
        InputStream in = socket.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int b;
        while (out.size() < count && (b = in.read()) >= 0) {
            out.write(b);
        }
        return out.toByteArray();
    }
}
