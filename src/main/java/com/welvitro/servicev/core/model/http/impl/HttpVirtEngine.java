/*
 * Runs HTTP virtual services on one shared Jetty server, with one connector per port and several
 * virtual services allowed on a port as long as their mappings do not conflict. doStart checks
 * mapping conflicts, enforces recording/routing-mode exclusivity (except on the command line),
 * creates the server on first use, stops conflicting runners, then adds the port's connector and
 * registers a runner and an optional HAR logger. doStop reverses this: it removes the connector
 * once no mapping uses its port, and stops the server once no connectors remain. runnersByMapping
 * is shared live with the request handler. harLoggersByMapping tracks it while HAR logging is
 * enabled, and the event handlers and rotate methods replace its loggers.
 */
package com.welvitro.servicev.core.model.http.impl;

import com.eviware.soapui.monitor.PropertySupport;
import com.eviware.soapui.monitor.SoapUIJettyThreadPool;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.ready.virt.constraints.VirtConstraints;
import com.eviware.soapui.settings.SSLSettings;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Inject;
import com.google.inject.name.Named;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.RuntimeEnvironment;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.core.utils.MachineResourceService;
import com.welvitro.servicev.core.engine.SvpEngine;
import com.welvitro.servicev.core.engine.impl.AbstractVirtEngine;
import com.welvitro.servicev.core.engine.impl.DefaultVirtChannelConnector;
import com.welvitro.servicev.core.engine.impl.VirtSslSocketConnector;
import com.welvitro.servicev.core.engine.thread.ResourceMonitor;
import com.welvitro.servicev.core.license.VirtEngineLicense;
import com.welvitro.servicev.core.model.ConfigurationContainer;
import com.welvitro.servicev.core.model.SvpException;
import com.welvitro.servicev.core.model.SvpPortException;
import com.welvitro.servicev.core.model.Virt;
import com.welvitro.servicev.core.model.http.HttpVirt;
import com.welvitro.servicev.core.model.http.HttpVirtMapping;
import com.welvitro.servicev.core.model.http.har.HarLogger;
import com.welvitro.servicev.event.IsHarLoggingUpdatedMessage;
import com.welvitro.servicev.event.SvpOnVirtStartMessage;
import com.welvitro.servicev.event.SvpOnVirtStopMessage;
import com.welvitro.servicev.event.UsePrettyPrintUpdatedMessage;
import com.welvitro.servicev.event.http.SvpOnHttpVirtStartMessage;
import com.welvitro.servicev.event.http.SvpOnHttpVirtStopMessage;

import java.net.BindException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.engio.mbassy.listener.Handler;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.eclipse.jetty.server.Connector;
import org.eclipse.jetty.server.HttpConfiguration;
import org.eclipse.jetty.server.HttpConnectionFactory;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.SslConnectionFactory;
import org.eclipse.jetty.util.ssl.SslContextFactory;

@ReadyApiEventHandler
public class HttpVirtEngine extends AbstractVirtEngine<HttpVirt, HttpVirtRunner> {

	private static final Logger LOG = LogManager.getLogger(HttpVirtEngine.class);

	/**
	 * Stays null until the first doStart calls initServer; doStop only stops it, so later starts
	 * reuse the same instance and restart it when a connector is added.
	 */
	private Server server;
	/**
	 * Keyed by port; a connector is shared by every running virtual service whose mapping uses
	 * that port, and it is put here before the server is restarted with it.
	 */
	private Map<Integer, Connector> connectors = new ConcurrentHashMap<>();
	private final HttpVirtServerHandler httpVirtServerHandler;
	private static final String STOP_RUNNING_VIRT_QUESTION = "When a virtual service is run in recording/routing mode, no other "
			+ "virtual services can run.\n\nDo you want to stop %s and start the virtual service [%s]?";
	private static final String VIRT_CONFLICT_MESSAGE = "Virtual Service %s conflicts with existing Virtual Service %s, running on port %d";

