/*
 * Represents a monitored server as an addon item with a mutable label and description, a host held
 * as a String property, and the Monitors it owns. Monitors are created from a Monitor.Descriptor
 * and deleted through this item, and it gives access to its ProjectItem.
 */
package com.eviware.loadui.pro.api.monitoring;

import com.eviware.loadui.api.addon.AddonItem;
import com.eviware.loadui.api.model.ModelItem;
import com.eviware.loadui.api.model.ProjectItem;
import com.eviware.loadui.api.model.PropertyHolder;
import com.eviware.loadui.api.property.Property;
import com.eviware.loadui.api.traits.Describable;
import com.eviware.loadui.api.traits.Labeled;

import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * A monitored server, holding the Monitors created for it.
 **/
public interface ServerItem extends AddonItem, PropertyHolder, Labeled.Mutable, Describable.Mutable
{
	static final String MONITOR = "monitor";
	static final String LABEL_ATTRIBUTE = "label";
	/**
	 * Evaluates to "ServerItem.host".
	 */
	static final String HOST_PROPERTY = ServerItem.class.getSimpleName() + ".host";
	/**
	 * Evaluates to "ServerItem@monitors".
	 */
	static final String MONITORS = ServerItem.class.getSimpleName() + "@monitors";
	/**
	 * Built from ModelItem's simple name, so it evaluates to "ModelItem.description", not a
	 * ServerItem-prefixed key.
	 */
	static final String DESCRIPTION_PROPERTY = ModelItem.class.getSimpleName() + ".description";

	String getHost();

	Property<String> hostProperty();

	void setHost( @Nonnull String host );

	@Nonnull
	Collection<Monitor> getMonitors();

	@Nonnull
	<T extends Monitor> T createMonitor( @Nonnull Monitor.Descriptor<T> descriptor );

	void deleteMonitor( @Nonnull Monitor monitor );

	ProjectItem getProject();
}
