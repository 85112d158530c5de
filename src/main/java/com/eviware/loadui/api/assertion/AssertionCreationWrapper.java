/*
 * Bundles what is needed to set up an assertion on a statistic: the holder and canvas item it
 * belongs to, the statistic itself, a tolerance, a constraint typed by T, a label and whether a
 * failure should stop the test. Every value is set once in the constructor and only read back,
 * since the class has no setters.
 */
package com.eviware.loadui.api.assertion;

import com.eviware.loadui.api.model.CanvasItem;
import com.eviware.loadui.api.statistics.Statistic;
import com.eviware.loadui.api.statistics.StatisticHolder;

public class AssertionCreationWrapper<T>
{
	private StatisticHolder holder;
	private CanvasItem canvasItem;
	private Statistic statistic;
	private Tolerance tolerance;
	/**
	 * Shares the wrapper's type parameter, so the constraint's value type is fixed by whoever
	 * builds the wrapper.
	 */
	private Constraint<T> constraint;
	private String label;
	private boolean stopTestOnFailure;

	public AssertionCreationWrapper( StatisticHolder holder, CanvasItem canvasItem, Statistic statistic,
			Tolerance tolerance, Constraint<T> constraint, String label, boolean stopTestOnFailure )
	{
		this.holder = holder;
		this.canvasItem = canvasItem;
		this.statistic = statistic;
		this.tolerance = tolerance;
		this.constraint = constraint;
		this.label = label;
		this.stopTestOnFailure = stopTestOnFailure;
	}

	public Statistic getStatistic()
	{
		return statistic;
	}

	public StatisticHolder getHolder()
	{
		return holder;
	}

	public CanvasItem getCanvasItem()
	{
		return canvasItem;
	}

	public Tolerance getTolerance()
	{
		return tolerance;
	}

	public Constraint<T> getConstraint()
	{
		return constraint;
	}

	public String getLabel()
	{
		return label;
	}

	/**
	 * The boolean getter uses a get prefix rather than is, so callers must use this exact name.
	 */
	public boolean getStopTestOnFailure()
	{
		return stopTestOnFailure;
	}
}
