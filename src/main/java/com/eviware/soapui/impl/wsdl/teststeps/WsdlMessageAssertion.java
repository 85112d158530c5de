package com.eviware.soapui.impl.wsdl.teststeps;

import com.eviware.soapui.config.TestAssertionConfig;
import com.eviware.soapui.impl.wsdl.mock.WsdlMockRunContext;
import com.eviware.soapui.impl.wsdl.support.assertions.AssertionsSupport;
import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.iface.MessageExchange;
import com.eviware.soapui.model.testsuite.Assertable;
import com.eviware.soapui.model.testsuite.AssertionException;
import com.eviware.soapui.model.testsuite.TestAssertion;
import com.eviware.soapui.model.testsuite.TestCaseRunContext;
import com.eviware.soapui.ready.virt.VirtAssertionResult;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.XmlCursor;

/**
 * An assertion on the response of a step, or on the request that a virtual service received; its
 * settings are child elements of its configuration.
 */
public abstract class WsdlMessageAssertion implements TestAssertion, AssertionsSupport.Assertion {
    private final TestAssertionConfig config;
    private final Assertable assertable;
    /**
     * UNKNOWN until assertContent has run once.
     */
    private Assertable.AssertionStatus status = Assertable.AssertionStatus.UNKNOWN;
    /**
     * Null unless the last check failed.
     */
    private String[] errors;

    protected WsdlMessageAssertion(TestAssertionConfig config, Assertable assertable) {
        this.config = config;
        this.assertable = assertable;
        // readSetting and writeSetting put a cursor on this element, so it must exist.
        if (config.getConfiguration() == null) {
            config.addNewConfiguration();
        }
    }

    public TestAssertionConfig getConfig() {
        return config;
    }

    public Assertable getAssertable() {
        return assertable;
    }

    @Override
    public String getId() {
        return config.getId();
    }

    @Override
    public String getName() {
        // An unnamed assertion shows its type.
        return config.getName() == null ? config.getType() : config.getName();
    }

    public void setName(String name) {
        config.setName(name);
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public ModelItem getParent() {
        return assertable.getModelItem();
    }

    @Override
    public Assertable.AssertionStatus getStatus() {
        return status;
    }

    @Override
    public String[] getErrors() {
        return errors;
    }

    @Override
    public boolean isDisabled() {
        return config.getDisabled();
    }

    /**
     * Checks the content (and the result it came with) and keeps the outcome.
     */
    public Assertable.AssertionStatus assertContent(String content, Object result, TestCaseRunContext context) {
        // Only an AssertionException marks a failure. Any other exception reaches the caller and
        // leaves the previous status and errors.
        try {
            internalAssert(content, result, context);
            status = Assertable.AssertionStatus.VALID;
            errors = null;
        } catch (AssertionException e) {
            status = Assertable.AssertionStatus.FAILED;
            errors = new String[]{e.getMessage()};
        }
        return status;
    }

    /**
     * Checks the request of the exchange that a virtual service received.
     */
    @Override
    public VirtAssertionResult assertExchange(MessageExchange exchange, WsdlMockRunContext context, String path, String level) {
        // The received request is checked, with the exchange as result and no run context.
        boolean passed = assertContent(exchange.getRequestContent(), exchange, null) == Assertable.AssertionStatus.VALID;
        // On failure the level is followed by the errors, e.g. "level: first error, second error".
        return new VirtAssertionResult(getName(), passed, passed ? level : level + ": " + String.join(", ", errors));
    }

    /**
     * Lets the user edit the assertion's settings; false when the user cancels.
     */
    public boolean configure() {
        // Nothing to configure by default, so configuring always counts as accepted.
        return true;
    }

    protected abstract void internalAssert(String content, Object result, TestCaseRunContext context) throws AssertionException;

    /**
     * The text of the setting's element, or null.
     */
    protected String readSetting(String name) {
        XmlCursor cursor = config.getConfiguration().newCursor();
        try {
            // Only the first child with that name is read; null when there is none.
            return cursor.toChild(new QName(name)) ? cursor.getTextValue() : null;
        } finally {
            // Disposed in finally, so the cursor is released even when reading fails.
            cursor.dispose();
        }
    }

    protected void writeSetting(String name, String value) {
        XmlCursor cursor = config.getConfiguration().newCursor();
        try {
            // Updates the first child with that name; otherwise the new element is added after all
            // other children.
            if (cursor.toChild(new QName(name))) {
                cursor.setTextValue(value);
            } else {
                cursor.toEndToken();
                cursor.insertElementWithText(new QName(name), value);
            }
        } finally {
            cursor.dispose();
        }
    }
}