	/**
	 * The same map instance is handed to HttpVirtServerHandler, so runners added or removed here
	 * are what the handler sees.
	 */
	private Map<HttpVirtMapping, HttpVirtRunner> runnersByMapping = new ConcurrentHashMap<>();
	private ConfigurationContainer configurationContainer;
	/**
	 * While HAR logging is enabled, holds one logger per running mapping; entries are created at
	 * start or when logging is switched on, and are replaced on rotation.
	 */
	private Map<HttpVirtMapping, HarLogger> harLoggersByMapping;
	private SvpEngine svpEngine;

	@Inject
	public HttpVirtEngine(ReadyApiEventBus eventBus, VirtEngineLicense engineLicense,
			MachineResourceService serverService, @Named("restrictOutsideTraffic") boolean restrictOutsideTraffic,
			ConfigurationContainer configurationContainer, SvpEngine svpEngine) throws SocketException {
		super(engineLicense, eventBus);
		this.svpEngine = svpEngine;
		httpVirtServerHandler = new HttpVirtServerHandler(eventBus, runnersByMapping, serverService.getLocalHostsAddresses(), restrictOutsideTraffic);
		this.configurationContainer = configurationContainer;
		this.harLoggersByMapping = new ConcurrentHashMap<>();
	}

	@Override
	public synchronized HttpVirtRunner doStart(HttpVirt virt, boolean forceStartInRouteMode) throws SvpException {
		// The mapping check runs first, so an overlapping virtual service fails before any prompt,
		// server creation or stopping of other runners.
		checkVirtOverlap(virt);
		List<HttpVirtRunner> conflictingRunners = new ArrayList<>();
		// On the command line conflictingRunners stays empty, so no prompt is shown and no runner
		// is stopped.
		if(!RuntimeEnvironment.isCommandLine()) {
			// A routing-mode service must run alone, so every running runner conflicts with it; a
			// normal service conflicts only with a runner already in routing mode.
			if (virt.isRouteModeEnabled()) {
				conflictingRunners.addAll(runnersByMapping.values());
			} else {
				HttpVirtRunner routeModeRunner = findVirtRunningInRouteMode();
				if (routeModeRunner != null) {
					conflictingRunners.add(routeModeRunner);
				}
			}
			if (!conflictingRunners.isEmpty()) {
				// throwVirtsAlreadyRunningException always throws, so the code only continues past
				// here when forced and the user confirms stopping the others.
				if (!forceStartInRouteMode) {
					throwVirtsAlreadyRunningException(conflictingRunners);
				}
				if (!UISupport.confirm(String.format(STOP_RUNNING_VIRT_QUESTION,
						makeRunningVirtsDescription(conflictingRunners), virt.getName()), "Stop Other Virtual Service")) {
					throwVirtsAlreadyRunningException(conflictingRunners);
				}
			}
		}

		int port = virt.getPort();
		if (server == null) {
			initServer();
			LOG.debug("HttpProtocolEngine started...");
		}

		// Conflicting runners are stopped only after the user agreed and the server exists, and
		// before the new connector is bound.
		for(HttpVirtRunner runner : conflictingRunners) {
			svpEngine.stop(runner);
		}

		LOG.debug("Starting HttpVirt at port: " + port + " ssl: " + virt.isHttpSecure() + " path: " + virt.getPath());
		// If the port already has a connector this adds nothing and does not restart the server,
		// so a second service on that port simply shares it.
		addConnector(virt, port, virt.getConstraints(), virt.isHttpSecure());
		HttpVirtRunner runner = new HttpVirtRunner(virt, eventBus);
		// The runner is registered only after the connector started; if addConnector throws, no
		// runner or HAR logger is left behind.
		runnersByMapping.put(virt.getMapping(), runner);
		runner.onStart();
		if (configurationContainer.isHarLogEnabled()) {
			HarLogger harLogger =
					new HarLogger(virt.getVirtID(), virt.getName(), configurationContainer.usingPrettyPrint(), eventBus);
			harLoggersByMapping.put(virt.getMapping(), harLogger);
		}
		return runner;
	}

	/**
	 * Throws on the first running mapping that conflictsWith the new one, e.g. "Virtual Service B
	 * conflicts with existing Virtual Service A, running on port 8080".
	 */
	private void checkVirtOverlap(HttpVirt virt) throws SvpException {
		for(HttpVirtMapping otherMapping : runnersByMapping.keySet()) {
			if (otherMapping.conflictsWith(virt.getMapping())) {
				String conflictName = runnersByMapping.get(otherMapping).getVirt().getName();
				throw new SvpException(String.format(VIRT_CONFLICT_MESSAGE,
						virt.getName(), conflictName, otherMapping.getPort()));
			}
		}
	}

