/*
 * Registry of Monitor descriptors, looked up by their type string, which fires events as an
 * EventFirer.
 */
package com.eviware.loadui.pro.api.monitoring;

import com.eviware.loadui.api.events.EventFirer;

import java.util.Collection;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface MonitorDescriptorRegistry extends EventFirer
{
	/**
	 * Evaluates to "com.eviware.loadui.pro.api.monitoring.MonitorDescriptorRegistry@descriptors".
	 */
	public static final String DESCRIPTORS = MonitorDescriptorRegistry.class.getName() + "@descriptors";

	public Collection<Monitor.Descriptor<?>> getDescriptors();

	@Nullable
	public Monitor.Descriptor<?> getDescriptor( @Nonnull String type );

	public void registerDescriptor( @Nonnull Monitor.Descriptor<?> descriptor );

	public void unregisterDescriptor( @Nonnull Monitor.Descriptor<?> descriptor );
}
