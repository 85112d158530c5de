/*
 * Captures a failed step's names, messages, icon and optional full detail text for a list of
 * failures. Everything is read in the constructor, and the getters only return stored values.
 */
package com.eviware.soapui.reporting.reports.testcase;

import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.model.util.ModelItemIconFactory;
import com.eviware.soapui.support.types.StringList;
import com.welvitro.ready.core.ApplicationEnvironment;

import java.io.PrintWriter;
import java.io.StringWriter;

public class FailedTestStepResultWrapper
{
	private final String testStepName;
	private final String detail;
	private String[] messages;
	private String icon;
	private String testCaseName;
	private String testSuiteName;

	public FailedTestStepResultWrapper( TestStepResult testStepResult )
	{
		// With no result or no step, only the placeholder name is set, and the test case, suite,
		// messages and icon stay null.
		if( testStepResult != null && testStepResult.getTestStep() != null )
		{
			TestStep testStep = testStepResult.getTestStep();
			testStepName = testStep.getName();

			testCaseName = testStep.getTestCase().getName();
			testSuiteName = testStep.getTestCase().getTestSuite().getName();
			messages = testStepResult.getMessages();
			icon = ModelItemIconFactory.getIconPath( testStep );
			// Strips one leading slash, so "/foo.png" becomes "foo.png".
			if( icon != null && icon.charAt( 0 ) == '/' )
			{
				icon = icon.substring( 1 );
			}
		}
		else
		{
			testStepName = "<failed step -- no response>";
		}

		// The full detail is written only when the "Complete Error Logs" setting is on; with a
		// null result it is empty.
		if( ApplicationEnvironment.getSettings().getBoolean( "Complete Error Logs" ) )
		{
			StringWriter detailWriter = new StringWriter();
			if( testStepResult != null )
			{
				testStepResult.writeTo( new PrintWriter( detailWriter ) );
			}
			detail = detailWriter.toString();
		}
		else
		{
			detail = "<Error Detail disabled>";
		}
	}

	public String getTestStepName()
	{
		return testStepName;
	}

	public String getTestCaseName()
	{
		return testCaseName;
	}

	public String getTestSuiteName()
	{
		return testSuiteName;
	}

	public String getDetail()
	{
		return detail;
	}

	public StringList getMessages()
	{
		// A new StringList is made from the stored array on each call.
		return new StringList( messages );
	}

	public String getIcon()
	{
		return icon;
	}
}