	/**
	 * When a routing-mode runner exists, the message names only that runner; otherwise it lists
	 * all given runners, using " is " for one and " are " for more.
	 */
	private HttpVirtRunner throwVirtsAlreadyRunningException(List<HttpVirtRunner> runnersAlreadyListening) throws SvpException {
		String wereOrWas = runnersAlreadyListening.size() == 1 ? " is " : " are ";

		StringBuilder builder;
		HttpVirtRunner routeModeRunner = findVirtRunningInRouteMode();
		if (routeModeRunner != null) {
			builder = new StringBuilder("Start cancelled because ");
			builder.append(makeRunningVirtsDescription(Collections.singletonList(routeModeRunner))).append(" already running in recording/routing mode. When a ");
			builder.append("virtual service").append(" is run in recording/routing mode, no other ");
			builder.append("virtual service").append("s can run.");
		} else {
			builder = new StringBuilder("Start cancelled because ");
			builder.append(makeRunningVirtsDescription(runnersAlreadyListening)).append(wereOrWas).append(" running");
		}

		throw new SvpException(builder.toString());
	}

	/**
	 * One runner named A gives "the virtual service [A]"; runners A and B give "2 virtual services
	 * ([A], [B])".
	 */
	private StringBuilder makeRunningVirtsDescription(List<HttpVirtRunner> runnersAlreadyListening) {
		StringBuilder builder = new StringBuilder();
		if (runnersAlreadyListening.size() != 1) {
			builder.append(runnersAlreadyListening.size()).append(" virtual services ([");
			for (int i = 0; i < runnersAlreadyListening.size(); i++) {
				if (i != 0) {
					builder.append(", [");
				}
				builder.append(runnersAlreadyListening.get(i).getVirt().getName());
				builder.append("]");
			}
			builder.append(")");
		} else {
			builder.append("the virtual service [").append(runnersAlreadyListening.get(0).getVirt().getName()).append("]");
		}
		return builder;
	}

	/**
	 * Builds the plain or SSL connector and restarts the server with it; an existing connector for
	 * the port short-circuits both steps.
	 */
	private void addConnector(HttpVirt virt, int port, VirtConstraints constraints, boolean ssl) throws SvpException {
		if (connectors.containsKey(port)) {
			return;
		}

		if (ssl) {
			addSslConnector(virt, port, constraints);
		} else {
			addConnector(virt, port, constraints);
		}
		restartServerWithNewConnector(port);
	}

	private void addConnector(HttpVirt virt, int port, VirtConstraints constraints) {
		ServerConnector connector;
		// Without ServiceV access a plain Jetty connector is used that omits the server version
		// header and does not receive the constraints.
		if (LicenseCheckUtils.userHasAccessToServiceV()) {
			connector = new DefaultVirtChannelConnector(server, virt.getName(), port, constraints);
		} else {
			HttpConfiguration configuration = new HttpConfiguration();
			configuration.setSendServerVersion( false );
			connector = new ServerConnector(server, new HttpConnectionFactory(configuration));
			connector.setPort(port);
		}
		PropertySupport.applySystemProperties(connector, "soapui.mock.connector", virt.getGenericMockService());
		connectors.put(port, connector);
		LOG.debug("Http connector added for port :" + connector.getPort());
	}

