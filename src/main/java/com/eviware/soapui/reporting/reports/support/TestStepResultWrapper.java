/*
 * Copies one test step result into string-valued properties for report rows, with a summary
 * message built in the constructor.
 */
package com.eviware.soapui.reporting.reports.support;

import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.DateUtil;

import java.util.Date;

public class TestStepResultWrapper
{
	private TestStepResult.TestStepStatus status;
	private long timeTaken;
	private String name;
	private String message;
	private int order;
	private long timeStamp;

	public TestStepResultWrapper( int order, TestStepResult result )
	{
		this.status = result.getStatus();
		this.timeTaken = result.getTimeTaken();
		this.name = result.getTestStep().getName();

		this.order = order;
		this.timeStamp = result.getTimeStamp();
		// Built once here, and the setters never rebuild it; order 2, step "Login", status FAILED,
		// 120 ms and one message "Timeout" give "Step 2 [Login] FAILED: took 120 ms" followed by a
		// line " -> Timeout".
		this.message = "Step " + order + " [" + name + "] " + status + ": took " + timeTaken + " ms";

		for( String msg : result.getMessages() )
		{
			message += "\n -> " + msg;
		}
	}

	public String getStatus()
	{
		return status.toString();
	}

	public void setStatus( TestStepResult.TestStepStatus status )
	{
		this.status = status;
	}

	public String getTimeTaken()
	{
		return String.valueOf( timeTaken );
	}

	public void setTimeTaken( long timeTaken )
	{
		this.timeTaken = timeTaken;
	}

	public String getName()
	{
		return name;
	}

	public void setName( String name )
	{
		this.name = name;
	}

	public String getOrder()
	{
		// Shown one higher than stored, so order 0 displays as "1".
		return String.valueOf( order + 1 );
	}

	public void setOrder( int order )
	{
		this.order = order;
	}

	public String getMessage()
	{
		return message;
	}

	public void setMessage( String message )
	{
		this.message = message;
	}

	public String getStarted()
	{
		// The Date constructor treats timeStamp as epoch milliseconds.
		return DateUtil.formatSimpleWithMillis( new Date( timeStamp ) );
	}
}
