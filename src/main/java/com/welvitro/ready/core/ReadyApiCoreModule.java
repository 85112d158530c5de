/*
 * Guice module for the application core, plus static build metadata and a shared worker pool
 * computed once at class load. configure attaches type listeners to every injected type, binds the
 * shared event bus instance, creates several services eagerly and adds method interceptors for two
 * annotations. Version and build timestamp come from the jar manifest or a build-info properties
 * file, falling back to a fixed text when neither can be read. Static fields are initialised in
 * textual order, so the version exists before the title that embeds it.
 */
package com.welvitro.ready.core;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.matcher.Matchers;
import com.welvitro.analytics.Analytics;
import com.welvitro.analytics.AnalyticsManager;
import com.welvitro.ready.core.analytics.ReadyApiAnalytics;
import com.welvitro.ready.core.constants.ReadyApiName;
import com.welvitro.ready.core.event.ReadyApiEventHandlerTypeListener;
import com.welvitro.ready.core.event.UnregisterEventHandlerInterceptor;
import com.welvitro.ready.core.event.UnregisterReadyApiEventHandler;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.logging.Slf4jTypeListener;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.ready.core.utils.ReadyMetaDataProvider;
import com.welvitro.ready.ui.swinginvoke.SwingInvoke;
import com.welvitro.ready.ui.swinginvoke.SwingInvokeInterceptor;

import java.util.Properties;
import java.util.concurrent.ForkJoinPool;

import org.apache.commons.lang3.StringUtils;

public class ReadyApiCoreModule extends AbstractModule {
    /**
     * Runs getVersion during class initialisation; READY_API_TITLE, declared below, reads this
     * value, so this line must stay above it.
     */
    public static String READY_API_VERSION = getVersion();
    public static String READY_API_NAME = "ReadyAPI";

    public static final String READY_API_TITLE = READY_API_NAME + " " + READY_API_VERSION;

    public static final String CORE_BUILDINFO_PROPERTIES = "/readyCoreBuildinfo.properties";
    public static final String READY_API_BUILDINFO_PROPERTIES = "/readyApiBuildinfo.properties";
    /**
     * Blank final assigned in the static block below; READY_API_BUILD_NUMBER is declared after
     * that block so it copies the already-set timestamp.
     */
    public static final String READY_API_BUILD_TIMESTAMP;

    static {
        READY_API_BUILD_TIMESTAMP = getBuildTimeStamp();
    }
    public static final String READY_API_BUILD_NUMBER = READY_API_BUILD_TIMESTAMP;

    /**
     * @return app scope event bus
     */
    @Deprecated
    public static ReadyApiEventBus getEventBus() {
        return EventBus.getEventBus();
    }

    private static ForkJoinPool forkJoinPool;

    static {
        // Parallelism equals the processor count, e.g. 8 workers on an 8-core machine; the last
        // argument false selects the default LIFO mode rather than async FIFO. Uncaught task
        // failures are only printed to standard error.
        forkJoinPool = new ForkJoinPool(
                Runtime.getRuntime().availableProcessors(),
                ForkJoinPool.defaultForkJoinWorkerThreadFactory,
                new Thread.UncaughtExceptionHandler() {
                    @Override
                    public void uncaughtException(Thread t, Throwable e) {
                        System.err.println( "Problem running task in the forkJoinPool" );
                        e.printStackTrace();
                    }
                }, false );
    }

    public static ForkJoinPool getForkJoinPool() {
        return forkJoinPool;
    }