	private void addSslConnector(HttpVirt virt, int port, VirtConstraints constraints) throws SvpException {


		// A missing keystore fails before any connector is built, leaving connectors and the
		// server unchanged.
		String keystore = ApplicationEnvironment.getSettings().getString(SSLSettings.MOCK_KEYSTORE, null);
		if (StringUtils.isNullOrEmpty((keystore))) {
			throw new SvpException("keystore for ssl is not configured");
		}

		VirtSslSocketConnector connector = new VirtSslSocketConnector(server, virt.getName(), port, constraints);

		SslContextFactory sslContextFactory = connector.getConnectionFactory( SslConnectionFactory.class ).getSslContextFactory();
		// Idle timeout is 30000 ms, i.e. 30 seconds, on the HTTP layer of the SSL connector.
		connector.getConnectionFactory( HttpConnectionFactory.class ).getHttpConfiguration().setIdleTimeout(30000);

		sslContextFactory.setKeyStorePath(keystore);
		sslContextFactory.setKeyStorePassword(ApplicationEnvironment.getSettings().getString(SSLSettings.MOCK_KEYSTORE_PASSWORD,
				null));
		sslContextFactory.setKeyManagerPassword(ApplicationEnvironment.getSettings().getString(SSLSettings.MOCK_PASSWORD, null));

		String truststore = ApplicationEnvironment.getSettings().getString(SSLSettings.MOCK_TRUSTSTORE, null);
		// The truststore is optional; without it only the keystore settings apply.
		if (StringUtils.hasContent(truststore)) {
			sslContextFactory.setTrustStorePath(truststore);
			sslContextFactory.setTrustStorePassword(ApplicationEnvironment.getSettings().getString(
					SSLSettings.MOCK_TRUSTSTORE_PASSWORD, null));
		}

		connector.setPort( port );
		sslContextFactory.setNeedClientAuth(ApplicationEnvironment.getSettings().getBoolean(SSLSettings.CLIENT_AUTHENTICATION));
		PropertySupport.applySystemProperties(connector, "soapui.mock.connector", virt.getGenericMockService());
		connectors.put(port, connector);
		LOG.debug("SSL connector added for port :" + connector.getPort());
	}

	/**
	 * Adding a connector to the running server means stopping and restarting it, so connectors on
	 * other ports stop and restart too.
	 */
	private void restartServerWithNewConnector(int port) throws SvpException {
		Connector connector = connectors.get(port);

		try {
			if (server.isRunning()) {
				server.stop();
			}
			server.addConnector(connector);
			server.start();
		} catch (BindException e) {
			restartWithoutNewConnector(port, connector);
			throw new SvpPortException("Port " + port + " is already in use by some other " + "virtual service"
					+ " or Process. Please choose another port.");
		} catch (Exception e) {
			restartWithoutNewConnector(port, connector);
			throw new SvpException(e);
		}
	}

	/**
	 * Removes the failed connector from both the server and the map, then starts the server again
	 * so services on other ports keep running; a failed restart is thrown in place of the original
	 * error.
	 */
	private void restartWithoutNewConnector(int port, Connector connector) throws SvpException {
		LOG.warn("Failed to startup server in port: " + port);
		server.removeConnector(connector);
		connectors.remove(port);

		if (!server.isRunning()) {
			try {
				server.start();
			} catch (Exception e) {
				LOG.error("Server startup failed: " + e);
				throw new SvpException(e);
			}
		}
	}

	private void initServer() {
		server = new Server(new SoapUIJettyThreadPool());
		server.setHandler(httpVirtServerHandler);
		// The ResourceMonitor is a managed bean of the server, so it is started and stopped along
		// with it.
		server.addManaged(new ResourceMonitor(server));
	}

	/**
	 * Returns the first running runner in routing mode, or null when none is.
	 */
	private HttpVirtRunner findVirtRunningInRouteMode() {
		for (HttpVirtRunner runner : runnersByMapping.values()) {
			if (runner.getVirt().isRouteModeEnabled()) {
				return runner;
			}
		}
		return null;
	}

	@Override
	public boolean canStart(Virt virt) {
		return virt instanceof HttpVirt;
	}

	@Override
	public synchronized void doStop(HttpVirtRunner runner) throws SvpException {
		HttpVirtMapping mapping = runner.getVirt().getMapping();
		runner.onStop();
		runnersByMapping.remove(mapping);

		if (configurationContainer.isHarLogEnabled()) {
			HarLogger harLogger = harLoggersByMapping.remove(mapping);
			harLogger.closeHar();
		}

		// For example, two services on port 8080 with different paths: stopping one keeps the
		// connector because the other still matches the port.
		boolean anyOtherVirtRunningOnSamePort = runnersByMapping.keySet().stream().anyMatch(m -> m.getPort() == mapping.getPort());
		if (!anyOtherVirtRunningOnSamePort) {
			Connector connector = connectors.remove(mapping.getPort());
			try {
				connector.stop();
			} catch (Exception e) {
				throw new SvpException(e);
			} finally {
				server.removeConnector(connector);
			}
			LOG.info("Stopped " + connector);
			// With the last connector gone the whole server stops; the next doStart restarts it
			// through restartServerWithNewConnector.
			if (connectors.isEmpty()) {
				try {
					server.stop();
				} catch (Exception e) {
					throw new SvpException(e);
				}
			}
		}
	}

