/*
 * Carries a soapUI test case together with a think time and a canvas id. Only the test case is
 * final, but none of the three values has a setter, so all stay as constructed.
 */
package com.eviware.loadui.api.events;

import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;

public class AbstractTestCaseEvent
{
	private final WsdlTestCase testCase;
	private long thinkTime;
	private String canvasId;

	public AbstractTestCaseEvent( WsdlTestCase testCase, long thinkTime, String canvasId )
	{
		this.testCase = testCase;
		this.thinkTime = thinkTime;
		this.canvasId = canvasId;
	}

	public WsdlTestCase getTestCase()
	{
		return testCase;
	}

	public long getThinkTime()
	{
		return thinkTime;
	}

	public String getCanvasId()
	{
		return canvasId;
	}
}
