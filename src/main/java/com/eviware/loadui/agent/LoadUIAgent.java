package com.eviware.loadui.agent;

import com.eviware.loadui.agent.license.LoadUIAgentLicenseInitializerModule;
import com.eviware.loadui.impl.agent.ControllerImpl;
import com.eviware.loadui.impl.discovery.DiscoveryResponder;
import com.eviware.loadui.util.BeanInjector;
import com.eviware.soapui.support.ConsoleDialogs;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.UISupport;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.netflix.governator.guice.LifecycleInjector;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.analytics.ReadyApiAnalytics;
import com.welvitro.ready.core.module.ModuleType;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.PosixParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadUIAgent {
	private static final Logger log = LoggerFactory.getLogger(LoadUIAgent.class);
	private static final MessageSupport messages = MessageSupport.getMessages(LoadUIAgent.class);

	private static final String END_COMMAND = "exit";
	private static final String DOCKER_FLAG = "inside_docker";

	/**
	 * Parses only the inside_docker flag; any parse error or startup failure is printed, logged
	 * and ends the process with status -1.
	 */
	public static void main(String[] args) throws Exception {
		try {
			CommandLineParser parser = new PosixParser();
			Options agentRunOptions = new Options();
			Option dockerOption = new Option(DOCKER_FLAG, messages.get("LoadUIAgent.DockerContext.Option.Description"));
			agentRunOptions.addOption(dockerOption);
			CommandLine cmd = parser.parse(agentRunOptions, args);
			new LoadUIAgent().run(cmd);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			log.error(messages.get("LoadUIAgent.FailedToStartAgent.Error"));
			System.exit(-1);
		}
	}

	public void run(CommandLine cmd) {
		Injector injector = createInjector(cmd);

		// Dialogs go to the console, since the agent runs without a desktop UI.
		UISupport.setDialogs(new ConsoleDialogs());
		ReadyApiAnalytics analytics = BeanInjector.getBean(ReadyApiAnalytics.class);
		// The Docker flag only changes the analytics session name at start; the stop call always
		// uses the plain name.
		if (cmd.hasOption(DOCKER_FLAG)) {
			analytics.trackSessionStart("LoadUIAgent (Docker)");
		} else {
			analytics.trackSessionStart("LoadUIAgent");
		}

		// Both services are obtained from the injector so they start; the local references are not
		// used afterwards.
		ControllerImpl controller = injector.getInstance(ControllerImpl.class);
		DiscoveryResponder discoveryResponder = injector.getInstance(DiscoveryResponder.class);


		log.info(messages.get("LoadUIAgent.AgentStarted.Message", ModuleType.LOADUI_NG, ReadyApiCoreModule.READY_API_VERSION, ReadyApiCoreModule.READY_API_BUILD_NUMBER));
		boolean avoidCommandLineReading = false;
		// Loops until "exit" (any case) is read from standard input; blank lines and other text
		// are ignored.
		// One reader for all lines of standard input.
		BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
		while (true) {
			try {
				if (!avoidCommandLineReading) {
					String command = br.readLine();
					// A null from readLine (closed stdin, as a service has) stops the reading as a
					// read failure does.
					avoidCommandLineReading = command == null;
					if (command != null && !command.isEmpty() && command.toLowerCase().equals(END_COMMAND)) {
						break;
					}
				} else { // if there is no user command line, -> act as server and never be shutdown by end of program.
					// Reached once stdin is closed or fails; the loop then ends only on interrupt.
					Thread.sleep(100);
				}
			} catch (IOException ignore) {
				// Once reading stdin fails, the agent stops reading and idles forever instead of
				// exiting, so it keeps serving without a console.
				avoidCommandLineReading = true;
			} catch (InterruptedException ignored) {
				break;
			}
		}

		analytics.trackSessionStop("LoadUIAgent");
	}

	/**
	 * The agent's injector; building it checks the licence of the load module.
	 */
	protected Injector createInjector(CommandLine cmd) {
		LifecycleInjector lifecycleInjector = LifecycleInjector.builder()
				.withBootstrapModule(new LoadUIAgentLicenseInitializerModule())
				.withModules(new Module[]{new LoadUIAgentModule(cmd)})
				.usingBasePackages("com.eviware.loadui.agent")
				.build();
		return lifecycleInjector.createInjector();
	}
}
