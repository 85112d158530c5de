/*
 * Handles licensing from the console for headless use. Two of the three prompt helpers refuse to
 * run when the application runs as a service. checkLicenseForModule acts only when the module's
 * license is invalid or a floating server address stored by setFloatingLicenseServerAddress
 * differs from the current one. It then syncs the analytics setting and either switches to a
 * floating license or prompts in headless mode, exiting with code 9 when either fails.
 * deactivateOrCheckInLicense releases a floating license or deactivates any other license, then
 * exits.
 */
package com.welvitro.ready.license.util;

import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.swing.SwingUtils;
import com.welvitro.ready.core.ApplicationEnvironment;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.events.LicenseServerAddressMessage;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.protection.BackupLicense;
import com.welvitro.ready.license.protection.LicensedModule;

import dev.entities.Customer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandLineUtils
{

	private static final Logger logger = LoggerFactory.getLogger( CommandLineUtils.class );
	/**
	 * Null or empty means no floating server was requested; a value stays set for later
	 * checkLicenseForModule calls.
	 */
	private static String floatingLicenseServerAddress = null;
	public static final String LICENSE_NOT_VALID_MESSAGE = String.format( "%n*************************************************************************************%nINVALID LICENSE%nThe license you have supplied is invalid%nThis error will occur if you haven't activated your license yet%nFor instructions on how to activate your license, go to%n%nFollow the guidelines on the website, then retry this procedure%nShutting down...%n*************************************************************************************%n" );

	public static boolean userConfirmsToYesNoPrompt( String topicSummary, String topicDescription )
	{
		ensureInteractive();

		System.out.println( topicSummary );
		System.out.println( topicDescription + " [y/N]: " );
		// The lowercased answer counts as yes when it contains a y anywhere, so Y and yes pass,
		// while an empty line gives no, the default shown.
		String answer = new Scanner( System.in ).nextLine().toLowerCase();
		return answer.contains( "y" );
	}

	private static void ensureInteractive()
	{
		// Throws before anything is printed or read from System.in.
		if( ApplicationEnvironment.isRunningAsService() )
		{
			throw new UserLicenseInteractionDisabledException();
		}
	}

	public static String readLine( String description )
	{
		System.out.println( description );
		// Unlike the other two prompts, this one does not check for service mode.
		final Scanner in = new Scanner( System.in );
		return in.nextLine();
	}

	public static Customer readCustomerInfo()
	{
		ensureInteractive();

		// Prompts appear in this list order; each typed line is stored as is under its property
		// name, empty lines included.
		List<String> property_names = new ArrayList<String>();
		property_names.add( Customer.PROPERTY_TITLE );
		property_names.add( Customer.PROPERTY_FIRST_NAME );
		property_names.add( Customer.PROPERTY_LAST_NAME );
		property_names.add( Customer.PROPERTY_COMPANY );
		property_names.add( Customer.PROPERTY_ADDRESS );
		property_names.add( Customer.PROPERTY_CITY );
		property_names.add( Customer.PROPERTY_STATE );
		property_names.add( Customer.PROPERTY_COUNTRY );
		property_names.add( Customer.PROPERTY_PHONE );
		property_names.add( Customer.PROPERTY_EMAIL );
		property_names.add( Customer.PROPERTY_ZIP );

		HashMap<String, Object> hashMap = new HashMap<String, Object>();

		System.out.println( "Please provide following customer information for license activation" );

		Scanner in = new Scanner( System.in );
		for( String name : property_names )
		{
			System.out.println( name + " :" );
			String value = in.nextLine();
			hashMap.put( name, value );
		}

		Customer customer = new Customer();
		customer.fromHashMap( hashMap );
		return customer;
	}

	public static void setFloatingLicenseServerAddress( String licenseServerAddress )
	{
		CommandLineUtils.floatingLicenseServerAddress = licenseServerAddress;
	}

	public static void checkLicenseForModule( LicenseManagerServiceFactory factory, LicensedModule module )
	{
		try
		{
			LicenseManagerService service = factory.getLicenseManagerServiceForModule( module );
			String currentServerAddress = service.getFloatingLicenseServerAddress();
			// Example: with a valid license, a stored HOST:1099 and a current host:1099 compare
			// equal ignoring case, so nothing happens, and with no stored address a valid license
			// is also left alone.
			if( !service.isLicenseValid() || ( !StringUtils.isNullOrEmpty( floatingLicenseServerAddress ) && !floatingLicenseServerAddress.equalsIgnoreCase( currentServerAddress ) ) )
			{
				syncAnalyticsSetting();
				if( !StringUtils.isNullOrEmpty( floatingLicenseServerAddress ) )
				{
					ReadyApiEventBus eventBus = EventBus.getEventBus();
					// Only a valid non-floating license is backed up and deactivated before
					// switching; an invalid or already floating one goes straight to installing.
					if( service.isLicenseValid() && !service.isFloatingLicense() )
					{
						BackupLicense backupLicense = new BackupLicense( factory );
						backupLicense.createLicenseBackupForModule( module );
						logger.info( "Backed up licenseses prior to deactivation:" );
						for( Map.Entry<String, String> backupFile : backupLicense.getBackupFiles().entrySet() )
						{
							logger.info( "Backed up: " + backupFile.getKey() + " to " + backupFile.getValue() );
						}
						service.deactivateLicense( false );
					}
					logger.info( "Setting floating license server to: {}", floatingLicenseServerAddress );
					// Announced with post before installFloatingLicense runs, carrying the stored
					// address and the module name.
					eventBus.post( new LicenseServerAddressMessage( floatingLicenseServerAddress, module.name() ) );
					logger.info( "Installing floating license..." );
					if( service.installFloatingLicense() )
					{
						logger.info( "Floating license installed." );
					}
					else
					{
						// A failed install is only logged; unlike the headless path, it does not
						// exit.
						logger.info( "Failed to install floating license." );
					}
				}
				else
				{
					promptForHeadlessLicense( service );
				}
			}
		}
		catch( Throwable e )
		{
			// Catches every Throwable, errors included; the full stack trace is logged only at
			// debug level, otherwise just the message.
			if( logger.isDebugEnabled() )
			{
				logger.error( "Failed to validate license.", e );
			}
			else
			{
				logger.error( "Failed to validate license. Reason: " + e.getMessage() );
			}
			SwingUtils.exit( 9 );
			// Reached only if exit returns, so the caller still sees the failure.
			throw new RuntimeException( e );
		}
	}

	private static void promptForHeadlessLicense( LicenseManagerService service ) throws Exception
	{
		try
		{
			// An interrupt during this 100 ms pause is swallowed, and the interrupt flag is not
			// restored.
			Thread.sleep( 100 );
		}
		catch( InterruptedException ignored )
		{
		}

		service.promptForLicenseInHeadlessMode();
		if( !service.isLicenseValid() )
		{
			logger.error( "No valid license found for module {}, shutting down.", service.getLicensedModule().getModernName() );
			// Uses the same exit code 9 as a failed license check.
			SwingUtils.exit( 9 );
		}
	}

	public static void checkinFloatingLicense( LicenseManagerService service )
	{
		try
		{
			service.checkInFloatingLicense();
			logger.info( "Successfully released existing floating license" );
		}
		catch( InvalidLicenseException | IOException e )
		{
			// The failure is logged at info level and not rethrown, so deactivateOrCheckInLicense
			// still logs the release and exits with 0.
			logger.info( "Failed to check in floating license to {}: {}", service.getProtectionHelper().getFloatingLicenseServerAddress(), e.getMessage() );
		}
	}

	public static void deactivateOrCheckInLicense( final LicenseManagerService service )
	{
		if( !service.isLicenseValid() )
		{
			logger.error( "No valid license to deactivate/check in, shutting down." );
			SwingUtils.exit( -1 );
		}

		if( service.isFloatingLicense() )
		{
			checkinFloatingLicense( service );
			logger.info( "Released floating license for {}", service.getLicensedModule().getModernName() );
			SwingUtils.exit( 0 );
		}
		else if( service.deactivateLicense( true ) != 0 )
		{
			logger.info( "License deactivated successfully." );
			SwingUtils.exit( 0 );
		}
		else
		{
			logger.info( "Failed to deactivate license." );
			SwingUtils.exit( -1 );
		}
	}

	// Analytics stay disabled unless consent was given via analytics.dat or the SHARE_ANALYTICS property
	private static void syncAnalyticsSetting()
	{
		// Called only from checkLicenseForModule, just before a floating license is installed or a
		// headless prompt runs.
		setAnalyticsDisabled( !hasAnalyticsConsent() );
	}

	private static boolean hasAnalyticsConsent()
	{
		// analytics.dat is looked up relative to the working directory; Boolean.parseBoolean
		// accepts only "true", in any case, so an unset property gives false.
		return new File( "analytics.dat" ).exists() || Boolean.parseBoolean( System.getProperty( "SHARE_ANALYTICS" ) );
	}

	private static void setAnalyticsDisabled( boolean disableAnalytics )
	{
		ApplicationEnvironment.getSoapUICore().getSettings().setBoolean( UISettings.DISABLE_ANALYTICS, disableAnalytics );
		try
		{
			// A failed save is only logged, so the new value may stay in memory only.
			ApplicationEnvironment.getSoapUICore().saveSettings();
		}
		catch( Exception e )
		{
			logger.error( "Failed to save settings", e );
		}
	}
}
