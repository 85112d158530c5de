/*
 * Declares the operations for routing an item to a module's GUI that can show it, tracking and
 * switching the active module by object or id, and notifying activation listeners.
 */
package com.welvitro.ready.core.module;

public interface ReadyApiDisplayDispatcher
{
	public ReadyApiModule getActiveModule();

	public void setActiveModule( ReadyApiModule activeModule );

	public Object display( Object itemToDisplay );

	public Object display( Object itemToDisplay, String expectedModuleId );

	public void addModuleActivationListener( ModuleActivationListener moduleActivationListener );

	public void removeModuleActivationListener( ModuleActivationListener moduleActivationListener );

	public void activateModuleWithId( String moduleId );

	public void workspaceSettingsChanged();

	public ReadyApiModule findAppropriateModuleForObject( Object resultObject );
}