	@Override
	protected SvpOnVirtStartMessage<HttpVirtRunner> createVirtStartMessage(HttpVirtRunner mockRunner) {
		return new SvpOnHttpVirtStartMessage(mockRunner);
	}

	@Override
	protected SvpOnVirtStopMessage<HttpVirtRunner> createVirtStopMessage(HttpVirtRunner mockRunner) {
		return new SvpOnHttpVirtStopMessage(mockRunner);
	}

	public Server getServer() {
		return server;
	}

	public Map<Integer, Connector> getConnectors() {
		return connectors;
	}

	@Override
	public void shutDown() {
		for(HttpVirtRunner runner : runnersByMapping.values()) {
			try {
				doStop(runner);
			} catch (SvpException e) {
				LOG.warn("Failed to stop the virtual service " + runner.getVirt().getName(), e);
			}
		}
	}

	/**
	 * Closes the current HAR file and replaces its logger with a new one for the same virtual
	 * service ID and name, using the given pretty-print flag.
	 */
	private void rotateHarLogFileByMapping(HttpVirtMapping mapping, boolean usingPrettyPrint) {
		if (configurationContainer.isHarLogEnabled()) {
			HarLogger harLogger = harLoggersByMapping.remove(mapping);
			harLogger.closeHar();

			HarLogger harLoggerForRestart =
					new HarLogger(harLogger.getVirtID(), harLogger.getVirtName(), usingPrettyPrint, eventBus);
			harLoggersByMapping.put(mapping, harLoggerForRestart);
		}
	}

	/**
	 * Rotates only the first logger whose file name equals the argument; when none matches nothing
	 * happens.
	 */
	public void rotateHarLogFileByHarLogFileName(String harLogFileName) {
		if (configurationContainer.isHarLogEnabled()) {
			harLoggersByMapping.entrySet().stream()
					.filter(e -> e.getValue().getHarLogFileName().equals(harLogFileName)).findFirst()
					.ifPresent(e -> rotateHarLogFileByMapping(e.getKey(), configurationContainer.usingPrettyPrint()));
		}
	}

	/**
	 * Every logger is rotated with the pretty-print setting currently held by the configuration
	 * container.
	 */
	public void rotateHarLogFiles() {
		if (configurationContainer.isHarLogEnabled()) {
			harLoggersByMapping.forEach((k, v) -> rotateHarLogFileByMapping(k, configurationContainer.usingPrettyPrint()));
		}
	}

	/**
	 * Enabling creates loggers for all running mappings only when none exist, so loggers are not
	 * duplicated; disabling closes every HAR file and empties the map.
	 */
	@Handler
	public void handleIsHarLoggingUpdatedMessage(IsHarLoggingUpdatedMessage message) {
		if (message.isHarLogging()) {
			if (harLoggersByMapping.isEmpty()) {
				runnersByMapping.forEach((mapping, runner) -> {
					HarLogger harLogger = new HarLogger(runner.getVirt().getVirtID(), runner.getVirt().getName(),
							configurationContainer.usingPrettyPrint(), eventBus);
					harLoggersByMapping.put(mapping, harLogger);
				});
			}
		} else {
			harLoggersByMapping.forEach((k, v) -> {
				v.closeHar();
			});
			harLoggersByMapping.clear();
		}
	}

	/**
	 * Rotation uses the pretty-print value carried by the message, so new HAR files follow the
	 * updated setting.
	 */
	@Handler
	public void handleUsePrettyPrintUpdatedMessage(UsePrettyPrintUpdatedMessage message) {
		if (configurationContainer.isHarLogEnabled()) {
			harLoggersByMapping.forEach((k, v) -> rotateHarLogFileByMapping(k, message.usingPrettyPrint()));
		}
	}
}
