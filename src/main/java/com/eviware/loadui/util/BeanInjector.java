package com.eviware.loadui.util;

import com.google.inject.Inject;
import com.google.inject.Injector;

/**
 * Hands out the objects of the load agent's injector to code that the injector does not build. It
 * knows the injector once the injector has built it (the agent's module binds it eagerly).
 */
public class BeanInjector
{
	/**
	 * Static, so the last BeanInjector built sets the injector for every caller.
	 */
	private static Injector injector;

	@Inject
	public BeanInjector( Injector injector )
	{
		BeanInjector.injector = injector;
	}

	/**
	 * Works only after an instance has been built; before that the injector is null and this
	 * throws NullPointerException.
	 */
	public static <T> T getBean( Class<T> type )
	{
		return injector.getInstance( type );
	}
}
