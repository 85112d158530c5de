package com.welvitro.functional.actions.toolbar;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.SamplerTestStep;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestSuite;

/**
 * The run button of the Functional module's toolbar: runs the selected test suite, test case or
 * request step through its panel, and is the stop button while it runs.
 */
public class ToolBarRunAction extends AbstractToolBarRunAction<ModelItem> {
    /**
     * The button's name in each state; setStartLabel and setStopLabel switch between the two.
     */
    public static final String RUN = "Run";
    public static final String STOP = "Stop";

    public ToolBarRunAction() {
        super(RUN, "Run the selected test item, or stop its run", ModelItem.class);
    }

    @Override
    protected boolean isRunnable(ModelItem modelItem) {
        // Only test suites, test cases and sampler steps can be run; any other model item is not
        // runnable.
        return modelItem instanceof TestSuite || modelItem instanceof TestCase || modelItem instanceof SamplerTestStep;
    }

    @Override
    protected void setStopLabel() {
        // While a run goes on, the same button stops it.
        setName(STOP);
    }

    @Override
    protected void setStartLabel() {
        setName(RUN);
    }
}
