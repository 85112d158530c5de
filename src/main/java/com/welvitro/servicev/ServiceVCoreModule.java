package com.welvitro.servicev;

import com.eviware.soapui.impl.VirtActionSoapUIAction;
import com.eviware.soapui.ready.virt.mock.CustomMockServiceRegistry;
import com.eviware.soapui.support.log.JettyLogger;
import com.google.common.util.concurrent.ThreadFactoryBuilder;
import com.google.inject.AbstractModule;
import com.google.inject.Scopes;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;
import com.welvitro.servicev.action.jms.AddNewJmsRoute;
import com.welvitro.servicev.action.tcp.AddEmptyTcpOperationAction;
import com.welvitro.servicev.core.builder.JdbcMockServiceProvider;
import com.welvitro.servicev.core.builder.JmsMockServiceProvider;
import com.welvitro.servicev.core.builder.TcpMockServiceProvider;
import com.welvitro.servicev.core.builder.VirtItemBuilder;
import com.welvitro.servicev.core.builder.VirtItemBuilderRegistry;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.VirtEngine;
import com.welvitro.servicev.core.engine.impl.DefaultSvpEngine;
import com.welvitro.servicev.core.engine.impl.jdbc.JdbcVirtItemBuilder;
import com.welvitro.servicev.core.engine.impl.jms.HermesJmsVirtItemBuilder;
import com.welvitro.servicev.core.engine.impl.soapui.RestVirtItemBuilder;
import com.welvitro.servicev.core.engine.impl.soapui.SoapVirtItemBuilder;
import com.welvitro.servicev.core.engine.impl.tcp.TcpVirtItemBuilder;
import com.welvitro.servicev.core.model.http.impl.HttpVirtEngine;
import com.welvitro.servicev.core.model.impl.jms.JmsVirtEngine;
import com.welvitro.servicev.core.model.impl.tcp.TcpVirtEngine;
import com.welvitro.servicev.core.model.jdbc.impl.JdbcVirtEngine;
import com.welvitro.servicev.core.provider.HttpRemoteVirtItemProvider;
import com.welvitro.servicev.core.provider.JdbcRemoteVirtItemProvider;
import com.welvitro.servicev.core.provider.JmsRemoteVirtItemProvider;
import com.welvitro.servicev.core.provider.RemoteVirtItemProvider;
import com.welvitro.servicev.core.provider.TcpRemoteVirtItemProvider;
import com.welvitro.servicev.runner.RapiVirtRunnerFactory;
import com.welvitro.servicev.runner.RapiVirtRunnerFactoryImpl;
import com.welvitro.servicev.runner.VirtInformerListener;
import com.welvitro.servicev.runner.VirtRunnerTestStepListener;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Guice module that wires the virtualization engines, item builders, remote providers, runners and
 * the shared executors for all protocols.
 */
public class ServiceVCoreModule extends AbstractModule {
    /**
     * Names for the two executor bindings; injection points must use these exact strings with the
     * Named annotation.
     */
    public static final String QUICK_TASK_SCHEDULED_EXECUTOR = "quick_task_executor";
    public static final String LONG_TASK_EXECUTOR = "long_task_executor";