    /**
     * Tries the manifest Implementation-Version first, which is null when running outside a
     * packaged jar. Then it loads the ReadyAPI build-info file; if that resource is missing,
     * getResourceAsStream returns null, load throws and the core file is tried. If both fail, or
     * the version key is empty, the result is "UNKNOWN VERSION".
     */
    private static String getVersion() {
        String version = ReadyApiCoreModule.class.getPackage().getImplementationVersion();
        if (version != null) {
            return version;
        }

        try {
            Properties buildInfoProperties = new Properties();
            try {
                buildInfoProperties.load( ReadyApiCoreModule.class.getResourceAsStream(READY_API_BUILDINFO_PROPERTIES) );
            } catch ( Exception e ) {
                buildInfoProperties.load( ReadyApiCoreModule.class.getResourceAsStream(CORE_BUILDINFO_PROPERTIES) );
            }
            version = buildInfoProperties.getProperty( "version" );
            if( StringUtils.isEmpty( version )) {
                return "UNKNOWN VERSION";
            }
            return version;
        } catch( Exception e ) {
            return "UNKNOWN VERSION";
        }
    }

    /**
     * Same two-file fallback as getVersion but reading build.date with no manifest step. The core
     * file is tried only when loading the first file throws, and "UNKNOWN" is returned only when
     * both loads fail.
     */
    private static String getBuildTimeStamp() {
        Properties buildInfoProperties = new Properties();
        String buildTimestamp;

        try {
            buildInfoProperties.load(ReadyApiCoreModule.class.getResourceAsStream(READY_API_BUILDINFO_PROPERTIES));
            buildTimestamp = buildInfoProperties.getProperty("build.date");
        } catch (Exception e) {
            try {
                buildInfoProperties.load(ReadyApiCoreModule.class.getResourceAsStream(CORE_BUILDINFO_PROPERTIES));
                buildTimestamp = buildInfoProperties.getProperty("build.date");
            } catch (Exception ex) {
                buildTimestamp = "UNKNOWN";
            }
        }
        return buildTimestamp;
    }

    @Override
    protected void configure() {
        // Matchers.any() makes Guice hand every injected type to both listeners as it is
        // encountered.
        bindListener( Matchers.any(), new Slf4jTypeListener() );

        bindListener( Matchers.any(), new ReadyApiEventHandlerTypeListener() );

        // Binds the static instance rather than constructing one, so EventBus.getEventBus() and
        // injected code use the same bus.
        bind( ReadyApiEventBus.class ).toInstance( EventBus.eventBus );

        // Eager singletons are built when the injector is created, not on first request, so
        // failures in their constructors show up at startup.
        bind( MachineResourceService.class ).asEagerSingleton();

        bind( ReadyApiAnalytics.class ).asEagerSingleton();

        bindConstant().annotatedWith( ReadyApiName.class ).to( READY_API_NAME );

        bind(ReadyMetaDataProvider.class).asEagerSingleton();

        // Both interceptors are created outside Guice; requestInjection asks the injector to fill
        // their own dependencies once it is built.
        registerSwingInvokeInterceptor();
        registerUnregisterReadyApiEventHandlerInterceptor();
    }

    private void registerUnregisterReadyApiEventHandlerInterceptor() {
        UnregisterEventHandlerInterceptor unregisterReadyApiEventHandlerConstructionProxy = new UnregisterEventHandlerInterceptor();
        requestInjection( unregisterReadyApiEventHandlerConstructionProxy );
        // Applies to any class, intercepting only methods that carry the
        // UnregisterReadyApiEventHandler annotation.
        bindInterceptor( Matchers.any(), Matchers.annotatedWith( UnregisterReadyApiEventHandler.class ), unregisterReadyApiEventHandlerConstructionProxy );
    }

    private void registerSwingInvokeInterceptor() {
        SwingInvokeInterceptor swingInvokeInterceptor = new SwingInvokeInterceptor();
        requestInjection( swingInvokeInterceptor );
        bindInterceptor( Matchers.any(), Matchers.annotatedWith( SwingInvoke.class ), swingInvokeInterceptor );
    }


    /**
     * Unscoped provider, so each injection point calls Analytics.getAnalyticsManager() again.
     */
    @Provides
    public AnalyticsManager getAnalyticsManager() {
        return Analytics.getAnalyticsManager();
    }


}
