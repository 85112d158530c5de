/*
 * Static helpers that install, validate, download, renew, restore and decode license key files.
 * Installing from a file runs four steps in order. extractLicenseToTempDirectory lays the files
 * out in a temporary tree. checkRequiredModulesInstalled and validateLicensesInDirectory both
 * delete rejected key files from that tree. installLicenseFiles then copies what remains under the
 * user's home directory, or parks a license with a future start date as a reserve file. Every key
 * file read goes through parseLicenseStream, which decodes the bytes with a module's decryption
 * key and, when that fails, throws an error naming whichever module can decode them. The network
 * helpers send HTTP GET requests to the license server for activations, trials, renewals,
 * allocated licenses and activation counts, and the class keeps no state beyond its static logger
 * and Gson instance.
 */
package com.welvitro.ready.license.util;

import com.eviware.soapui.impl.support.HttpUtils;
import com.eviware.soapui.support.DateUtil;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jp.protection.pub.License;
import com.jp.protection.pub.LicenseReader;
import com.welvitro.analytics.api.UserIdentificationInformation;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ReadyApiCoreModule;
import com.welvitro.ready.core.ThreadPools;
import com.welvitro.ready.license.LicenseData;
import com.welvitro.ready.license.LicenseInfo;
import com.welvitro.ready.license.LicenseManagerServiceFactory;
import com.welvitro.ready.license.action.AbstractLicenseUpdateAction;
import com.welvitro.ready.license.api.LicenseManagerService;
import com.welvitro.ready.license.events.LicenseUpdatedMessage;
import com.welvitro.ready.license.exception.InvalidLicenseException;
import com.welvitro.ready.license.exception.TrialAlreadyRegisteredException;
import com.welvitro.ready.license.protection.BackupLicense;
import com.welvitro.ready.license.protection.HeadlessProtectionLauncherAdapter;
import com.welvitro.ready.license.protection.LicensedModule;
import com.welvitro.ready.license.protection.gson.Activation;
import com.welvitro.ready.license.protection.gson.Activations;
import com.welvitro.ready.license.ui.beans.LicenseInformation;
import com.welvitro.ready.license.validation.LicenseInstallationValidator;
import com.welvitro.ready.util.ReadyTools;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class LicenseFileUtil
{
	/**
	 * HTML fragment appended to error dialogs so the message shows a clickable support link; it
	 * only renders where the dialog interprets HTML.
	 */
	public static final String CUSTOMER_CARE_LINK = "<html><a href=\"https://support.welvitro.com/message/?prod=ReadyAPI\">SmartBear Customer Care</a></html>";
	/**
	 * Key files with this suffix skip module detection and validation and are copied through to
	 * the home directory unchanged.
	 */
	private static final String NEW_FILE_SUFFIX = ".new";
	/**
	 * Endpoint that checkForRenewalLicense queries; a 200 response body is the renewal key file
	 * itself.
	 */
	private static final String RENEW_URL = AbstractLicenseUpdateAction.LICENSE_SERVER_URL + "/renew";
	private static final Logger LOG = LoggerFactory.getLogger(LicenseFileUtil.class);
	/**
	 * The date pattern must match the timestamps in the activations JSON returned by the server,
	 * or Gson fails to parse Activation dates.
	 */
	private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").create();
	/**
	 * Placeholder the server puts in an activation's host or user name field; when present, the
	 * activation-side values are used instead when building the restore request.
	 */
	private static final String UNKNOWN_VALUE = "UNKNOWN";
	/**
	 * Response headers of the trial download, copied into UserIdentificationInformation by
	 * getTrialLicenseAndUserSpecificInformation.
	 */
	private static final String COMPANY_NAME_HEADER = "X-Company-name";
	private static final String POSITION_NAME_HEADER = "X-Position-name";

	/**
	 * The step order matters because each step works on whatever files the previous one left in
	 * the temporary directory. The module check may delete redundant trial licenses or unwanted
	 * extra licenses. Validation deletes invalid files. Installation copies the rest. With no
	 * modules passed, the check is skipped, so every valid key file in the upload is installed.
	 * licenseBackupFile may be null, and then no backup is made before files are overwritten.
	 */
	public static InstallationResult validateAndInstallLicensesFromFile( final BackupLicense licenseBackupFile,
																		 final File licenseFile,
																		 final Set<LicenseInstallationValidator> validators, boolean trialExtension,
																		 final LicensedModule... modules ) throws IOException, InvalidLicenseException
	{
		LOG.info( "Trying to install license(s) for {} from file {}", Arrays.asList( modules ), licenseFile );
		final File licenseTmpDirectory = extractLicenseToTempDirectory( licenseFile );
		if( modules.length > 0 )
		{
			checkRequiredModulesInstalled( licenseTmpDirectory, Arrays.asList( modules ), licenseFile.getName(), trialExtension );
		}
		validateLicensesInDirectory( licenseTmpDirectory, validators, licenseFile.getName() );
		final InstallationResult result = installLicenseFiles( licenseBackupFile, licenseTmpDirectory, true );

		return result;
	}

	/**
	 * Walks the temporary tree recursively and runs the validators on each file. A file that fails
	 * validation is deleted and its error is shown and logged, so the remaining files can still be
	 * installed. The exception propagates only when the failing file cannot be deleted, because it
	 * would otherwise be installed anyway.
	 */
	private static void validateLicensesInDirectory( File licenseTmpDirectory, Set<LicenseInstallationValidator> validators, String fileName ) throws InvalidLicenseException
	{
		for( final File licenseFileOrDirectoryInTempDir : listFilesOrEmpty( licenseTmpDirectory ) )
		{
			if( licenseFileOrDirectoryInTempDir.isDirectory() )
			{
				validateLicensesInDirectory( licenseFileOrDirectoryInTempDir, validators, fileName );
			}
			else
			{
				try
				{
					validateLicenseFile( licenseFileOrDirectoryInTempDir, validators, fileName );
				}
				catch( InvalidLicenseException ex )
				{
					if( licenseFileOrDirectoryInTempDir.delete() )
					{
						// An exception with an empty message is only logged, not shown, so
						// validators can reject a file silently.
						if( StringUtils.hasContent( ex.getMessage() ) )
						{
							UISupport.showLicenseError( ex.getMessage() );
						}
						LOG.error( ex.getMessage() );
					}
					else
					{
						throw ex;
					}
				}
			}
		}
	}

	/**
	 * Only reports uncovered modules through an error dialog; it never throws for them, so
	 * installation continues with whatever licenses were found.
	 */
	private static void checkRequiredModulesInstalled( final File licenseTmpDirectory, final List<LicensedModule> modules, String fileName, boolean trailExtension ) throws IOException, InvalidLicenseException
	{
		final List<LicensedModule> modulesFromLicenseFiles = collectModulesFromLicenseFiles( licenseTmpDirectory, modules, fileName, trailExtension );
		for( LicensedModule module : modules )
		{
			if( !isModuleLicenseCovered( module, modulesFromLicenseFiles ) )
			{
				UISupport.showErrorMessage( "The " + module.name() + " license was skipped, or it was not found in the selected file." );
			}
		}
	}

	/**
	 * Treats some modules as interchangeable when a license is present. SoapUING and SoapUIPro
	 * cover each other, and either of them also covers Secure. For example, requesting Secure with
	 * only a SoapUIPro file in the upload counts as covered.
	 */
	private static boolean isModuleLicenseCovered( LicensedModule module, List<LicensedModule> modulesFromLicenseFiles )
	{
		return modulesFromLicenseFiles.contains( module ) ||
				module == LicensedModule.SoapUING && modulesFromLicenseFiles.contains( LicensedModule.SoapUIPro ) ||
				module == LicensedModule.SoapUIPro && modulesFromLicenseFiles.contains( LicensedModule.SoapUING ) ||
				module == LicensedModule.Secure && ( modulesFromLicenseFiles.contains( LicensedModule.SoapUING ) || modulesFromLicenseFiles.contains( LicensedModule.SoapUIPro ) );
	}

	/**
	 * Returns the module of every non-.new key file found, including files this method deletes
	 * along the way. The list therefore reflects what the upload contained, not what will be
	 * installed. A trial that an installed valid license makes redundant is deleted. A license for
	 * a module outside requestedModules is deleted without asking during a trial extension;
	 * otherwise it is deleted only if the user declines the prompt.
	 */
	private static List<LicensedModule> collectModulesFromLicenseFiles( final File directory,
																		final List<LicensedModule> requestedModules, String fileName, boolean trialExtension ) throws IOException, InvalidLicenseException
	{
		final List<LicensedModule> modulesFromLicenseFiles = new ArrayList<>();
		for( final File licenseFileOrDirectoryInTempDir : listFilesOrEmpty( directory ) )
		{
			if( licenseFileOrDirectoryInTempDir.isDirectory() )
			{
				modulesFromLicenseFiles.addAll( collectModulesFromLicenseFiles( licenseFileOrDirectoryInTempDir, requestedModules, fileName, trialExtension ) );
			}
			else if( !licenseFileOrDirectoryInTempDir.getName().endsWith( NEW_FILE_SUFFIX ) )
			{
				// The module comes from the file name as laid out by buildLicenseFilePath, so it
				// matches the directory the file was extracted into.
				final LicensedModule licensedModule = LicensedModule.getLicensedModuleForLicenseFile( licenseFileOrDirectoryInTempDir.getName() );

				if( isTrialLicenseRedundant( licensedModule, licenseFileOrDirectoryInTempDir, fileName ) )
				{
					skipTrialLicense( requestedModules, licenseFileOrDirectoryInTempDir, licensedModule );
				}
				else if( shouldInstallModuleLicense( requestedModules, licensedModule ) )
				{
					if( trialExtension || !UISupport.confirm( "The selected file also contains a license for " +
							licensedModule.getModernName() + ". Do you want to install it?", "Additional license" ) )
					{
						licenseFileOrDirectoryInTempDir.delete();
					}
				}

				modulesFromLicenseFiles.add( licensedModule );
			}
		}
		return modulesFromLicenseFiles;
	}

	/**
	 * File.listFiles returns null when the path is not a readable directory; an empty array lets
	 * the recursive walkers treat that like an empty folder.
	 */
	private static File[] listFilesOrEmpty( File directory )
	{
		final File[] licenseTempFiles = directory.listFiles();
		return licenseTempFiles != null ? licenseTempFiles : new File[ 0 ];
	}

	/**
	 * Receives the requested modules despite the parameter name. It is true only for a module that
	 * is neither requested nor implied by a request. A SoapUIPro file is implied when SoapUING is
	 * requested, and SoapUIPro or SoapUING files are implied when Secure is requested, so no
	 * "additional license" prompt appears for those.
	 */
	private static boolean shouldInstallModuleLicense( List<LicensedModule> modulesFromLicenseFiles,
													   LicensedModule licensedModule )
	{
		return !modulesFromLicenseFiles.contains( licensedModule ) &&
				!( modulesFromLicenseFiles.contains( LicensedModule.SoapUING ) && licensedModule == LicensedModule.SoapUIPro ) &&
				!( modulesFromLicenseFiles.contains( LicensedModule.Secure ) && ( licensedModule == LicensedModule.SoapUIPro || licensedModule == LicensedModule.SoapUING ) );
	}

	/**
	 * Reads the installed license for the module and asks the server how many copies remain. It
	 * returns true when the server gives no activation data or at least one copy is free. It
	 * returns false, after explaining the conflict to the user, when none is free. Any error while
	 * reading or fetching is only logged, and true is returned so activation is still attempted.
	 */
	public static boolean shouldTryToActivateLicense( LicensedModule module )
	{
		try
		{
			final LicenseData licenseData = readLicense( module, new File( module.getLicenseFilePath() ) );
			final String licenseNumber = licenseData.getLicense().getLicenseNumber();
			final Activations activations = fetchActivations( licenseData.getProductID(), licenseNumber );

			if( activations == null || activations.getNumberOfCopiesAvailable() >= 1 )
			{
				return true;
			}

			showActivationConflictMessage( module, licenseNumber, activations );
			return false;
		}
		catch( Exception ex )
		{
			LOG.warn( String.format( "Failed to find activations for license file %s (%s)", module.getLicenseFilePath(), module.name() ), ex );
		}
		return true;
	}

	private static void showActivationConflictMessage( final LicensedModule module, final String licenseNumber,
													   final Activations activations )
	{
		final StringBuilder msgBuilder = new StringBuilder();
		// Wording adapts to the count: one active activation gives "the previous activation" and
		// "Previous activation:", while two or more give "a previous activation" and "Previous
		// activations:".
		final String previousActivationText = activations.getActiveActivations().size() == 1 ? "the" : "a";
		msgBuilder.append( "This " ).append( module.getModernName() ).append( " license has already been activated. " );
		msgBuilder.append( "Before you can use the license on this computer, you must deactivate " ).append( previousActivationText )
				.append( " previous activation. More details are provided below.\n\n" );

		msgBuilder.append( String.format( "\nPrevious activation%s:\n", activations.getActiveActivations().size() == 1 ? "" : "s" ) );
		for( Activation activation : activations.getActiveActivations() )
		{
			msgBuilder.append( String.format( "%s (%s) on %s from %s\n", activation.getUser(), activation.getUserName(), DateUtil.formatDate( activation.getDate() ), activation.getHost() ) );
		}

		msgBuilder.append( "\nLicense Number:\n" ).append( licenseNumber );
		UISupport.getDialogs().showErrorMessage( msgBuilder.toString() );
	}

	/**
	 * Returns true once the restored key bytes are written to the module's license file.
	 * Activation then runs asynchronously, so a later activation failure surfaces only as an error
	 * dialog from the background task.
	 */
	private static boolean restoreLicense( LicensedModule module, String licenseNumber, Activations activations )
	{
		LOG.info( "Trying to restore license with ID {} for module {}", licenseNumber, module.getModernName() );
		final HeadlessProtectionLauncherAdapter.ReadyApiLicenseHostPro licenseHost = getLicenseHostForModule( module );

		try
		{
			final byte[] licenseBytes = fetchPreviouslyActivatedLicense( licenseHost, licenseNumber, activations );

			if( licenseBytes != null )
			{
				LOG.info( "License successfully restored" );
				FileUtils.writeByteArrayToFile( new File( module.getLicenseFilePath() ), licenseBytes );
				activateLicenseInBackground( module );
				return true;
			}
			else
			{
				LOG.info( "Failed to restore license" );
				return false;
			}
		}
		catch( Exception ex )
		{
			LOG.warn( "Error while trying to restore license", ex );
			return false;
		}
	}

	/**
	 * Each module has its own license manager service, so the host returned is the one bound to
	 * that module's protection launcher.
	 */
	private static HeadlessProtectionLauncherAdapter.ReadyApiLicenseHostPro getLicenseHostForModule( LicensedModule module )
	{
		final LicenseManagerService licenseManagerService = LicenseManagerServiceFactory.getInstance().getLicenseManagerServiceForModule( module );
		return licenseManagerService.getProtectionHelper().getProtectionLauncher().getLicenseHost();
	}

	/**
	 * Runs activation on the shared thread pool so the caller does not block on it; failures are
	 * reported from the pool thread through a dialog that includes the support link.
	 */
	private static void activateLicenseInBackground( final LicensedModule module ) throws IOException, InvalidLicenseException
	{
		final Runnable activator = () -> {
			final LicenseManagerService licenseManagerService = LicenseManagerServiceFactory.getInstance().getLicenseManagerServiceForModule( module );

			try
			{
				licenseManagerService.initLicenseSupport( false, true );
			}
			catch( Exception ex )
			{
				LOG.warn( "Couldn't initialize license for " + module, ex );
				final String errorMessage = String.format( "Could not activate license for %s. Please contact %s for help with license activation.",
						module.getModernName(), CUSTOMER_CARE_LINK );
				UISupport.showErrorMessage( errorMessage );
			}
		};

		ThreadPools.getThreadPool().submit( activator );
	}

	/**
	 * Only an activation recorded for this machine's host name can be restored; without one, null
	 * is returned and no request is made. The host and user name sent are those of the matching
	 * activation, with the activation-side fields used wherever the server stored the placeholder.
	 * A non-200 response or an I/O error also yields null.
	 */
	private static byte[] fetchPreviouslyActivatedLicense( HeadlessProtectionLauncherAdapter.ReadyApiLicenseHostPro licenseHost,
														   String licenseNumber, Activations activations ) throws UnknownHostException
	{
		final Activation previousActivationForThisMachine = activations.getLocalActivation( licenseHost.getContext().getHostName() );
		if( previousActivationForThisMachine == null )
		{
			return null;
		}

		// The host field is compared to the placeholder case-insensitively, while the user name
		// comparison on the next line is case-sensitive.
		final String previousActivationHost = previousActivationForThisMachine.getHost().equalsIgnoreCase( UNKNOWN_VALUE ) ? previousActivationForThisMachine.getActivationHost() : previousActivationForThisMachine.getHost();
		final String previousActivationUsername = previousActivationForThisMachine.getUserName().equals( UNKNOWN_VALUE ) ? previousActivationForThisMachine.getActivationUserName() : previousActivationForThisMachine.getUserName();

		final String urlStr = AbstractLicenseUpdateAction.LICENSE_SERVER_URL + "activate?action=restore&license=" + HttpUtils.urlEncodeWithUtf8( licenseNumber )
				+ "&host=" + previousActivationHost + "&userName=" + previousActivationUsername;
		final URL url;
		try
		{
			url = new URL( urlStr );
		}
		catch( MalformedURLException e )
		{
			return null;
		}

		HttpURLConnection connection;
		try
		{
			connection = (HttpURLConnection) url.openConnection();
			connection.setRequestMethod( "GET" );
			connection.setReadTimeout( 5000 );
			connection.connect();

			final int responseCode = connection.getResponseCode();
			if( responseCode == HttpURLConnection.HTTP_OK )
			{
				// The original activation time is stored in the host's secret storage before the
				// body is read, so it is kept only when the server accepted the restore.
				licenseHost.saveSecretStorageProperty( "activationTime", String.valueOf( previousActivationForThisMachine.getActivationTime() ) );

				return IOUtils.toByteArray( connection.getInputStream() );
			}
		}
		catch( IOException e )
		{
			LOG.error( "Couldn't fetch previously activated license", e );
		}
		return null;
	}

	/**
	 * Any failure, including a non-JSON body that Gson cannot map to Activations, is rethrown as
	 * an IOException that names the license number, so callers handle a single exception type.
	 */
	private static Activations fetchActivations( String productID, String licenseNumber ) throws IOException
	{
		final String urlStr = AbstractLicenseUpdateAction.LICENSE_SERVER_URL + "diagnose?action=activations&license=" + HttpUtils.urlEncodeWithUtf8( licenseNumber ) + "&productId=" + productID;
		try
		{
			final HttpURLConnection connection = ( HttpURLConnection ) new URL( urlStr ).openConnection();
			connection.setRequestMethod( "GET" );
			connection.setReadTimeout( 5000 );
			connection.connect();

			return GSON.fromJson( new InputStreamReader( connection.getInputStream(), StandardCharsets.UTF_8 ), Activations.class );
		}
		catch( Exception e )
		{
			throw new IOException( String.format( "Failed to fetch activations for license %s", licenseNumber ), e );
		}
	}

	/**
	 * The dialog appears only when the requested modules cover the trial's module, but the trial
	 * file is deleted in every case so it can never be installed.
	 */
	private static void skipTrialLicense( List<LicensedModule> modulesFromLicenseFiles, File licenseFileOrDirectoryInTempDir, LicensedModule licensedModule )
	{
		if( isModuleLicenseCovered( licensedModule, modulesFromLicenseFiles ) )
		{
			UISupport.showInfoMessage( "A valid license already exists for " + licensedModule.getModernName() + ". The trial license will be skipped." , "License will be skipped");
		}
		licenseFileOrDirectoryInTempDir.delete();
	}

	/**
	 * A trial is redundant when a valid license is already present for at least one module related
	 * to its module, as decided by LicenseManagerServiceFactory; a non-trial license is never
	 * redundant.
	 */
	private static boolean isTrialLicenseRedundant( LicensedModule licensedModule, File licenseFileOrDirectoryInTempDir, String fileName ) throws InvalidLicenseException
	{
		final LicenseData licenseData = readLicense( licenseFileOrDirectoryInTempDir, fileName);
		if( licenseData.isTrial() && LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule( licensedModule ) )
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * Returns a fresh temporary directory whose layout mirrors the install location: each key file
	 * sits in its module's root directory under its module's standard file name. A non-zip upload
	 * is copied as a single file, so its name must contain ".key" and map to a known module, or
	 * InvalidLicenseException is thrown.
	 */
	private static File extractLicenseToTempDirectory( final File uploadedLicenseFile )
			throws IOException, InvalidLicenseException
	{

		final File tempDirForLicense = ReadyTools.createTemporaryDirectory();
		final String tempDirForLicensePath = tempDirForLicense.getAbsolutePath();

		String licenseFileName = uploadedLicenseFile.getName();
		if( licenseFileName.endsWith( ".zip" ) )
		{
			extractKeyFilesFromZip( uploadedLicenseFile, tempDirForLicensePath );
		}
		else
		{
			final String absoluteFileName = buildLicenseFilePath( licenseFileName, tempDirForLicensePath );
			FileUtils.copyFile( uploadedLicenseFile, new File( absoluteFileName ) );
		}

		return tempDirForLicense;
	}

	/**
	 * Only entries whose whole name ends in ".key" or ".key.new" are extracted; other entries,
	 * such as readme files, are skipped. Each entry is copied in 1024-byte chunks, the size used
	 * for both the read buffer and the output buffer.
	 */
	private static void extractKeyFilesFromZip( File uploadedLicenseFile, String tempDirForLicensePath ) throws IOException,
			InvalidLicenseException
	{
		final int bufferSize = 1024;
		try( final FileInputStream fis = new FileInputStream( uploadedLicenseFile );
			 final ZipInputStream zipInputStream = new ZipInputStream( new BufferedInputStream( fis ) ) )
		{
			ZipEntry zipEntry;
			while( ( zipEntry = zipInputStream.getNextEntry() ) != null )
			{
				if( !zipEntry.getName().matches( ".*\\.key(\\.new)?$" ) )
				{
					continue;
				}

				final byte data[] = new byte[ bufferSize ];
				final String zipEntryPath = buildLicenseFilePath( zipEntry.getName(), tempDirForLicensePath );

				try( final FileOutputStream fos = new FileOutputStream( new File( zipEntryPath ) );
					 final BufferedOutputStream dest = new BufferedOutputStream( fos, bufferSize ) )
				{
					int count;
					while( ( count = zipInputStream.read( data, 0, bufferSize ) ) != -1 )
					{
						dest.write( data, 0, count );
					}
					dest.flush();
				}
			}
		}
	}

	/**
	 * Does nothing when no validators are given or the file is a .new file, so those files reach
	 * installation unchecked. Otherwise every validator sees the same parsed LicenseData, and the
	 * first one that throws stops the rest.
	 */
	private static void validateLicenseFile( File licenseFile, Set<LicenseInstallationValidator> licenseInstallationValidators, String fileName ) throws InvalidLicenseException
	{
		if( licenseInstallationValidators == null || licenseInstallationValidators.isEmpty() || licenseFile.getName().endsWith( NEW_FILE_SUFFIX ) )
		{
			return;
		}

		final LicenseData licenseData = readLicense( licenseFile, fileName);
		for( final LicenseInstallationValidator licenseInstallationValidator : licenseInstallationValidators )
		{
			licenseInstallationValidator.validateLicense( licenseFile, licenseData );
		}
	}

	/**
	 * fileName is used for error messages and module detection. An IOException while reading is
	 * turned into InvalidLicenseException with a support link, so callers see only the checked
	 * license exception.
	 */
	public static LicenseData readLicense( final File fileToValidate, String fileName ) throws InvalidLicenseException
	{
		try
		{
			LicensedModule licensedModule = getModuleFromLicenseFileName( fileName, fileToValidate.getName() );
			return readLicense( licensedModule, fileToValidate );
		}
		catch( IOException e )
		{
			throw new InvalidLicenseException( "Could not read the license file." + LicenseUtil.getCommonSupportLink(), e );
		}
	}

	/**
	 * The module name is the text before the first dot. If the name contains a hyphen, it is the
	 * text before the first hyphen instead, unless the name starts with "soapui-ng" in any case,
	 * which is kept whole because that module name itself contains a hyphen. For example,
	 * "abc-trial.key" gives "abc". An unknown name throws InvalidLicenseException.
	 */
	private static LicensedModule getModuleFromLicenseFileName( String fileName, String keyFileName ) throws InvalidLicenseException
	{
		checkKeyExtension( keyFileName );
		String moduleNameString = keyFileName.substring( 0, keyFileName.indexOf( "." ) );

		if( keyFileName.contains( "-" ) )
		{
			if(!keyFileName.toLowerCase().startsWith("soapui-ng"))
			{
				moduleNameString = keyFileName.substring( 0, keyFileName.indexOf( "-" ) );
			} else {
				moduleNameString = "soapui-ng";
			}
		}
		LicensedModule licensedModule = LicensedModule.getLicensedModuleForName( moduleNameString );
		if( licensedModule == null )
		{
			throw new InvalidLicenseException( "Could not read the license from file " + fileName + ".\nThe license file is not valid for one of the selected types. "
					+ "Please contact Support." + LicenseUtil.getCommonSupportLink() );
		}
		return licensedModule;
	}

	/**
	 * Only checks that ".key" appears somewhere in the name; the stricter suffix check happens
	 * later in readLicense(LicensedModule, File).
	 */
	private static void checkKeyExtension( String fileToValidateName ) throws InvalidLicenseException
	{
		if( !fileToValidateName.contains( ".key" ) )
		{
			throw new InvalidLicenseException( "The license file does not have a '.key' extension. File name was '" + fileToValidateName + "'." );
		}
	}

	/**
	 * Creates the module's root directory under parentPath if needed, with mkdir creating only
	 * that last level. It returns the path of the file inside it. Regular key files are renamed to
	 * the module's standard license file name so installation later copies them to the expected
	 * place. Names ending in ".new" are kept as they are.
	 */
	private static String buildLicenseFilePath( String keyFileNameFromZip, String parentPath ) throws InvalidLicenseException
	{
		LicensedModule licensedModule = getModuleFromLicenseFileName( keyFileNameFromZip, keyFileNameFromZip );

		final String licensedModuleRootDir = parentPath + File.separator + licensedModule.getLicenseRootDir();

		final File licenseModuleRoot = new File( licensedModuleRootDir );
		if( !licenseModuleRoot.exists() )
		{
			licenseModuleRoot.mkdir();
		}
		final String licenseFileName = keyFileNameFromZip.endsWith( ".new" ) ? keyFileNameFromZip : licensedModule.getLicenseFileName();
		return licensedModuleRootDir + File.separator + licenseFileName;
	}

	/**
	 * rootDirectory is true only for the top-level call. A file in the top level goes straight
	 * under the user's home directory, and a file in a subdirectory goes under a folder of the
	 * same name there. Each regular key file is backed up first when a backup object is given. It
	 * is then parsed and either parked as a reserve license, when its start date is in the future,
	 * or copied into place. The result collects modules from all levels.
	 */
	private static InstallationResult installLicenseFiles( final BackupLicense licenseBackupFile, final File licenseFileOrDirectoryInTempDir, boolean rootDirectory ) throws IOException, InvalidLicenseException
	{
		final String userHome = (System.getProperty( "user.home" )) + File.separator;
		final List<LicensedModule> licensedModulesWithInstalledLicenses = new ArrayList<>();
		final List<LicensedModule> licensedModulesWithReserveLicenses = new ArrayList<>();
		for( final File licenseFile : listFilesOrEmpty( licenseFileOrDirectoryInTempDir ) )
		{
			if( licenseFile.isDirectory() )
			{
				final InstallationResult directoryResults = installLicenseFiles( licenseBackupFile, licenseFile, false );
				licensedModulesWithInstalledLicenses.addAll( directoryResults.getModulesWithNewLicenses() );
				licensedModulesWithReserveLicenses.addAll( directoryResults.getModulesWithReserveLicense() );
			}
			else if( licenseFile.getName().endsWith( NEW_FILE_SUFFIX ) )
			{
				final String destPath = userHome + File.separator + (rootDirectory ? "" : ( licenseFileOrDirectoryInTempDir.getName() + File.separator)) + licenseFile.getName();
				FileUtils.copyFile( licenseFile, new File( destPath ) );
			}
			else
			{
				final LicensedModule licensedModule = LicensedModule.getLicensedModuleForLicenseFile( licenseFile.getName() );
				if( licenseBackupFile != null )
				{
					licenseBackupFile.createLicenseBackupForModule( licensedModule );
				}
				final LicenseData licenseData = readLicense( licenseFile, licenseFile.getName() );

				// Future-dated licenses cannot replace the current one yet, so they go to the
				// reserve path and are moved into place later by installReserveLicenseFile.
				if( licenseData.getLicenseStartDate().after( new Date() ) )
				{
					if( installReserveLicense( licenseFile, licensedModule ) )
					{
						licensedModulesWithReserveLicenses.add( licensedModule );
					}
				}
				else
				{
					String destPath = userHome + File.separator + (rootDirectory ? "" : ( licenseFileOrDirectoryInTempDir.getName() + File.separator)) + licenseFile.getName();
					// Any ".dat" file beside the destination is removed before the new key file is
					// copied, so no data left from the replaced license remains next to the new
					// one.
					new File( destPath.replaceAll( ".key$", ".dat" ) ).delete();
					FileUtils.copyFile( licenseFile, new File( destPath ) );
					licensedModulesWithInstalledLicenses.add( licensedModule );
				}
			}
		}
		return new InstallationResult( licensedModulesWithInstalledLicenses, licensedModulesWithReserveLicenses );
	}

	/**
	 * A future-dated license is accepted only while a valid license exists for a related module;
	 * otherwise the user is told and false is returned so the module is not reported. After
	 * copying to the reserve path, the temporary source is deleted so the caller's later steps no
	 * longer see it, and a failed delete is only logged.
	 */
	private static boolean installReserveLicense( File licenseFile, LicensedModule licensedModule ) throws IOException
	{
		if( !LicenseManagerServiceFactory.isValidLicensePresentForAtLeastOneModule( licensedModule ) )
		{
			UISupport.showInfoMessage( "Can't install license for " + licensedModule.getModernName() + " because the start date is in the future!" );
			return false;
		}

		final File reserveLicenseFile = new File( licensedModule.getReserveLicenseFilePath() );
		FileUtils.copyFile( licenseFile, reserveLicenseFile );
		if( !licenseFile.delete() )
		{
			LOG.info( "Couldn't delete reserve license file {}", licenseFile );
		}
		return true;
	}

	public static File downloadLicenseFileFromServer( URL licenseDownloadURL ) throws IOException, InvalidLicenseException
	{
		return downloadLicenseFileFromServer( licenseDownloadURL, null );
	}

	/**
	 * The response body is saved as-is to a new temporary ".zip" file; the status checks in
	 * openLicenseDownloadConnection run first, so only a 200 response is ever written.
	 */
	public static File downloadLicenseFileFromServer( URL licenseDownloadURL, LicensedModule[] licensedModulesToRegister ) throws IOException, InvalidLicenseException
	{
		final HttpURLConnection httpConnection = openLicenseDownloadConnection( licenseDownloadURL, licensedModulesToRegister );

		final File temporaryLicenseFile = File.createTempFile( "ready-license", ".zip" );

		try( OutputStream out = new BufferedOutputStream( new FileOutputStream( temporaryLicenseFile ) ) )
		{
			final InputStream in = httpConnection.getInputStream();
			IOUtils.copy( in, out );
		}

		return temporaryLicenseFile;
	}

	/**
	 * Same download as downloadLicenseFileFromServer, plus copying the company and position
	 * headers into userIdentificationInformation. A header missing from the response is set as
	 * null.
	 */
	public static File getTrialLicenseAndUserSpecificInformation( URL licenseDownloadURL, UserIdentificationInformation userIdentificationInformation ) throws IOException, InvalidLicenseException
	{
		final HttpURLConnection httpConnection = openLicenseDownloadConnection( licenseDownloadURL, null );

		final File temporaryLicenseFile = File.createTempFile( "ready-license", ".zip" );

		try( OutputStream out = new BufferedOutputStream( new FileOutputStream( temporaryLicenseFile ) ) )
		{
			final InputStream in = httpConnection.getInputStream();
			IOUtils.copy( in, out );
		}
		final String company = httpConnection.getHeaderField( COMPANY_NAME_HEADER );
		final String position = httpConnection.getHeaderField( POSITION_NAME_HEADER );
		userIdentificationInformation.setCompany( company );
		userIdentificationInformation.setPosition( position );

		return temporaryLicenseFile;
	}

	/**
	 * Status 410 means a trial was already registered and becomes TrialAlreadyRegisteredException.
	 * The support link is specific to the module when exactly one module was requested and generic
	 * otherwise. Any other non-200 status becomes InvalidLicenseException, and on 200 the open
	 * connection is returned for the caller to read.
	 */
	private static HttpURLConnection openLicenseDownloadConnection( URL licenseDownloadURL, LicensedModule[] licensedModulesToRegister ) throws IOException, InvalidLicenseException
	{
		final HttpURLConnection httpConnection = openGetConnection( licenseDownloadURL );
		final int responseCode = httpConnection.getResponseCode();
		if( responseCode == 410 ) // Trial already registered
		{
			final StringBuilder errorMessage = new StringBuilder( "A trial has already been registered for the provided email address. " );
			if( licensedModulesToRegister != null && licensedModulesToRegister.length == 1 )
			{
				errorMessage.append( LicenseUtil.getTrialSupportLink( licensedModulesToRegister[ 0 ] ) );
			}
			else
			{
				errorMessage.append( LicenseUtil.getTrialSupportLink( null ) );
			}
			throw new TrialAlreadyRegisteredException( errorMessage.toString() );
		}
		if( responseCode != 200 )
		{
			throw new InvalidLicenseException( "The trial license couldn't be downloaded due to an internal error on server. Please contact " + ReadyApiCoreModule.READY_API_NAME + " Support." + LicenseUtil.getCommonSupportLink() );
		}
		return httpConnection;
	}

	/**
	 * A 200 response body is written straight to the module's reserve license path and then parsed
	 * only to show the user its start date; a 404 means no renewal exists. A LicenseUpdatedMessage
	 * is posted on the event bus after a successful download. Every failure is logged and returns
	 * false, so the check never throws a checked exception.
	 */
	public static boolean checkForRenewalLicense( LicenseInfo licenseInfo )
	{
		try
		{
			final URL url = new URL( RENEW_URL + "?licenseNumber=" + URLEncoder.encode( licenseInfo.getLicenseId(), StandardCharsets.UTF_8.name() ) + "&"
					+ "email=" + URLEncoder.encode( licenseInfo.getEmail(), StandardCharsets.UTF_8.name() ) );
			final HttpURLConnection connection = openGetConnection( url );
			final int responseCode = connection.getResponseCode();
			final LicensedModule licensedModule = licenseInfo.getLicensedModule();
			if( responseCode == HttpURLConnection.HTTP_NOT_FOUND )
			{
				LOG.debug( "No renewal license available for {}", licensedModule.getModernName() );
				return false;
			}
			else if( responseCode != HttpURLConnection.HTTP_OK )
			{
				LOG.warn( "Unexpected HTTP error returned when checking for renewal license: {}", responseCode );
				return false;
			}
			else
			{
				final File reserveFile = new File( licensedModule.getReserveLicenseFilePath() );
				try( InputStream inputStream = connection.getInputStream();
					 OutputStream outputStream = new BufferedOutputStream( new FileOutputStream( reserveFile ) ) )
				{
					IOUtils.copy( inputStream, outputStream );
				}
				final LicenseData results = readLicense( reserveFile, reserveFile.getName() );
				// US short date format, so the date in the dialog looks the same whatever the
				// default locale is.
				final String dateString = DateFormat.getDateInstance( DateFormat.SHORT, Locale.US ).format( results.getLicenseStartDate() );
				UISupport.showInfoMessage( String.format( "A new license for %s has been downloaded. \nIt will replace the current license on %s, and you will then need to activate it.",
						licensedModule.getModernName(), dateString ), "License downloaded" );

				EventBus.getEventBus().post( new LicenseUpdatedMessage( licensedModule.name() ) );

				return true;
			}
		}
		catch( IOException e )
		{
			LOG.warn( "Couldn't check for renewal license on license server", e );
		}
		catch( InvalidLicenseException e )
		{
			LOG.warn( "Invalid license downloaded from license server", e );
		}

		return false;
	}

	/**
	 * Returns false when no reserve file exists. For SoapUING and SoapUIPro, both modules' license
	 * and secret files are deleted before the move, so only the newly moved license remains for
	 * either of them. The move replaces any existing main license file.
	 */
	public static boolean installReserveLicenseFile( LicensedModule module )
	{
		final String mainLicenseFilePath = module.getLicenseFilePath();

		final Path reserveLicensePath = Paths.get( module.getReserveLicenseFilePath() );
		if( !reserveLicensePath.toFile().exists() )
		{
			return false;
		}

		if( module == LicensedModule.SoapUING || module == LicensedModule.SoapUIPro )
		{
			deleteSoapUiLicenseFiles();
		}
		try
		{
			Files.move( reserveLicensePath, Paths.get( mainLicenseFilePath ), StandardCopyOption.REPLACE_EXISTING );
		}
		catch( IOException e )
		{
			LOG.warn( "Couldn't overwrite license file at {} with reserve license file!", mainLicenseFilePath );
			LOG.warn( "Error while moving file", e );
			return false;
		}
		return true;
	}

	private static void deleteSoapUiLicenseFiles()
	{
		new File( LicensedModule.SoapUING.getLicenseFilePath() ).delete();
		new File( LicensedModule.SoapUING.getSecretFilePath() ).delete();
		new File( LicensedModule.SoapUIPro.getLicenseFilePath() ).delete();
		new File( LicensedModule.SoapUIPro.getSecretFilePath() ).delete();
	}

	/**
	 * connect() is called here so callers can read the response code at once.
	 */
	private static HttpURLConnection openGetConnection( URL getUrl ) throws IOException
	{
		final HttpURLConnection httpConnection = (HttpURLConnection) getUrl.openConnection();
		httpConnection.setRequestMethod( "GET" );
		httpConnection.connect();

		return httpConnection;
	}

	/**
	 * Accepts only names ending exactly in ".key" or ".key.new"; any other name throws an
	 * unchecked IllegalArgumentException before the file is opened.
	 */
	public static LicenseData readLicense( final LicensedModule module, final File licenseFile ) throws IOException, InvalidLicenseException
	{
		final String name = licenseFile.getName();

		if( !name.endsWith( ".key" ) && !name.endsWith( ".key.new" ) )
		{
			throw new IllegalArgumentException(
					"Bad license file name. Extension must be '.key' or '.key.new'. File name was '" + name + "'." );
		}

		return parseLicenseStream( name, module, new FileInputStream( licenseFile ) );
	}

	/**
	 * Reads the entire stream into memory, because decoding may be retried with several keys on
	 * the same bytes. When no key for the module decodes it, reportInvalidLicenseFile always
	 * throws, so LicenseData is only built from a decoded license. The stream is closed here,
	 * after parsing.
	 */
	private static LicenseData parseLicenseStream( String licenseFileName, LicensedModule module, InputStream inputStream ) throws IOException
	{
		final byte[] dataBytes = IOUtils.toByteArray( inputStream );

		License license = readLicenseForModule( module, dataBytes );
		if( license == null )
		{
			reportInvalidLicenseFile( licenseFileName, module, dataBytes );
		}

		final LicenseData licenseData = new LicenseData( license );
		licenseData.setLicensedModule( module );

		try
		{
			inputStream.close();
		}
		catch( IOException e )
		{
			LOG.error( "Couldn't close input stream after reading license.", e );
		}
		return licenseData;
	}

	private static License readLicenseForModule( LicensedModule module, byte[] dataBytes ) throws IOException
	{
		License license;
		if( module == LicensedModule.SoapUIPro || module == LicensedModule.SoapUING )
		{
			// Pro and NG licenses are tried with both keys, Pro first
			license = decodeLicense( LicensedModule.SoapUIPro, dataBytes );
			if( license == null )
			{
				license = decodeLicense( LicensedModule.SoapUING, dataBytes );
			}
		}
		else
		{
			license = decodeLicense( module, dataBytes );
		}
		return license;
	}

	/**
	 * Tries to explain a failed decode by finding the module whose key does decode the bytes. The
	 * module implied by the file name is tried first, then every module in declaration order. The
	 * first match throws WrongModuleException naming it, and if none matches an
	 * IllegalStateException reports the file as invalid.
	 */
	private static void reportInvalidLicenseFile( String licenseFileName, LicensedModule module, byte[] dataBytes ) throws IOException
	{
		LicensedModule moduleFromFileName = LicensedModule.getLicensedModuleForLicenseFile( licenseFileName );
		if( moduleFromFileName != null )
		{
			if( decodeLicense( moduleFromFileName, dataBytes ) != null )
			{
				throwWrongModuleError( licenseFileName, module, moduleFromFileName );
			}
		}

		for( LicensedModule wrongModule : LicensedModule.values() )
		{
			if( decodeLicense( wrongModule, dataBytes ) != null )
			{
				throwWrongModuleError( licenseFileName, module, wrongModule );
			}
		}
		throw new IllegalStateException( "The license in the file " + licenseFileName + " is invalid. " +
				"Please contact " + CUSTOMER_CARE_LINK + " for help with license activation." );
	}

	private static void throwWrongModuleError( String licenseFileName, LicensedModule module, LicensedModule wrongModule )
	{
		throw new WrongModuleException( "The license in the file " + licenseFileName + " is not for " + module.getModernName() +
				" but for " + wrongModule.getModernName() + "." );
	}

	/**
	 * Uses a new LicenseReader for each attempt, configured with the module's decryption key, and
	 * returns whatever license it produced. Callers treat a null result as "this key does not
	 * decode these bytes".
	 */
	private static License decodeLicense( LicensedModule module, byte[] dataBytes ) throws IOException
	{
		final ByteArrayInputStream licenseStream = new ByteArrayInputStream( dataBytes );

		final LicenseReader licenseReader = new LicenseReader();
		licenseReader.setDecryptKeyBytes( module.getDecryptionKeyBytes() );
		licenseReader.setSecurityAlgorithm( "RSA - SunJCE - 512" );
		licenseReader.readLicense( licenseStream, "" );
		return licenseReader.getLicense();
	}

	/**
	 * Parses each ".key" entry of a zip without installing anything. Entries ending in ".key.new"
	 * or with no known module are skipped. The ZipInputStream is used only to list entries; each
	 * entry's bytes are read through a ZipFile opened on the same upload. A module mismatch or
	 * invalid key surfaces as an unchecked exception from parseLicenseStream.
	 */
	public static List<LicenseData> readLicensesFromZip( File uploadedFile ) throws IOException, InvalidLicenseException
	{
		final List<LicenseData> licenses = new ArrayList<>();

		try( FileInputStream in = new FileInputStream( uploadedFile );
			 ZipInputStream zipInputStream = new ZipInputStream( in ) )
		{
			ZipEntry entry;
			while( ( entry = zipInputStream.getNextEntry() ) != null )
			{
				String trialLicenseFileName = entry.getName();
				if( trialLicenseFileName.endsWith( ".key" ) )
				{
					LicensedModule module = LicensedModule.getLicensedModuleForLicenseFile( trialLicenseFileName );
					if( module == null )
					{
						// Skip entries that belong to no known module
						continue;
					}

					ZipFile zipFile = new ZipFile( uploadedFile );
					final InputStream trialLicenseFileInput = zipFile.getInputStream( entry );
					final LicenseData licenseData = parseLicenseStream( entry.getName(), module, trialLicenseFileInput );
					licenses.add( licenseData );
				}
			}
		}

		return licenses;
	}

	/**
	 * Returns a temporary file holding the allocated license, or null when allocation failed
	 * before the file was created. For SoapUING, a non-200 first response triggers a second
	 * request for SoapUIPro. A 500 response shows an error and returns null. Other statuses go on
	 * to download, with the content fetched again through url.getContent(). Every error is handled
	 * here, with a dialog only for connection failures, so the method never throws.
	 */
	public static File downloadLicenseFileFromServerUsingLicenseCode( LicenseInformation licenseInformation )
	{
		File temporaryLicenseFile = null;
		try
		{
			URL url = buildLicenseAllocationUrl( licenseInformation, licenseInformation.getLicensedModule() );
			final HttpURLConnection httpConnection = openGetConnection( url );
			int responseCode = httpConnection.getResponseCode();
			if( licenseInformation.getLicensedModule().equals( LicensedModule.SoapUING ) && responseCode != HttpURLConnection.HTTP_OK )
			{
				url = buildLicenseAllocationUrl( licenseInformation, LicensedModule.SoapUIPro );
				responseCode = openGetConnection( url ).getResponseCode();
			}

			if( responseCode == HttpURLConnection.HTTP_INTERNAL_ERROR )
			{
				UISupport.showErrorMessage( "License was not allocated due to an error on server. Please contact support." );
			}
			else
			{
				temporaryLicenseFile = File.createTempFile( "ready-api-license", ".zip" );
				// The downloaded file is registered for deletion when the application exits, so
				// callers need not remove it themselves.
				ReadyTools.deleteOnExit( temporaryLicenseFile );

				try( OutputStream out = new BufferedOutputStream( new FileOutputStream( temporaryLicenseFile ) ) )
				{
					final InputStream in = (InputStream) url.getContent();
					IOUtils.copy( in, out );
				}
			}
		}
		catch( ConnectException ce )
		{
			LOG.error( "Failed to connect to license server.", ce );
			UISupport.showErrorMessage( "Unable to download license: failed to connect to license server." );
		}
		catch( Exception e )
		{
			LOG.error( "Failed to download license from server.", e );
		}
		return temporaryLicenseFile;
	}

	/**
	 * Every user-supplied value is URL-encoded with UTF-8; the product value comes from
	 * getProductParamForModule.
	 */
	private static URL buildLicenseAllocationUrl( LicenseInformation information, LicensedModule license )
			throws MalformedURLException
	{
		final String url = AbstractLicenseUpdateAction.LICENSE_SERVER_URL + "licenseallocation" +
				"?SalesOrderNumber=" + HttpUtils.urlEncodeWithUtf8( information.getLicenseCode() ) +
				"&email=" + HttpUtils.urlEncodeWithUtf8( information.getEmail() ) +
				"&firstName=" + HttpUtils.urlEncodeWithUtf8( information.getFirstName() ) +
				"&lastName=" + HttpUtils.urlEncodeWithUtf8( information.getLastName() ) +
				"&product=" + getProductParamForModule( license );
		return new URL( url );
	}

	/**
	 * SoapUIPro maps to the fixed product value "soapUI"; every other module is sent under its
	 * enum constant name.
	 */
	private static String getProductParamForModule( LicensedModule license )
	{
		return license.equals( LicensedModule.SoapUIPro ) ? "soapUI" : license.name();
	}

	/**
	 * The request runs on the thread pool while the caller waits up to 5 seconds with the
	 * hourglass cursor, which is always reset. The body is two comma-separated integers: for
	 * example "2,5" gives LicenseActivationCounts(2, 5). Errors inside the task are logged and
	 * give null, while a timeout or interrupted wait is rethrown as IOException.
	 */
	public static LicenseActivationCounts getLicenseActivationCounts( final String key ) throws IOException
	{
		Callable<LicenseActivationCounts> readerThread = () -> {
			final String urlStr = AbstractLicenseUpdateAction.LICENSE_SERVER_URL + "activate?action=counts&license=" + HttpUtils.urlEncodeWithUtf8( key );
			try
			{
				final HttpURLConnection connection = openGetConnection( new URL( urlStr ) );

				if( connection.getResponseCode() != 200 )
				{
					throw new IOException( "Unexpected response from server: " + connection.getResponseCode() );
				}

				String line = IOUtils.toString( connection.getInputStream() );
				final String[] split = line.split( "\\," );
				return new LicenseActivationCounts( Integer.parseInt( split[ 0 ] ), Integer.parseInt( split[ 1 ] ) );
			}
			catch( Exception e )
			{
				LOG.warn( "Couldn't get activation counts for license", e );
			}
			return null;
		};

		Future<LicenseActivationCounts> countsFuture = ThreadPools.getThreadPool().submit( readerThread );

		try
		{
			UISupport.setHourglassCursor();
			return countsFuture.get( 5, TimeUnit.SECONDS );
		}
		catch( Exception e )
		{
			throw new IOException( "Timeout while reading activation counts from server" );
		}
		finally
		{
			UISupport.resetCursor();
		}
	}


	/**
	 * Each LicenseInfo must actually be a LicenseData, because its product ID is read through a
	 * cast. A failure to fetch activations propagates and stops the loop, while a failed restore
	 * only puts the module in the failed list. The results list modules in input order.
	 */
	public static LicenseRestoreResults tryToRestoreLicenses( List<LicenseInfo> licensesToRestore ) throws InvalidLicenseException, IOException
	{
		final List<LicensedModule> successfulRestores = new ArrayList<>();
		final List<LicensedModule> failedRestores = new ArrayList<>();

		for( LicenseInfo licenseInfo : licensesToRestore )
		{
			final LicensedModule licensedModule = licenseInfo.getLicensedModule();
			final String licenseNumber = licenseInfo.getLicenseId();
			final Activations activations = fetchActivations( ( (LicenseData) licenseInfo ).getProductID(), licenseNumber );


			if( restoreLicense( licensedModule, licenseNumber, activations ) )
			{
				successfulRestores.add( licensedModule );
			}
			else
			{
				failedRestores.add( licensedModule );
			}
		}

		return new LicenseRestoreResults( successfulRestores, failedRestores );
	}

	/**
	 * Extends IllegalStateException, so it is unchecked and handlers catching
	 * IllegalStateException also receive it; parseLicenseStream uses it to report a key file that
	 * belongs to another module.
	 */
	public static class WrongModuleException extends IllegalStateException
	{
		public WrongModuleException()
		{
		}

		public WrongModuleException( String s )
		{
			super( s );
		}

		public WrongModuleException( String message, Throwable cause )
		{
			super( message, cause );
		}

		public WrongModuleException( Throwable cause )
		{
			super( cause );
		}
	}
}
