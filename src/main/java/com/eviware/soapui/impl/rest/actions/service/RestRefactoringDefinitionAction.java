/*
 * Updates a REST service from a WADL, RAML or Swagger definition the user picks in a settings
 * dialog. perform checks the license, builds and shows the dialog, turns the entered location into
 * a URL and checks it exists, then picks a definition manager by the chosen format, initializes it
 * and runs updateDefinition. The dialog, service and location are held in fields between these
 * steps; the dialog field is set by showSettingsDialog and read by the later steps. A Swagger
 * definition is first imported into a temporary project, which the finally block releases.
 */
package com.eviware.soapui.impl.rest.actions.service;

import com.eviware.soapui.SoapUIProCore;
import com.eviware.soapui.impl.rest.AbstractRestService;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.AbstractDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.RamlDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.SwaggerDefinitionManager;
import com.eviware.soapui.impl.rest.refactoring.definition.manager.WadlDefinitionManager;
import com.eviware.soapui.impl.support.definition.support.InvalidDefinitionException;
import com.eviware.soapui.impl.wsdl.WsdlProject;
import com.eviware.soapui.impl.wsdl.support.PathUtils;
import com.eviware.soapui.plugins.ActionConfiguration;
import com.eviware.soapui.plugins.Plugin;
import com.eviware.soapui.ready.LicenseCheckUtils;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.StringUtils;
import com.eviware.soapui.support.UISupport;
import com.eviware.soapui.support.action.support.AbstractSoapUIAction;
import com.eviware.x.form.XFormDialog;
import com.eviware.x.form.support.ADialogBuilder;
import com.eviware.x.form.support.AField;
import com.eviware.x.form.support.AForm;
import com.eviware.x.form.support.XFormRadioGroup;
import com.welvitro.ready.core.exception.ReadyApiException;
import com.welvitro.swagger.SwaggerUtils;

import java.io.File;

import org.apache.log4j.Logger;

@ActionConfiguration( targetType = AbstractRestService.class )
public class RestRefactoringDefinitionAction extends AbstractSoapUIAction<AbstractRestService>
{
	private static final MessageSupport messages = MessageSupport.getMessages( RestRefactoringDefinitionAction.class );
	private static Logger log = Logger.getLogger( RestRefactoringDefinitionAction.class );

	public static final String SOAPUI_ACTION_ID = "RestRefactoringDefinitionAction";

	public static final String SOAPUI_VALID_LICENCE_ERROR = "No valid license available to use this feature!";

	private XFormDialog dialog = null;
	private AbstractRestService service;
	private String definitionLocation;

	public RestRefactoringDefinitionAction()
	{
		super( messages.get( "RestRefactoringDefinitionAction.Name" ), messages.get( "RestRefactoringDefinitionAction.Description" ) );
	}


	private void configureDefinitionFormat()
	{
		boolean added = false;
		for( Plugin plugin : SoapUIProCore.getInstance().getPluginManager().getInstalledPlugins() )
		{
			// The |= keeps the flag set once any installed plugin's id name contains "RAML",
			// case-sensitively; with none, the RAML option is hidden.
			added |= plugin.getInfo().getId().getName().contains( "RAML" );
		}

		XFormRadioGroup formField = ( XFormRadioGroup )dialog.getFormField( RefactorDefinitionSettingsDialog.DEFINITION_FORMAT );

		if( !added )
		{
			formField.getComponentFromGroup(RefactorDefinitionSettingsDialog.TYPE_RAML).setVisible(false);
		}
		// WADL is preselected whether or not RAML is shown.
		dialog.setValue( RefactorDefinitionSettingsDialog.DEFINITION_FORMAT, RefactorDefinitionSettingsDialog.TYPE_WADL );
	}

	private boolean showSettingsDialog()
	{
		// The field is replaced on each call and the other steps read the dialog from here.
		dialog = ADialogBuilder.buildDialog( RefactorDefinitionSettingsDialog.class );
		//add corresponding request by default
		dialog.setBooleanValue( RefactorDefinitionSettingsDialog.CREATE_REQUESTS, true );

		// The current definition is offered as the default only when its path exists.
		if( service != null && PathUtils.targetPathExists( service.getDefinition() ) )
		{
			dialog.setValue( RefactorDefinitionSettingsDialog.DEFINITION_URL, service.getDefinition() );
		}

		configureDefinitionFormat();

		// perform stops when show() returns false.
		return dialog.show();
	}

