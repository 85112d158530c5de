/*
 * Guice singleton holding the injected module set and one active module, routing each display
 * request to a module whose GUI reports it can show the item. display tries the active module
 * first, then activates the first capable module in set order. Switching to an enabled module
 * deactivates the old one, activates the new one, posts a ModuleSelectedMessage asynchronously and
 * notifies listeners in registration order.
 */
package com.welvitro.ready.core.module;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.core.event.ModuleSelectedMessage;
import com.welvitro.ready.core.event.bus.ReadyApiEventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
public class SimpleReadyApiDisplayDispatcher implements ReadyApiDisplayDispatcher
{
	private Set<ReadyApiModule> modules;

	private ReadyApiModule activeModule;

	private List<ModuleActivationListener> moduleActivationListeners = new ArrayList<>();

	private Logger logger = LoggerFactory.getLogger( SimpleReadyApiDisplayDispatcher.class );

	/**
	 * Overwritten by each construction; getInstance returns null until the injector has built this
	 * class.
	 */
	private static SimpleReadyApiDisplayDispatcher instance;

	private ReadyApiEventBus eventBus;

	@Inject
	public SimpleReadyApiDisplayDispatcher( Set<ReadyApiModule> modules, ReadyApiEventBus eventBus )
	{
		this.modules = modules;
		this.eventBus = eventBus;
		instance = this;
	}

	public static SimpleReadyApiDisplayDispatcher getInstance()
	{
		return instance;
	}

	private void setActiveModuleInternal( ReadyApiModule newActiveModule )
	{
		// A disabled module never becomes active: it only shows its activation GUI, and the
		// current module stays as it was.
		if( !newActiveModule.isEnabled() )
		{
			newActiveModule.displayActivationGui();
			return;
		}

		if( activeModule != null )
		{
			// A failing deactivate is logged, not thrown, so the switch to the new module still
			// goes ahead.
			try
			{
				activeModule.deactivate();
			}
			catch( Exception e )
			{
				logger.error( "Error when deactivating module [" + activeModule + "]", e );
			}
		}

		activeModule = newActiveModule;
		activeModule.activate();

		eventBus.postAsync( new ModuleSelectedMessage( activeModule.getModuleType() ) );

		for( ModuleActivationListener moduleActivationListener : moduleActivationListeners )
		{
			moduleActivationListener.moduleActivated( activeModule );
		}
	}

	@Override
	public void activateModuleWithId( String moduleId )
	{
		// An id that matches no module changes nothing.
		for( ReadyApiModule module : modules )
		{
			if( module.getId().equals( moduleId ) )
			{
				setActiveModule( module );
				break;
			}
		}
	}

	@Override
	public ReadyApiModule getActiveModule()
	{
		return activeModule;
	}

	@Override
	public void setActiveModule( ReadyApiModule newActiveModule )
	{
		// Reference comparison: reselecting the active module skips deactivation, activation, the
		// event and the listener calls.
		if( newActiveModule == activeModule )
		{
			return;
		}

		setActiveModuleInternal( newActiveModule );
	}

	@Override
	public Object display( Object itemToDisplay, String expectedModuleId )
	{
		// The switch is tried only when a module is already active; with none active, the expected
		// id is ignored and display picks a module by content.
		if( expectedModuleId != null && activeModule != null && !expectedModuleId.equals( activeModule.getId() ) )
		{
			activateModuleWithId( expectedModuleId );
		}

		return display( itemToDisplay );
	}

	@Override
	public Object display( Object itemToDisplay )
	{
		if( activeModule != null && activeModule.getGui().canDisplay( itemToDisplay ) )
		{
			return activeModule.getGui().display( itemToDisplay );
		}

		ReadyApiModule moduleForObject = findAppropriateModuleForObject( itemToDisplay );
		if( moduleForObject != null )
		{
			setActiveModule( moduleForObject );
			return moduleForObject.getGui().display( itemToDisplay );
		}

		logger.warn( "Item [{}] submitted for display, but no module could display it", itemToDisplay );
		return null;
	}

	@Override
	public ReadyApiModule findAppropriateModuleForObject( Object resultObject )
	{
		for( ReadyApiModule module : modules )
		{
			ModuleGui moduleGui = module.getGui();
			if( moduleGui.canDisplay( resultObject ) )
			{
				return module;
			}
		}
		return null;
	}

	@Override
	public void addModuleActivationListener( ModuleActivationListener moduleActivationListener )
	{
		moduleActivationListeners.add( moduleActivationListener );
	}

	@Override
	public void removeModuleActivationListener( ModuleActivationListener moduleActivationListener )
	{
		moduleActivationListeners.remove( moduleActivationListener );
	}

	@Override
	public void workspaceSettingsChanged()
	{
		for( ReadyApiModule module : modules )
		{
			ModuleGui moduleGui = module.getGui();
			moduleGui.moduleUIPrefsChanged();
		}

		// Bypasses the identity check in setActiveModule, so the active module is deactivated and
		// reactivated after GUI preferences reset; isEnabled is called on it, so a module must
		// already be active.
		setActiveModuleInternal( activeModule );
	}
}
