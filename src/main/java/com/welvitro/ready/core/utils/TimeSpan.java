/*
 * Pairs an amount with a TimeUnit and converts it to milliseconds via TimeUnit.toMillis.
 */
package com.welvitro.ready.core.utils;

import java.util.concurrent.TimeUnit;

public class TimeSpan
{
	private final long amount;
	private final TimeUnit unit;

	public TimeSpan( long amount, TimeUnit unit )
	{
		this.amount = amount;
		this.unit = unit;
	}

	public long toMilliseconds()
	{
		return unit.toMillis( amount );
	}
}
