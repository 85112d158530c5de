/*
 * Builds a preferences form for load-test settings and moves its values to and from a Settings
 * store. The localized property names serve both as form labels and as keys in the value map that
 * links the form to the stored settings. getValues reads each setting with a default and
 * setFormValues loads the result into the form. getFormValues collects the form into a map and
 * hands it to storeValues, which writes the settings back and posts an asynchronous change event.
 * getForm must run before setFormValues or getFormValues, since both use editorForm directly.
 */
package com.welvitro.actions;

import com.eviware.soapui.actions.Prefs;
import com.eviware.soapui.model.settings.Settings;
import com.eviware.soapui.settings.UISettings;
import com.eviware.soapui.support.MessageSupport;
import com.eviware.soapui.support.components.SimpleForm;
import com.eviware.soapui.support.types.StringToStringMap;
import com.welvitro.loadui.event.LoadUIChangeSettingsEvent;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.ReadyApiPaths;

public class LoadUIPrefs implements Prefs
{
	public final static int MAX_THREADS_DEFAULT = 1000;
	public final static int MAX_THREAD_QUEUE_DEFAULT = 10000;
	public final static String STATISTIC_RESULTS_PATH_DEFAULT = "results";
	public final static int STATISTIC_NUMBER_OF_AUTOSAVES_DEFAULT = 5;
	public static final boolean SHOW_PRICE_DIALOG = true;

	private static final MessageSupport messages = MessageSupport
			.getMessages( LoadUIPrefs.class );

	/**
	 * Each property name is read from the message bundle, so the map keys follow the localized
	 * label text.
	 */
	public final static String MAX_THREADS_PROPERTY = messages.get( "LoadUIPrefs.Property.MaxInternalThreads" );
	public final static String MAX_THREAD_QUEUE_PROPERTY =  messages.get( "LoadUIPrefs.Property.MaxInternalThreadQueueSize" );
	public final static String STATISTIC_RESULTS_PATH_PROPERTY = messages.get("LoadUIPrefs.Property.StatisticResultsPath");
	public final static String STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY = messages.get( "LoadUIPrefs.Property.AutosavedTestRunsNumber" );
	public final static String SHOW_PRICE_DIALOG_PROPERTY = messages.get("LoadUIPrefs.Property.ShowCloudTestPriceDialog");

	private SimpleForm editorForm;
	private final String title;

	public LoadUIPrefs( final String title )
	{
		this.title = title;
	}

	public SimpleForm getForm()
	{
		// The form is built on the first call only; later calls return the same instance with its
		// current field values.
		if( editorForm == null )
		{
			editorForm = new SimpleForm();
			editorForm.addSpace( 5 );

			editorForm.appendTextField( MAX_THREADS_PROPERTY, "" );
			editorForm.appendTextField( MAX_THREAD_QUEUE_PROPERTY, "" );

			editorForm.appendSeparator();

			editorForm.appendTextField( STATISTIC_RESULTS_PATH_PROPERTY, "" );
			editorForm.appendTextField( STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY, "" );

			editorForm.appendCheckBox( SHOW_PRICE_DIALOG_PROPERTY,
					messages.get("LoadUIPrefs.CheckBox.ShowCloudTestPriceDialog"), SHOW_PRICE_DIALOG );
		}

		return editorForm;
	}

	public void setFormValues( Settings settings )
	{
		// Throws NullPointerException if getForm has not been called yet, because editorForm is
		// still null.
		editorForm.setValues( getValues( settings ) );
	}

	public void getFormValues( Settings settings )
	{
		StringToStringMap values = new StringToStringMap();
		editorForm.getValues( values );
		storeValues( values, settings );
	}

	@Override
	public void storeValues( StringToStringMap values, Settings settings )
	{
		// For example, " 250 " becomes 250 and "abc" becomes 1000; the parsed number, not the raw
		// text, is what gets stored and posted.
		int maxThreads = parseIntOrDefault( values.get( MAX_THREADS_PROPERTY ), MAX_THREADS_DEFAULT );
		int maxThreadQueue = parseIntOrDefault( values.get( MAX_THREAD_QUEUE_PROPERTY ), MAX_THREAD_QUEUE_DEFAULT );
		settings.setString( UISettings.LOADUI_MAX_THREADS_PROPERTY, String.valueOf( maxThreads ) );
		settings.setString( UISettings.LOADUI_MAX_THREAD_QUEUE_PROPERTY, String.valueOf( maxThreadQueue ) );
		// The results path, autosave count and price-dialog flag are copied as given, with no
		// parsing or default.
		settings.setString( UISettings.LOADUI_STATISTIC_RESULTS_PATH_PROPERTY, values.get( STATISTIC_RESULTS_PATH_PROPERTY ) );
		settings.setString( UISettings.LOADUI_STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY, values.get( STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY ) );
		settings.setString( UISettings.LOADUI_SHOW_PRICE_DIALOG, values.get( SHOW_PRICE_DIALOG_PROPERTY ) );
		// Thread values are parsed above; a blank or non-numeric entry falls back to its default.
		EventBus.getEventBus().postAsync( new LoadUIChangeSettingsEvent( maxThreads,
				maxThreadQueue, values.get( STATISTIC_RESULTS_PATH_PROPERTY ) ) );
	}

	private static int parseIntOrDefault( String value, int defaultValue )
	{
		try
		{
			// Integer.parseInt throws NumberFormatException on null, so a missing key also yields
			// the default, and trimming lets padded numbers parse.
			return Integer.parseInt( value == null ? null : value.trim() );
		}
		catch( NumberFormatException e )
		{
			return defaultValue;
		}
	}

	@Override
	public StringToStringMap getValues( Settings settings )
	{
		StringToStringMap values = new StringToStringMap();
		values.put( MAX_THREADS_PROPERTY, settings.getString( UISettings.LOADUI_MAX_THREADS_PROPERTY, String.valueOf( MAX_THREADS_DEFAULT ) ) );
		values.put( MAX_THREAD_QUEUE_PROPERTY, settings.getString( UISettings.LOADUI_MAX_THREAD_QUEUE_PROPERTY, String.valueOf( MAX_THREAD_QUEUE_DEFAULT ) ) );
		// When unset, the default is the absolute path of "results" inside a "loadui" folder under
		// the data directory.
		values.put(STATISTIC_RESULTS_PATH_PROPERTY, settings.getString(UISettings.LOADUI_STATISTIC_RESULTS_PATH_PROPERTY, ReadyApiPaths.relativeToReadyApiDataDir( "loadui", STATISTIC_RESULTS_PATH_DEFAULT ).toFile().getAbsolutePath() ));
		values.put( STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY, settings.getString( UISettings.LOADUI_STATISTIC_NUMBER_OF_AUTOSAVES_PROPERTY, String.valueOf( STATISTIC_NUMBER_OF_AUTOSAVES_DEFAULT ) ) );
		// The checkbox state is kept as the text "true" or "false", with true as the default.
		values.put( SHOW_PRICE_DIALOG_PROPERTY, settings.getString( UISettings.LOADUI_SHOW_PRICE_DIALOG, String.valueOf( SHOW_PRICE_DIALOG ) ) );

		return values;
	}

	public String getTitle()
	{
		return title;
	}
}
