package com.eviware.loadui.api.layout;

/**
 * A tab of settings shown for an item.
 */
public interface SettingsLayoutContainer
{
}
