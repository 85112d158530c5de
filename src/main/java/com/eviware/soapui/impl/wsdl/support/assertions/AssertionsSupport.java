package com.eviware.soapui.impl.wsdl.support.assertions;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlMessageAssertion;
import com.eviware.soapui.impl.wsdl.teststeps.WsdlTestStepResult;
import com.eviware.soapui.impl.wsdl.teststeps.assertions.TestAssertionRegistry;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionsListener;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.ready.virt.VirtAssertionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

/**
 * Applies the assertions of an item to an exchange; for a test step's request it also holds the
 * assertions kept in the request's config.
 */
public class AssertionsSupport {

    /**
     * An assertable whose assertions are kept by its support.
     */
    public interface Holder extends Assertable {

        AssertionsSupport getAssertionsSupport();

        @Override
        default TestAssertion addAssertion(String selection) {
            return getAssertionsSupport().addWsdlAssertion(selection);
        }

        @Override
        default void removeAssertion(TestAssertion assertion) {
            getAssertionsSupport().removeAssertion(assertion);
        }

        @Override
        default List<TestAssertion> getAssertionList() {
            return getAssertionsSupport().getAssertionList();
        }

        @Override
        default int getAssertionCount() {
            // Counted from the assertion list, so configs whose assertion could not be built are
            // not counted.
            return getAssertionList().size();
        }

        @Override
        default AssertionStatus getAssertionStatus() {
            return getAssertionsSupport().getAssertionStatus();
        }

        default void addAssertionsListener(AssertionsListener listener) {
            getAssertionsSupport().addAssertionsListener(listener);
        }

        default void removeAssertionsListener(AssertionsListener listener) {
            getAssertionsSupport().removeAssertionsListener(listener);
        }
    }

    private final Assertable assertable;
    private final List<TestAssertionConfig> configs;
    private final Supplier<TestAssertionConfig> addNewConfig;
    private final IntConsumer removeConfig;
    /**
     * Copy-on-write lists, so adding or removing while another thread iterates does not disturb
     * that iteration.
     */
    private final List<TestAssertion> assertions = new CopyOnWriteArrayList<>();
    private final List<AssertionsListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The assertions of the configs, given as the config's live list with its add and remove.
     */
    public AssertionsSupport(Assertable assertable, List<TestAssertionConfig> configs,
                             Supplier<TestAssertionConfig> addNewConfig, IntConsumer removeConfig) {
        this.assertable = assertable;
        this.configs = configs;
        this.addNewConfig = addNewConfig;
        this.removeConfig = removeConfig;
        // A config the registry can't build is skipped but stays in the config list. Assertion
        // indexes therefore need not match config indexes.
        for (TestAssertionConfig config : configs) {
            WsdlMessageAssertion assertion = TestAssertionRegistry.buildAssertion(config, assertable);
            if (assertion != null) {
                assertions.add(assertion);
            }
        }
    }

    /**
     * Adds an assertion of the type, or returns null (and keeps nothing) for an unknown type.
     */
    public TestAssertion addWsdlAssertion(String type) {
        // The new config is expected to be appended last, since a failed build removes the config
        // at the last index.
        TestAssertionConfig config = addNewConfig.get();
        config.setType(type);
        // Each new assertion gets a random unique id.
        config.setId(UUID.randomUUID().toString());
        WsdlMessageAssertion assertion = TestAssertionRegistry.buildAssertion(config, assertable);
        if (assertion == null) {
            removeConfig.accept(configs.size() - 1);
            return null;
        }
        assertions.add(assertion);
        for (AssertionsListener listener : listeners) {
            listener.assertionAdded(assertion);
        }
        return assertion;
    }

    public void removeAssertion(TestAssertion assertion) {
        int index = assertions.indexOf(assertion);
        // An assertion not in this list is ignored. Listeners hear only about actual removals.
        if (index >= 0) {
            assertions.remove(index);
            // The config index is looked up on its own, since skipped configs can shift it away
            // from the assertion's index.
            removeConfig.accept(configs.indexOf(((WsdlMessageAssertion) assertion).getConfig()));
            for (AssertionsListener listener : listeners) {
                listener.assertionRemoved(assertion);
            }
        }
    }

    public void addAssertionsListener(AssertionsListener listener) {
        listeners.add(listener);
    }

    public void removeAssertionsListener(AssertionsListener listener) {
        listeners.remove(listener);
    }

    public List<TestAssertion> getAssertionList() {
        return assertions;
    }

    /**
     * Failed when one enabled assertion failed, valid when all passed, unknown when none ran.
     */
    public Assertable.AssertionStatus getAssertionStatus() {
        // Disabled assertions are ignored. [VALID, UNKNOWN] gives VALID, all disabled gives
        // UNKNOWN, and the first enabled FAILED returns at once.
        Assertable.AssertionStatus status = Assertable.AssertionStatus.UNKNOWN;
        for (TestAssertion assertion : assertions) {
            if (assertion.isDisabled()) {
                continue;
            }
            if (assertion.getStatus() == Assertable.AssertionStatus.FAILED) {
                return Assertable.AssertionStatus.FAILED;
            }
            if (assertion.getStatus() == Assertable.AssertionStatus.VALID) {
                status = Assertable.AssertionStatus.VALID;
            }
        }
        return status;
    }

    /**
     * Runs the enabled assertions on the content; the errors of the failed ones are added to the
     * result's messages.
     */
    public Assertable.AssertionStatus assertResult(String content, WsdlTestStepResult result, TestCaseRunContext context) {
        for (TestAssertion assertion : assertions) {
            // Each error is prefixed with the assertion's name, as in "[Contains] ...".
            if (!assertion.isDisabled()
                    && ((WsdlMessageAssertion) assertion).assertContent(content, result, context) == Assertable.AssertionStatus.FAILED) {
                for (String error : assertion.getErrors()) {
                    result.addMessage("[" + assertion.getName() + "] " + error);
                }
            }
        }
        // The overall status is recomputed from every enabled assertion, including statuses left
        // from earlier runs for those that did not fail now.
        return getAssertionStatus();
    }

    /**
     * An assertion on an exchange of a virtual service.
     */
    public interface Assertion {

        VirtAssertionResult assertExchange(MessageExchange exchange, WsdlMockRunContext context, String path, String level);
    }

    /**
     * The results of the assertions of the list, in order; elements of other kinds are skipped.
     */
    public static List<VirtAssertionResult> applyAssertions(List<?> assertions, MessageExchange exchange,
                                                            WsdlMockRunContext context, String path, String level) {
        List<VirtAssertionResult> results = new ArrayList<>();
        for (Object assertion : assertions) {
            // Elements of other kinds are skipped, so the result list may be shorter than the
            // input.
            if (assertion instanceof Assertion) {
                results.add(((Assertion) assertion).assertExchange(exchange, context, path, level));
            }
        }
        return results;
    }
}
