/*
 * Guice module that wires the headless agent. configure first sets system properties marking agent
 * and headless mode, and points soapui.log4j.config at a bundled log4j.xml when one exists as a
 * file. It then installs the core, licensing, storage, reporting, REST, SOAP, Groovy, socket
 * server and agent base modules and binds service interfaces to their implementations. Multibinder
 * set bindings gather addon factories, statistics writer factories and test event factories, so
 * consumers receive each group as an injected Set. The CommandLine passed to the constructor is
 * offered to every consumer as a bound instance.
 */
package com.eviware.loadui.agent;

import com.eviware.loadui.LoadUIProAgentBaseModule;
import com.eviware.loadui.LoadUIReportingModule;
import com.eviware.loadui.api.addon.Addon;
import com.eviware.loadui.api.addon.AddonRegistry;
import com.eviware.loadui.api.addressable.AddressableRegistry;
import com.eviware.loadui.api.analytics.VirtualUserTracker;
import com.eviware.loadui.api.component.ComponentRegistry;
import com.eviware.loadui.api.dispatch.ExecutorManager;
import com.eviware.loadui.api.limitation.LimitatorProvider;
import com.eviware.loadui.api.messaging.BroadcastMessageEndpoint;
import com.eviware.loadui.api.property.PropertySynchronizer;
import com.eviware.loadui.api.statistics.StatisticsManager;
import com.eviware.loadui.api.statistics.StatisticsWriterFactory;
import com.eviware.loadui.api.testevents.TestEvent;
import com.eviware.loadui.api.testevents.TestEventRegistry;
import com.eviware.loadui.components.rest.LoadUIRestRunnerModule;
import com.eviware.loadui.components.soapui.LoadUISoapUIRunnerModule;
import com.eviware.loadui.groovy.LoadUIGroovyComponentModule;
import com.eviware.loadui.impl.LoadUIConversionService;
import com.eviware.loadui.impl.addon.AddonRegistryImpl;
import com.eviware.loadui.impl.addressable.AddressableRegistryImpl;
import com.eviware.loadui.impl.assertion.AssertionAddonImpl;
import com.eviware.loadui.impl.assertion.AssertionFailureEvent;
import com.eviware.loadui.impl.component.ComponentRegistryImpl;
import com.eviware.loadui.impl.dispatch.ExecutorManagerImpl;
import com.eviware.loadui.impl.execution.VirtualUserTrackerImpl;
import com.eviware.loadui.impl.factory.AddonFactory;
import com.eviware.loadui.impl.messaging.socket.LoadUIProSocketServerModule;
import com.eviware.loadui.impl.property.PropertySynchronizerImpl;
import com.eviware.loadui.impl.statistics.CounterStatisticsWriter;
import com.eviware.loadui.impl.statistics.LoadUIStoreH2Module;
import com.eviware.loadui.impl.statistics.SampleStatisticsWriter;
import com.eviware.loadui.impl.statistics.StatisticsManagerImpl;
import com.eviware.loadui.impl.statistics.ThroughputStatisticsWriter;
import com.eviware.loadui.impl.statistics.VariableStatisticsWriter;
import com.eviware.loadui.impl.testevents.TestEventRegistryImpl;
import com.eviware.loadui.pro.impl.limitation.LimitatorProviderImpl;
import com.eviware.loadui.util.BeanInjector;
import com.eviware.loadui.util.LoadUIUtilsModule;
import com.eviware.loadui.util.ScheduledExecutor;
import com.eviware.loadui.util.groovy.LoadUIGroovyUtilsModule;
import com.eviware.loadui.util.messaging.BroadcastMessageEndpointImpl;
import com.google.inject.AbstractModule;
import com.google.inject.assistedinject.FactoryModuleBuilder;
import com.google.inject.multibindings.Multibinder;
import com.google.inject.name.Names;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.license.LicenseModule;
import com.welvitro.ready.license.headless.HeadlessLicenseInitializerModule;
import com.welvitro.ready.license.protection.LicensedModule;

import java.io.File;
import java.net.URL;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.commons.cli.CommandLine;
import org.springframework.core.convert.ConversionService;

public class LoadUIAgentModule extends AbstractModule
{
	private final CommandLine commandLine;

	public LoadUIAgentModule( CommandLine commandLine )
	{
		this.commandLine = commandLine;
	}

