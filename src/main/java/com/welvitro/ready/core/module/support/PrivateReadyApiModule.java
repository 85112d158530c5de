/*
 * Base class that is both a Guice private module and a ReadyApiModule, holding id, name,
 * description and menu position. configure binds the given ModuleGui class as an eager singleton
 * in the private injector. The GUI reaches this module through ModuleGuiInitializer, whose
 * injected setter writes into the enclosing instance. getGui, activate and deactivate therefore
 * work only after that injector has been created.
 */
package com.welvitro.ready.core.module.support;

import com.google.inject.Inject;
import com.google.inject.PrivateModule;
import com.welvitro.ready.core.module.ModuleGui;
import com.welvitro.ready.core.module.ModuleInitializationException;
import com.welvitro.ready.core.module.ModuleType;
import com.welvitro.ready.core.module.ReadyApiModule;

public abstract class PrivateReadyApiModule extends PrivateModule implements ReadyApiModule
{
	private final String id;

	private String name;
	private final String description;
	private int menuPosition;

	private ModuleGui moduleGui;

	private Class<? extends ModuleGui> moduleGuiClass;

	protected PrivateReadyApiModule( String id, String name, int menuPosition, Class<? extends ModuleGui> moduleGuiClass )
	{
		// Delegates with an empty description.
		this( id, name, "", menuPosition, moduleGuiClass );
	}

	protected PrivateReadyApiModule( String id, String name, String description, int menuPosition, Class<? extends ModuleGui> moduleGuiClass )
	{
		this.id = id;
		this.name = name;
		this.description = description;
		this.menuPosition = menuPosition;
		this.moduleGuiClass = moduleGuiClass;
	}

	protected void configure()
	{
		bind( ModuleGui.class ).to( moduleGuiClass ).asEagerSingleton();
		// Guice injects members of an instance bound this way when the injector is created, which
		// runs the setter below and hands this module its GUI.
		bind( ModuleGuiInitializer.class ).toInstance( new ModuleGuiInitializer() );
	}

	@Override
	public String getId()
	{
		return id;
	}

	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	@Override
	public int getMenuPosition()
	{
		return menuPosition;
	}

	@Override
	public void initialize() throws ModuleInitializationException
	{
		// default, always succeed
	}

	@Override
	public ModuleType getModuleType()
	{
		// The type is derived from the id via ModuleType.parse, so the id determines what
		// ModuleSelectedMessage carries.
		return ModuleType.parse( getId() );
	}

	@Override
	public boolean isEnabled()
	{
		return true;
	}

	@Override
	public void displayActivationGui()
	{
		// isEnabled here returns true, so the dispatcher reaches this only if a subclass overrides
		// isEnabled without also overriding this method.
		throw new UnsupportedOperationException( "Activation GUI will not be displayed for an enabled module" );
	}

	@Override
	public ModuleGui getGui()
	{
		return moduleGui;
	}

	@Override
	public void activate()
	{
		getGui().activate();
	}

	@Override
	public void deactivate()
	{
		getGui().deactivate();
	}

	@Override
	public String toString()
	{
		return getName();
	}

	private class ModuleGuiInitializer
	{
		@Inject
		public void setModuleGui( ModuleGui moduleGui )
		{
			PrivateReadyApiModule.this.setModuleGui( moduleGui );
		}
	}

	protected void setModuleGui( ModuleGui moduleGui )
	{
		this.moduleGui = moduleGui;
	}
}
