package com.welvitro.servicev;

import com.eviware.soapui.ready.ClassicGuiReadyApiModule;
import com.google.inject.Scopes;
import com.google.inject.multibindings.Multibinder;
import com.welvitro.servicev.action.AddNewVirtAction;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.servicev.controller.virt.VirtControllerFactory;
import com.welvitro.servicev.controller.virt.VirtControllerFactoryImpl;
import com.welvitro.servicev.core.engine.impl.soapui.SoapUIVirtFactory;
import com.welvitro.servicev.engine.impl.soapui.GuiSoapUIVirtFactory;
import com.welvitro.servicev.provider.HttpRemoteVirtResourcesProvider;
import com.welvitro.servicev.provider.JdbcLocalLocalVirtResourcesProvider;
import com.welvitro.servicev.provider.JdbcRemoteVirtResourcesProvider;
import com.welvitro.servicev.provider.JmsLocalLocalVirtResourcesProvider;
import com.welvitro.servicev.provider.JmsRemoteVirtResourcesProvider;
import com.welvitro.servicev.provider.LocalVirtResourcesProvider;
import com.welvitro.servicev.provider.RemoteVirtResourcesProvider;
import com.welvitro.servicev.provider.RestLocalLocalVirtResourcesProvider;
import com.welvitro.servicev.provider.SoapLocalLocalVirtResourcesProvider;
import com.welvitro.servicev.provider.TcpLocalLocalVirtResourceProvider;
import com.welvitro.servicev.provider.TcpRemoteVirtResourcesProvider;
import com.welvitro.servicev.server.DiscoveryBroadcaster;
import com.welvitro.servicev.server.VirtDeployHandler;
import com.welvitro.servicev.stats.LicenseUsageStatsReporter;
import com.welvitro.servicev.stats.LocalRemoteServerStatsReporter;
import com.welvitro.servicev.utils.EmptyVirtCreator;
import com.welvitro.servicev.view.ServiceInspectorFactoryImpl;
import com.welvitro.servicev.view.ServiceVInspectorFactory;
import com.welvitro.servicev.view.SvpViewFactory;
import com.welvitro.servicev.view.SvpViewFactoryImpl;
import com.welvitro.servicev.view.virt.log.HttpVirtTransactionLogAdaptor;
import com.welvitro.servicev.view.virt.log.JdbcVirtTransactionLogAdaptor;
import com.welvitro.servicev.view.virt.log.JmsVirtTransactionLogAdaptor;
import com.welvitro.servicev.view.virt.log.TcpVirtTransactionLogAdaptor;

/**
 * Private module for the ServiceV GUI; only the bindings passed to expose are visible to other
 * modules.
 */
public class SvpModule extends ClassicGuiReadyApiModule {
    public static final ModuleType MODULE_TYPE = ModuleType.SERVICE_V;
    public static final String ID = MODULE_TYPE.getId();
    public static final String MODULE_LABEL = MODULE_TYPE.toString();
    public static final String MODULE_DESCRIPTION = MODULE_TYPE.getDescription();

    public SvpModule() {
        // Module id, label and description all come from ModuleType.SERVICE_V, so they stay
        // consistent with that enum.
        super( ID, MODULE_LABEL, MODULE_DESCRIPTION, 4, SvpModuleGui.class );
    }

    @Override
    protected void configure() {
        // Parent bindings are set up first so the bindings below are added to the same private
        // binder.
        super.configure();

        // Not scoped, so each injection gets a new view factory, unlike the singleton inspector
        // factory below.
        bind( SvpViewFactory.class ).to( SvpViewFactoryImpl.class );

        bind( ServiceVInspectorFactory.class ).to( ServiceInspectorFactoryImpl.class ).in( Scopes.SINGLETON );
        expose( ServiceVInspectorFactory.class );

        expose( SvpViewFactory.class );

        bind( VirtControllerFactory.class ).to( VirtControllerFactoryImpl.class ).in( Scopes.SINGLETON );

        // The GUI factory replaces the core SoapUI virt factory and is exposed so modules outside
        // this one receive the GUI version.
        bind( SoapUIVirtFactory.class ).to( GuiSoapUIVirtFactory.class ).asEagerSingleton();
        expose( SoapUIVirtFactory.class );

        // Eager singletons with no dependents here; creating them at startup is what starts their
        // work.
        bind( DiscoveryBroadcaster.class ).asEagerSingleton();

        bind( LocalRemoteServerStatsReporter.class ).asEagerSingleton();
        bind( LicenseUsageStatsReporter.class ).asEagerSingleton();

        bind( EmptyVirtCreator.class ).asEagerSingleton();
        // Answers the new virt commands of the menus and toolbars.
        bind( AddNewVirtAction.class ).asEagerSingleton();
        expose( AddNewVirtAction.class );
        bind( VirtDeployHandler.class ).asEagerSingleton();


        // Just-in-time bindings made explicit so these adaptors resolve inside this private
        // module.
        bind( HttpVirtTransactionLogAdaptor.class );
        bind( JmsVirtTransactionLogAdaptor.class );
        bind( JdbcVirtTransactionLogAdaptor.class );
        bind( TcpVirtTransactionLogAdaptor.class );

        // The class names with doubled Local are used as they stand; the set holds one local
        // provider per protocol, with SOAP and REST separate.
        Multibinder<LocalVirtResourcesProvider> localVirtResourcesProviders = Multibinder
                .newSetBinder( binder(), LocalVirtResourcesProvider.class );
        localVirtResourcesProviders.addBinding().to( SoapLocalLocalVirtResourcesProvider.class );
        localVirtResourcesProviders.addBinding().to( RestLocalLocalVirtResourcesProvider.class );
        localVirtResourcesProviders.addBinding().to( JmsLocalLocalVirtResourcesProvider.class );
        localVirtResourcesProviders.addBinding().to( JdbcLocalLocalVirtResourcesProvider.class );
        localVirtResourcesProviders.addBinding().to( TcpLocalLocalVirtResourceProvider.class );

        Multibinder<RemoteVirtResourcesProvider> remoteVirtResourcesProviders = Multibinder
                .newSetBinder( binder(), RemoteVirtResourcesProvider.class );
        // Remote providers use one HTTP entry that covers both SOAP and REST.
        remoteVirtResourcesProviders.addBinding().to( HttpRemoteVirtResourcesProvider.class );
        remoteVirtResourcesProviders.addBinding().to( JmsRemoteVirtResourcesProvider.class );
        remoteVirtResourcesProviders.addBinding().to( JdbcRemoteVirtResourcesProvider.class );
        remoteVirtResourcesProviders.addBinding().to( TcpRemoteVirtResourcesProvider.class );
    }
}
