package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.AssertionEntryConfig;
import com.eviware.soapui.config.AssertionTestStepConfig;
import com.eviware.soapui.config.TestStepConfig;
import com.eviware.soapui.impl.wsdl.testcase.WsdlTestCase;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.support.AssertionEntry;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestStepResult;

import java.util.ArrayList;
import java.util.List;

/**
 * A step that checks the last responses of other steps: its entries group assertions by source
 * step, and it fails when one of them fails.
 */
public class AssertionTestStep extends WsdlTestStep implements Assertable {
    public static final String STEP_TYPE = "assertion";
    /**
     * The property whose change tells of a new group; its new value is the group.
     */
    public static final String ENTRIES_PROPERTY = AssertionTestStep.class.getName() + "@entries";
    /**
     * The property whose change tells that a run has set the statuses of the assertions.
     */
    public static final String STATUS_PROPERTY = AssertionTestStep.class.getName() + "@status";

    private final AssertionTestStepConfig assertionConfig;
    private final List<AssertionEntry> entries = new ArrayList<>();

    public AssertionTestStep(WsdlTestCase testCase, TestStepConfig config) {
        super(testCase, config);
        // A stored step may have no config element yet; one is created so that changeType has an
        // element to retype.
        if (config.getConfig() == null) {
            config.addNewConfig();
        }
        assertionConfig = (AssertionTestStepConfig) config.getConfig().changeType(AssertionTestStepConfig.type);
        // One entry per stored entry config, in the same order. removeAssertionEntry relies on the
        // list and the config sharing indices.
        for (AssertionEntryConfig entryConfig : assertionConfig.getEntryList()) {
            entries.add(new AssertionEntry(this, entryConfig));
        }
    }

    /**
     * This is the step's own list, so callers see later additions and removals.
     */
    public List<AssertionEntry> getAssertionEntries() {
        return entries;
    }

    /**
     * A new group for the assertions on the source step's response.
     */
    public AssertionEntry addAssertionEntry(String source) {
        AssertionEntryConfig entryConfig = assertionConfig.addNewEntry();
        entryConfig.setSource(source);
        AssertionEntry entry = new AssertionEntry(this, entryConfig);
        entries.add(entry);
        notifyPropertyChanged(ENTRIES_PROPERTY, null, entry);
        return entry;
    }

    /**
     * The step before this one, the default source of new entries; null for the first step.
     */
    public String getDefaultSource() {
        // indexOf is -1 when the step is not in its test case and 0 when it is first; both give
        // null.
        int index = getTestCase().getTestStepList().indexOf(this);
        return index > 0 ? getTestCase().getTestStepAt(index - 1).getName() : null;
    }

    public TestStepResult run(TestCaseRunner testRunner, TestCaseRunContext context) {
        WsdlTestStepResult result = new WsdlTestStepResult(this);
        result.startTimer();
        boolean failed = false;
        for (AssertionEntry entry : entries) {
            // |= always calls assertResult, so every entry is asserted and gets a status, even
            // after one has failed.
            failed |= entry.assertResult(result, context) == AssertionStatus.FAILED;
        }
        result.stopTimer();
        result.setStatus(failed ? TestStepResult.TestStepStatus.FAILED : TestStepResult.TestStepStatus.OK);
        // Fired only after the result's status is set, so listeners read the final status.
        notifyPropertyChanged(STATUS_PROPERTY, null, result.getStatus());
        return result;
    }

    /**
     * Adds the assertion in a new entry on the step before this one.
     */
    public TestAssertion addAssertion(String selection) {
        AssertionEntry entry = addAssertionEntry(getDefaultSource());
        TestAssertion assertion = entry.addAssertion(selection);
        // A null assertion means nothing was added, so the entry just created is dropped rather
        // than left empty.
        if (assertion == null) {
            removeAssertionEntry(entry);
        }
        return assertion;
    }

    public void removeAssertionEntry(AssertionEntry entry) {
        int index = entries.indexOf(entry);
        if (index >= 0) {
            // The same index is removed from the list and from the config, which keeps the two
            // aligned.
            entries.remove(index);
            assertionConfig.removeEntry(index);
        }
    }

    public void removeAssertion(TestAssertion assertion) {
        // Every entry is asked, since the caller does not say which entry holds the assertion.
        for (AssertionEntry entry : entries) {
            entry.removeAssertion(assertion);
        }
    }

    public List<TestAssertion> getAssertionList() {
        List<TestAssertion> assertions = new ArrayList<>();
        for (AssertionEntry entry : entries) {
            assertions.addAll(entry.getAssertionList());
        }
        return assertions;
    }

    public int getAssertionCount() {
        // The count is taken from a freshly built list of all entries' assertions.
        return getAssertionList().size();
    }

    public AssertionStatus getAssertionStatus() {
        // The result is UNKNOWN with no entries or none decided. The first FAILED entry wins.
        // VALID needs at least one VALID entry and no failed one.
        AssertionStatus status = AssertionStatus.UNKNOWN;
        for (AssertionEntry entry : entries) {
            if (entry.getAssertionStatus() == AssertionStatus.FAILED) {
                return AssertionStatus.FAILED;
            }
            if (entry.getAssertionStatus() == AssertionStatus.VALID) {
                status = AssertionStatus.VALID;
            }
        }
        return status;
    }

    /**
     * The content that the last entry checks.
     */
    public String getAssertableContent() {
        // With no entries the content is null.
        return entries.isEmpty() ? null : entries.get(entries.size() - 1).getAssertableContent();
    }

    public ModelItem getModelItem() {
        return this;
    }
}