	@Override
	public void perform( AbstractRestService service, Object param )
	{
		// The license check comes first, before any dialog is shown.
		if( !LicenseCheckUtils.userHasAccessToSoapUING() )
		{
			UISupport.showErrorMessage( SOAPUI_VALID_LICENCE_ERROR );
			return;
		}

		this.service = service;

		if( !showSettingsDialog() )
		{
			return;
		}

		// Null means the location field was left empty; perform then returns without a message.
		definitionLocation = resolveDefinitionUrl( service );

		if( definitionLocation == null )
		{
			return;
		}

		if( !PathUtils.targetPathExists( this.definitionLocation ) )
		{
			UISupport.showErrorMessage( String.format( messages.get( "RestRefactoringDefinitionAction.Errors.NonExistingUrl" ), definitionLocation ) );
			return;
		}

		// initializationResult starts false, so an unknown format or a failed initialize ends at
		// the early return below.
		WsdlProject tmpProject = null;
		AbstractDefinitionManager definitionManager = null;
		boolean initializationResult = false;
		try
		{
			String formatType = dialog.getValue( RefactorDefinitionSettingsDialog.DEFINITION_FORMAT );

			if( formatType.equals( RefactorDefinitionSettingsDialog.TYPE_RAML ) )
			{
				definitionManager = new RamlDefinitionManager();
				initializationResult = definitionManager.initialize( service, definitionLocation );
			}
			else if( formatType.equals( RefactorDefinitionSettingsDialog.TYPE_SWAGGER ) )
			{
				tmpProject = new WsdlProject();
				// The first imported service is used; an empty result raises
				// ArrayIndexOutOfBoundsException, which the outer catch logs and shows.
				AbstractRestService tmpService = SwaggerUtils.createSwaggerImporter( definitionLocation, tmpProject ).importSwagger( definitionLocation )[0];

				definitionManager = new SwaggerDefinitionManager();
				initializationResult = ( ( SwaggerDefinitionManager )definitionManager ).initialize( service, tmpService, definitionLocation );
			}
			else if( formatType.equals( RefactorDefinitionSettingsDialog.TYPE_WADL ) )
			{
				definitionManager = new WadlDefinitionManager();
				initializationResult = definitionManager.initialize( service, definitionLocation );
			}
			else
			{
				log.error( messages.get( "RestRefactoringDefinitionAction.Errors.UpdateFromUnknownSource" ) );
			}

			if( !initializationResult )
			{
				// Returning inside try still runs finally, so the temporary project is released
				// here too.
				return;
			}

			// The boolean field is read back as a string; Boolean.valueOf yields true only for
			// "true", ignoring case.
			definitionManager.addParam( AbstractDefinitionManager.Param.createDefaultRequests, Boolean.valueOf( dialog.getValue( RefactorDefinitionSettingsDialog.CREATE_REQUESTS ) ) );
			try
			{
				// A ReadyApiException from the update is only logged, while other exceptions reach
				// the outer catch and are also shown to the user.
				definitionManager.updateDefinition();
			}
			catch( ReadyApiException e )
			{
				log.error( messages.get( "RestRefactoringDefinitionAction.Errors.ErrorOccurredDuringUpdateDefinition" ), e );
			}
		}
		catch( Exception e )
		{
			log.error( e );
			UISupport.showErrorMessage( e );
		}
		finally
		{
			if( tmpProject != null )
			{
				tmpProject.release();
			}
		}
	}

	/**
	 * Returns null for an empty field; text naming an existing file becomes a file URL with an
	 * absolute path, e.g. a relative "api.wadl" resolved against the working directory, while
	 * anything else, such as a web address, is returned unchanged.
	 */
	private String resolveDefinitionUrl( AbstractRestService service )
	{
		String result = dialog.getValue( RefactorDefinitionSettingsDialog.DEFINITION_URL );
		if( StringUtils.isNullOrEmpty( result ) )
		{
			return null;
		}

		// to convert relative path to absolute
		try
		{
			File f = new File( result );
			if( f.exists() )
			{
				result = f.toURI().toURL().toString();
			}
		}
		catch( Exception e )
		{
			// On a conversion failure the error is shown, but the original text is still returned
			// and checked by perform.
			log.error( e );
			new InvalidDefinitionException( e ).show();
		}

		return result;
	}

	/**
	 * Form whose field constants are message-resolved labels that double as keys for the dialog's
	 * get and set calls; the TYPE_ constants are the radio group's values.
	 */
	@AForm( description = "RestRefactoringDefinitionAction.Dialog.Description", name = "RestRefactoringDefinitionAction.Name", icon = "/applications-system.png" )
	public interface RefactorDefinitionSettingsDialog
	{
		public static final String TYPE_RAML = "RAML";
		public static final String TYPE_WADL = "WADL";
		public static final String TYPE_SWAGGER = "Swagger";

		@AField (name = "RestRefactoringDefinitionAction.Dialog.DefinitionUrlName", description = "RestRefactoringDefinitionAction.Dialog.DefinitionUrlDescription", type = AField.AFieldType.FILE )
		public final static String DEFINITION_URL = messages.get( "RestRefactoringDefinitionAction.Dialog.DefinitionUrlName" );

		@AField (name = "RestRefactoringDefinitionAction.Dialog.CreateNewRequestName", description = "RestRefactoringDefinitionAction.Dialog.CreateNewRequestDescription", type = AField.AFieldType.BOOLEAN )
		public final static String CREATE_REQUESTS = messages.get( "RestRefactoringDefinitionAction.Dialog.CreateNewRequestName" );

		/**
		 * Offered in the order WADL, RAML, Swagger; configureDefinitionFormat may hide RAML.
		 */
		@AField (name = "RestRefactoringDefinitionAction.Dialog.DefinitionFormatName", description = "RestRefactoringDefinitionAction.Dialog.DefinitionFormatDescription", type = AField.AFieldType.RADIOGROUP, values = { TYPE_WADL, TYPE_RAML, TYPE_SWAGGER} )
		public final static String DEFINITION_FORMAT = messages.get( "RestRefactoringDefinitionAction.Dialog.DefinitionFormatName" );
	}
}
