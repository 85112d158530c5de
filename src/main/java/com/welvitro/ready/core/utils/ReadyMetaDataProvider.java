/*
 * Tracks the selected module type, starting at DASHBOARD and replaced by each
 * ModuleSelectedMessage delivered to its handler, such as those the dispatcher posts on module
 * activation.
 */
package com.welvitro.ready.core.utils;

import com.google.inject.Inject;
import com.welvitro.ready.core.event.ModuleSelectedMessage;
import com.welvitro.ready.core.event.ReadyApiEventHandler;
import com.welvitro.ready.core.module.ModuleType;

import net.engio.mbassy.listener.Handler;

@ReadyApiEventHandler
public class ReadyMetaDataProvider
{
	private ModuleType currentModuleType;

	@Inject
	public ReadyMetaDataProvider()
	{
		currentModuleType = ModuleType.DASHBOARD;
	}

	public ModuleType getCurrentModuleType()
	{
		return currentModuleType;
	}

	@Handler
	public void handleModuleSelected( ModuleSelectedMessage message )
	{
		currentModuleType = message.getModuleType();
	}
}
