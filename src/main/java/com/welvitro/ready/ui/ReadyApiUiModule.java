package com.welvitro.ready.ui;

import com.eviware.loadui.ui.LoadUIUIModule;
import com.eviware.soapui.ready.ReadyApiPanelBuilderRegistry;
import com.eviware.soapui.support.action.SoapUIActionRegistry;
import com.eviware.soapui.ui.SoapUIProViewFactory;
import com.eviware.soapui.ui.SoapUIProViewFactoryImpl;
import com.eviware.soapui.ui.TestStepResultPanelProvider;
import com.eviware.soapui.ui.readydialog.support.AddTestRequestDialogFactory;
import com.eviware.soapui.ui.readydialog.support.SwingAddTestRequestDialogFactory;
import com.eviware.soapui.ui.desktop.DesktopHistory;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;
import com.welvitro.ready.apis.ApisModule;
import com.welvitro.ready.core.module.ReadyApiDisplayDispatcher;
import com.welvitro.ready.core.module.ReadyApiModule;
import com.welvitro.ready.core.module.SimpleReadyApiDisplayDispatcher;
import com.welvitro.ready.core.module.support.PrivateReadyApiModule;
import com.welvitro.ready.functional.FunctionalModule;
import com.welvitro.ready.security.SecurityModule;
import com.welvitro.ready.starterpage.StarterPageModule;
import com.welvitro.ready.ui.swing.SwingReadyApiUi;
import com.welvitro.ready.ui.toolbar.ReadyApiToolbarComponentRegistry;
import com.welvitro.servicev.SvpModule;
import com.welvitro.servicev.core.license.VirtEngineLicense;
import com.welvitro.servicev.core.model.http.impl.DefaultHttpVirtEngineLicense;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The bindings of the desktop program's user interface: the window, the display dispatcher and
 * the modules that it shows.
 */
public class ReadyApiUiModule extends AbstractModule {

    /**
     * One binding per service, so every injection point gets the same implementation.
     */
    @Override
    protected void configure() {
        bind(ReadyApiUi.class).to(SwingReadyApiUi.class);
        bind(ReadyApiDisplayDispatcher.class).to(SimpleReadyApiDisplayDispatcher.class);
        // One desktop history and one toolbar registry, shared by everyone who injects them.
        bind(DesktopHistory.class).in(Scopes.SINGLETON);
        bind(ReadyApiToolbarComponentRegistry.class).in(Scopes.SINGLETON);
        // Made here, not inside a module, so the actions and panel builders they make come from
        // this injector.
        bind(SoapUIActionRegistry.class).asEagerSingleton();
        bind(ReadyApiPanelBuilderRegistry.class).asEagerSingleton();
        // The panels and views of projects, test suites, test cases and their runs; the modules
        // may add panels to the log items of step results.
        bind(SoapUIProViewFactory.class).to(SoapUIProViewFactoryImpl.class).in(Scopes.SINGLETON);
        // Declaring the set here means it can always be injected, as an empty set when no module
        // adds a provider.
        Multibinder.newSetBinder(binder(), TestStepResultPanelProvider.class);
        bind(AddTestRequestDialogFactory.class).to(SwingAddTestRequestDialogFactory.class);

        // The virtualization engine of the desktop program: virts answer outside clients, and keep
        // no HAR log unless a virt asks for one.
        bind(Boolean.class).annotatedWith(Names.named("restrictOutsideTraffic")).toInstance(false);
        bind(Boolean.class).annotatedWith(Names.named("isHarLogEnabled")).toInstance(false);
        // Built when the injector is created, not on first use.
        bind(VirtEngineLicense.class).to(DefaultHttpVirtEngineLicense.class).asEagerSingleton();
        // The pool on which the virt actions start and stop virts, away from the Swing thread.
        bind(ThreadPoolExecutor.class).toInstance(new ThreadPoolExecutor(4, 4, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<>(),
                new ThreadFactoryBuilder().setNameFormat("virt-control-%d").setDaemon(true).build()));

        // Each module is both installed, so its own bindings exist, and added to this set, so code
        // that injects the set sees every module. The set gives back the very instances that were
        // installed, in the order of the array below.
        Multibinder<ReadyApiModule> modules = Multibinder.newSetBinder(binder(), ReadyApiModule.class);
        // These modules are made with new, not by the injector, so they get no constructor
        // injection.
        for (PrivateReadyApiModule module : new PrivateReadyApiModule[]{new StarterPageModule(), new ApisModule(),
                new FunctionalModule(), new SecurityModule(), new LoadUIUIModule(), new SvpModule()}) {
            install(module);
            modules.addBinding().toInstance(module);
        }
    }
}
