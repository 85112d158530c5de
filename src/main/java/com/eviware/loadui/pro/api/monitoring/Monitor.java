/*
 * Defines a monitor as an addon item that holds statistics, attributes and properties, and offers
 * settings and wizard tabs, a category, a host and a name, plus hooks before a test starts and
 * after it stops. A Descriptor, identified by a type string and a category, builds a Monitor of
 * its own subtype through create. It is given a Context, which links the new monitor to that
 * Descriptor and to its ServerItem, and which creates, lists and removes the MonitorVariables the
 * monitor reports.
 */
package com.eviware.loadui.pro.api.monitoring;

import com.eviware.loadui.api.addon.AddonItem;
import com.eviware.loadui.api.events.EventFirer;
import com.eviware.loadui.api.layout.SettingsLayoutContainer;
import com.eviware.loadui.api.model.AttributeHolder;
import com.eviware.loadui.api.model.PropertyHolder;
import com.eviware.loadui.api.statistics.StatisticHolder;
import com.eviware.loadui.api.traits.Describable;
import com.eviware.loadui.api.traits.Labeled;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public interface Monitor extends AddonItem, StatisticHolder, AttributeHolder, PropertyHolder, Describable
{
	static final String TYPE = "_type";

	@Nonnull
	public Collection<SettingsLayoutContainer> getSettingsTabs();

	@Nonnull
	public Collection<SettingsLayoutContainer> getWizardTabs();

	public String getHelpUrl();
	
	@Nonnull
	public String getCategory();

	@Nonnull
	public String getServerHost();

	@Nonnull
	public String getBaseName();

	/**
	 * Unlike getBaseName, not marked Nonnull, so callers should allow a null name.
	 */
	public String getName();

	public void setName( String name );

	public void beforeStartTest();

	public void afterStopTest();

	/**
	 * Context passed to a Monitor.Descriptor when it creates a Monitor, giving access to the
	 * server and the monitor variables of the Monitor.
	 */
	public interface Context extends EventFirer
	{
		public void setMonitor( Monitor monitor );

		@Nonnull
		public Descriptor<?> getDescriptor();

		@Nonnull
		public ServerItem getServer();

		@Nonnull
		public MonitorVariable createMonitorVariable( @Nonnull String label, @Nonnull Map<String, Class<? extends Number>> keys, @Nullable Set<String> fields );

		@Nonnull
		public MonitorVariable createMonitorVariable( @Nonnull String label, @Nonnull Map<String, Class<? extends Number>> keyToType );

		@Nonnull
		public Collection<MonitorVariable> getMonitorVariables();

		public void removeMonitorVariable( @Nonnull MonitorVariable variable );

		public void clearMonitorVariables();
	}

	public interface Descriptor<T extends Monitor> extends Labeled, Describable
	{
		@Nonnull
		public String getType();

		@Nonnull
		public String getCategory();

		@Nonnull
		public T create( @Nonnull Context context, @Nonnull Support support );
	}
}
