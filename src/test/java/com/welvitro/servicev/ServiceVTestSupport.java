package com.welvitro.servicev;

import com.eviware.soapui.SoapUICore;
import com.eviware.soapui.ready.virt.mock.CustomMockServiceRegistry;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Scopes;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.analytics.impl.EmptyProductInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.RunMode;
import com.welvitro.ready.license.headless.HeadlessLicenseInitializerModule;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.servicev.core.builder.JdbcMockServiceProvider;
import com.welvitro.servicev.core.builder.JmsMockServiceProvider;
import com.welvitro.servicev.core.builder.TcpMockServiceProvider;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtEngine;
import com.welvitro.servicev.core.engine.impl.DefaultSvpEngine;
import com.welvitro.servicev.core.license.VirtEngineLicense;
import com.welvitro.servicev.core.model.http.impl.DefaultHttpVirtEngineLicense;
import com.welvitro.servicev.core.model.http.impl.HttpVirtEngine;
import com.welvitro.servicev.core.model.impl.jms.JmsVirtEngine;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtEngine;
import com.welvitro.servicev.core.model.jdbc.impl.JdbcVirtEngine;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.Socket;

/**
 * The injector of the engines: the core module, the engine lines of ServiceVCoreModule and the
 * bindings that CommandLineModule adds.
 */
public class ServiceVTestSupport {

    public static Injector injector(boolean restrictOutsideTraffic, boolean harLogEnabled) {
        Injector injector = Guice.createInjector(new ReadyApiCoreModule(), new HeadlessLicenseInitializerModule(
                LicensedModule.values(), EmptyProductInfo.class) {
            @Override
            protected void configure() {
                configureModule(binder(), false);
            }
        }, new AbstractModule() {
            @Override
            protected void configure() {
                CustomMockServiceRegistry.addProvider("TCP", new TcpMockServiceProvider());
                CustomMockServiceRegistry.addProvider("JMS", new JmsMockServiceProvider());
                CustomMockServiceRegistry.addProvider("JDBC", new JdbcMockServiceProvider());
                bind(SvpEngine.class).to(DefaultSvpEngine.class).asEagerSingleton();
                Multibinder<VirtEngine> engines = Multibinder.newSetBinder(binder(), VirtEngine.class);
                engines.addBinding().to(HttpVirtEngine.class);
                bind(HttpVirtEngine.class).in(Scopes.SINGLETON);
                engines.addBinding().to(TcpVirtEngine.class);
                bind(TcpVirtEngine.class).in(Scopes.SINGLETON);
                engines.addBinding().to(JmsVirtEngine.class);
                bind(JmsVirtEngine.class).in(Scopes.SINGLETON);
                engines.addBinding().to(JdbcVirtEngine.class);
                bind(JdbcVirtEngine.class).in(Scopes.SINGLETON);
                bind(SoapUICore.class).toInstance(ApplicationEnvironment.getSoapUICore());
                bind(Boolean.class).annotatedWith(Names.named("restrictOutsideTraffic")).toInstance(restrictOutsideTraffic);
                bind(Boolean.class).annotatedWith(Names.named("isHarLogEnabled")).toInstance(harLogEnabled);
                bind(VirtEngineLicense.class).to(DefaultHttpVirtEngineLicense.class).asEagerSingleton();
                if (RunMode.getActiveRunMode() == null) {
                    RunMode.setActiveRunMode(RunMode.COMMAND_LINE);
                }
            }
        });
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
