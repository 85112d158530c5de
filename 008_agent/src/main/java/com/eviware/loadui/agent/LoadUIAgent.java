/*
 * Starts the headless agent and keeps the process alive until told to stop. run builds a
 * Governator lifecycle injector from LoadUIAgentModule and asks it for the controller and the
 * discovery responder, so both are constructed. It then blocks reading standard input. main turns
 * any Throwable from that startup into a logged error and a JVM exit with status -1. The two
 * private license helpers read from the injector field, so they need run to have set it first.
 */
package com.eviware.loadui.agent;

import com.eviware.loadui.impl.agent.ControllerImpl;
import com.eviware.loadui.impl.discovery.DiscoveryResponder;
import com.google.inject.Injector;
import com.netflix.governator.guice.LifecycleInjector;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.util.CommandLineUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.apache.commons.cli.CommandLine;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LoadUIAgent
{
	public static final Logger log = LoggerFactory.getLogger( LoadUIAgent.class );

	private Injector injector;
	private String END_COMMAND = "exit";

	/**
	 * Main method for starting up a new instance LoadUIAgent.
	 * Waits for input to shut down the application.
	 *
	 * @param args Arguments passed on the command line. Not used.
	 */
	public static void main( String[] args ) throws Exception
	{
		try
		{
			new LoadUIAgent().run();
		}
		catch( Throwable t )
		{
			t.printStackTrace();

			log.error( "Could not start ag, shutting the JVM down" );

			System.exit( -1 );
		}
	}

	public void run()
	{
		// The CommandLine is built with no options or arguments, so modules that read it see
		// nothing of main's args.
		injector = LifecycleInjector.builder().withModules( new LoadUIAgentModule( new CommandLine.Builder().build() ) ).build().createInjector();

		// Requesting the instance makes Guice construct it and its dependencies before the started
		// message is logged.
		final ControllerImpl controller = ( ControllerImpl )injector.getInstance( ControllerImpl.class );

		final DiscoveryResponder discoveryResponder = ( DiscoveryResponder )injector.getInstance( DiscoveryResponder.class );

		log.info( "LoadUI NG Agent started ..." );

		while( true )
		{
			// A new reader wraps System.in on each pass; only one line is read from it per pass.
			BufferedReader reader = new BufferedReader( new InputStreamReader( System.in ) );

			String command = null;

			try
			{
				command = reader.readLine();
			}
			catch( IOException e )
			{
				e.printStackTrace();
			}

			// Null (end of input) and empty lines are skipped, and the loop keeps going. A line
			// such as "Exit" or "EXIT" lowercases to "exit", matches END_COMMAND and returns from
			// run.
			if( command != null && !command.isEmpty() )
			{
				if( command.toLowerCase().equals( END_COMMAND ) )
				{
					break;
				}
			}
		}

	}

	private LicenseManagerServiceFactory getLicenseManagerServiceFactory()
	{
		return injector.getInstance( LicenseManagerServiceFactory.class );
	}

	/**
	 * The license is checked for VirtServer before the service for that same module is fetched
	 * from a second factory lookup.
	 */
	private LicenseManagerService getLicenseManagerServiceAfterCheckingLicense()
	{
		CommandLineUtils.checkLicenseForModule( getLicenseManagerServiceFactory(), LicensedModule.VirtServer );
		return getLicenseManagerServiceFactory().getLicenseManagerServiceForModule( LicensedModule.VirtServer );
	}
}