    @Override
    protected void configure() {
        // Route Jetty logging through JettyLogger
        System.setProperty( "org.eclipse.jetty.util.log.class", JettyLogger.class.getName() );

        // Registers the non-HTTP mock service providers under their protocol keys at configure
        // time, as a side effect outside the injector.
        CustomMockServiceRegistry.addProvider( "JMS", new JmsMockServiceProvider() );
        CustomMockServiceRegistry.addProvider( "JDBC", new JdbcMockServiceProvider() );
        CustomMockServiceRegistry.addProvider( "TCP", new TcpMockServiceProvider() );

        // Eager so the engine is created when the injector is built instead of on first use.
        bind( SvpEngine.class ).to( DefaultSvpEngine.class ).asEagerSingleton();

        // Each engine is added to the set and also bound as a singleton, so the set member and a
        // direct injection of the concrete engine share one instance.
        Multibinder<VirtEngine> virtEngineBinder = Multibinder.newSetBinder( binder(), VirtEngine.class );
        virtEngineBinder.addBinding().to( HttpVirtEngine.class );
        bind( HttpVirtEngine.class ).in( Scopes.SINGLETON );
        virtEngineBinder.addBinding().to( JmsVirtEngine.class );
        bind( JmsVirtEngine.class ).in( Scopes.SINGLETON );
        virtEngineBinder.addBinding().to( JdbcVirtEngine.class );
        bind( JdbcVirtEngine.class ).in( Scopes.SINGLETON );
        virtEngineBinder.addBinding().to( TcpVirtEngine.class );
        bind( TcpVirtEngine.class ).in( Scopes.SINGLETON );

        // Builders are added without a scope, so each injection of the set may create new builder
        // instances.
        Multibinder<VirtItemBuilder> virtItemsCreatorsBinder = Multibinder.newSetBinder( binder(), VirtItemBuilder.class );
        virtItemsCreatorsBinder.addBinding().to( SoapVirtItemBuilder.class );
        virtItemsCreatorsBinder.addBinding().to( RestVirtItemBuilder.class );
        virtItemsCreatorsBinder.addBinding().to( HermesJmsVirtItemBuilder.class );
        virtItemsCreatorsBinder.addBinding().to( JdbcVirtItemBuilder.class );
        virtItemsCreatorsBinder.addBinding().to( TcpVirtItemBuilder.class );

        Multibinder<RemoteVirtItemProvider> remoteVirtItemProviders = Multibinder.newSetBinder( binder(), RemoteVirtItemProvider.class );
        remoteVirtItemProviders.addBinding().to( JmsRemoteVirtItemProvider.class );
        remoteVirtItemProviders.addBinding().to( HttpRemoteVirtItemProvider.class );
        remoteVirtItemProviders.addBinding().to( JdbcRemoteVirtItemProvider.class );
        remoteVirtItemProviders.addBinding().to( TcpRemoteVirtItemProvider.class );

        Multibinder<VirtActionSoapUIAction> virtActionBinder = Multibinder.newSetBinder( binder(), VirtActionSoapUIAction.class );
        virtActionBinder.addBinding().to( AddNewJmsRoute.class );
        virtActionBinder.addBinding().to( AddEmptyTcpOperationAction.class );

        bind( VirtItemBuilderRegistry.class );

        bind( RapiVirtRunnerFactory.class ).to( RapiVirtRunnerFactoryImpl.class ).in( Scopes.SINGLETON );
        // These listeners are created eagerly so they are in place at startup even though nothing
        // injects them directly.
        bind( VirtRunnerTestStepListener.class ).asEagerSingleton();
        bind( VirtInformerListener.class ).asEagerSingleton();

        // Bound with toInstance, so every injection point shares this single thread; scheduled
        // tasks run one at a time and a slow task delays the rest.
        bind( ScheduledExecutorService.class ).annotatedWith( Names.named( QUICK_TASK_SCHEDULED_EXECUTOR ) ).toInstance
                ( quickTasksExecutor() );

        // Cached pool grows a thread per concurrent task and reuses idle ones, so long jobs do not
        // block each other.
        bind( Executor.class ).annotatedWith( Names.named( LONG_TASK_EXECUTOR ) ).toInstance( longRunningTasksExecutor() );
    }

    private static ScheduledExecutorService quickTasksExecutor() {
        return Executors.newSingleThreadScheduledExecutor( new ThreadFactoryBuilder()
                .setNameFormat( "svp-quick-task" )
                .setDaemon( true )
                .build() );
    }

    private static Executor longRunningTasksExecutor() {
        return Executors.newCachedThreadPool( new ThreadFactoryBuilder()
                .setNameFormat( "svp-long-running-task" )
                .setDaemon( true )
                .build() );
    }
}
