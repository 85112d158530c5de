package com.eviware.soapui.impl.wsdl.history;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.testsuite.TestCase;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.model.testsuite.TestCaseRunner;
import com.eviware.soapui.model.testsuite.TestRunListener;
import com.eviware.soapui.model.testsuite.TestStep;
import com.eviware.soapui.model.testsuite.TestStepResult;
import com.eviware.soapui.support.listener.ListenerRegistry;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.welvitro.ready.core.EventBus;
import com.welvitro.ready.core.event.TestRunHistoryUpdatedMessage;
import com.welvitro.ready.db.TestHistory;
import com.welvitro.ready.db.repository.TestRunHistoryEntryRepository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps each run of a test case in the test history when it finishes, while the history is on,
 * and tells the views on the event bus; gives the kept runs of an item and the run that its
 * comparisons start from (its baseline).
 */
@Singleton
public class LatestRunsProvider implements TestRunListener {
    private static final Logger log = LoggerFactory.getLogger(LatestRunsProvider.class);
    private final TestRunHistoryEntryRepository repository;
    /**
     * Baselines are held only in memory, keyed by the target id. Setting one replaces the previous
     * baseline of that item.
     */
    private final Map<String, TestRun> baselines = new ConcurrentHashMap<>();

    @Inject
    public LatestRunsProvider(TestRunHistoryEntryRepository repository) {
        this.repository = repository;
        // Every instance registers itself for all test case runs, and nothing shown removes the
        // registration.
        ListenerRegistry.getInstance().addListener(TestRunListener.class, this);
    }

    /**
     * The kept runs of the item, newest first; none when the history can't be read.
     */
    public List<TestRun> getRuns(ModelItem modelItem) {
        try {
            // The caller gets a list of its own. Read errors are logged and give an empty list
            // instead of being thrown.
            return new ArrayList<>(repository.findByTarget(modelItem.getId()));
        } catch (Exception e) {
            log.warn("Could not read the test history of " + modelItem.getName(), e);
            return new ArrayList<>();
        }
    }

    public TestRun getBaseline(ModelItem modelItem) {
        // Null when no baseline was set for the item.
        return baselines.get(modelItem.getId());
    }

    public void setBaseline(TestRun testRun) {
        baselines.put(testRun.getTargetId(), testRun);
    }

    @Override
    public void beforeRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
    }

    @Override
    public void beforeStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStep testStep) {
    }

    @Override
    public void afterStep(TestCaseRunner testRunner, TestCaseRunContext runContext, TestStepResult result) {
    }

    @Override
    public void afterRun(TestCaseRunner testRunner, TestCaseRunContext runContext) {
        // While the history is off, no run is kept and no message is posted.
        if (!TestHistory.isEnabled()) {
            return;
        }
        TestCase testCase = testRunner.getTestCase();
        // Id 0 marks the run as not yet kept. The status is stored as the name of the runner's
        // status.
        TestCaseRun run = new TestCaseRun(0, testCase.getId(), testCase.getName(), testCase.getTestSuite().getProject().getId(),
                testRunner.getStatus().name(), testRunner.getStartTime(), testRunner.getTimeTaken());
        // The step results follow the order that the runner gives them in.
        for (TestStepResult result : testRunner.getResults()) {
            run.getStepResults().add(new TestCaseRun.StepResult(result.getTestStep(), result.getTestStep().getName(), result.getStatus(),
                    result.getTimeTaken(), result.getTimeStamp(), result.getMessages()));
        }
        try {
            repository.save(run);
        } catch (Exception e) {
            log.error("Could not keep the run of " + testCase.getName() + " in the test history", e);
            // A run that failed to save is only logged. No update message is posted for it.
            return;
        }
        // Posted only after the save succeeded, so views never learn of a run missing from the
        // history.
        EventBus.getEventBus().post(new TestRunHistoryUpdatedMessage(run));
    }
}