	@SuppressWarnings( "unchecked" )
	@Override
	protected void configure()
	{
		// configure runs while the injector is being built, before any bound object is created, so
		// code reading these properties at construction time already sees agent and headless mode.
		System.setProperty( "loadui.mode", "agent" );
		System.setProperty( "loadui.headless", "true" );

		URL url = LoadUIAgentModule.class.getResource( "/log4j.xml" );

		// getResource can return a URL into a jar, and such a path fails the File check.
		// soapui.log4j.config is therefore set only when log4j.xml is a plain file on disk.
		if( url != null && new File( url.getPath() ).exists() )
			System.setProperty( "soapui.log4j.config", url.getPath() );

		// The agent runs on the program's core: its event bus, logging and analytics.
		install( new ReadyApiCoreModule() );
		// toInstance hands the same CommandLine object to every injection point.
		bind( CommandLine.class ).toInstance( commandLine );

		install( new LicenseModule( true, LicensedModule.loadUI ) );
		install( new HeadlessLicenseInitializerModule() );
		install( new LoadUIUtilsModule() );
		install( new LoadUIStoreH2Module() );
		install( new LoadUIReportingModule() );
		install( new LoadUIRestRunnerModule() );
		install( new LoadUISoapUIRunnerModule() );
		install( new LoadUIGroovyComponentModule() );
		install( new LoadUIGroovyUtilsModule() );
		install( new LoadUIProSocketServerModule() );
		install( new LoadUIProAgentBaseModule() );

		// Anything injecting Spring's ConversionService gets the LoadUI conversion implementation.
		bind( ConversionService.class ).to( LoadUIConversionService.class );
		bind( BroadcastMessageEndpoint.class ).to( BroadcastMessageEndpointImpl.class );

		bind( AddressableRegistry.class ).to( AddressableRegistryImpl.class );
		bind( ComponentRegistry.class ).to( ComponentRegistryImpl.class );
		bind( ExecutorManager.class ).to( ExecutorManagerImpl.class );
		bind( PropertySynchronizer.class ).to( PropertySynchronizerImpl.class );

		bind( AddressableRegistry.class ).to( AddressableRegistryImpl.class );
		bind( TestEventRegistry.class ).to( TestEventRegistryImpl.class );

		// Consumers must ask with the name "loadui-scheduled-executor-service" to get this
		// executor, and every such injection receives the single object from
		// ScheduledExecutor.getInstance().
		bind( ScheduledExecutorService.class ).annotatedWith( Names.named( "loadui-scheduled-executor-service" ) )
				.toInstance( ScheduledExecutor.getInstance() );

		bind( AddonRegistry.class ).to( AddonRegistryImpl.class );
		bind( StatisticsManager.class ).to( StatisticsManagerImpl.class );

		// Guice generates the AddonFactory implementation here, joining the factory method's
		// arguments with injected dependencies to build each product.
		install( new FactoryModuleBuilder().build( AddonFactory.class ) );

		// Each addBinding adds one element to the set. Injecting Set<Addon.Factory> therefore
		// yields the assertion addon factory plus anything other modules contribute to the same
		// set type.
		Multibinder<Addon.Factory> addonFactoryMultibinder = Multibinder.newSetBinder( binder(), Addon.Factory.class );
		addonFactoryMultibinder.addBinding().to( AssertionAddonImpl.Factory.class );

		Multibinder<StatisticsWriterFactory> statisticsWriterFactoryMultibinder = Multibinder.newSetBinder( binder(),
				StatisticsWriterFactory.class );
		// With these four calls, an injected Set<StatisticsWriterFactory> holds sample,
		// throughput, counter and variable writer factories, unless other modules add more.
		statisticsWriterFactoryMultibinder.addBinding().to( SampleStatisticsWriter.Factory.class );
		statisticsWriterFactoryMultibinder.addBinding().to( ThroughputStatisticsWriter.Factory.class );
		statisticsWriterFactoryMultibinder.addBinding().to( CounterStatisticsWriter.Factory.class );
		statisticsWriterFactoryMultibinder.addBinding().to( VariableStatisticsWriter.Factory.class );

		Multibinder<TestEvent.Factory> testEventFactoryMultibinder = Multibinder.newSetBinder( binder(),
				TestEvent.Factory.class );
		// The assertion failure event factory is registered the same way, as a member of the
		// injected Set<TestEvent.Factory>.
		testEventFactoryMultibinder.addBinding().to( AssertionFailureEvent.Factory.class );

		// An eager singleton is created as soon as the injector is built, even if nothing requests
		// BeanInjector.
		bind( BeanInjector.class ).asEagerSingleton();

		// Limitations and virtual user tracking resolve to the pro limitator provider and the
		// execution tracker implementation.
		bind( LimitatorProvider.class ).to( LimitatorProviderImpl.class );
		bind( VirtualUserTracker.class ).to( VirtualUserTrackerImpl.class );
	}

}
