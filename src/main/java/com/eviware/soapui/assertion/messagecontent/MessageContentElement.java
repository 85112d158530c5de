package com.eviware.soapui.assertion.messagecontent;

/**
 * The check of one node of a message: its path, operator and expected value, and whether it
 * passed the last time it was asserted.
 */
public class MessageContentElement {
    /**
     * The path never changes, as it is the key that MessageContent.getByXpath finds the element
     * by.
     */
    private final String xpath;
    private Operator operator;
    private String expectedValue;
    private boolean enabled;
    /**
     * Starts as passed, so a check that has never run does not show as failed.
     */
    private boolean assertionPassed = true;
    /**
     * Null until the check runs, and null again after a run that found no node.
     */
    private String actualValue;

    public MessageContentElement(String xpath, Operator operator, String expectedValue, boolean enabled) {
        this.xpath = xpath;
        this.operator = operator;
        this.expectedValue = expectedValue;
        this.enabled = enabled;
    }

    public String getXpath() {
        return xpath;
    }

    public Operator getOperator() {
        return operator;
    }

    public void setOperator(Operator operator) {
        this.operator = operator;
    }

    public String getExpectedValue() {
        return expectedValue;
    }

    public void setExpectedValue(String expectedValue) {
        this.expectedValue = expectedValue;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isAssertionPassed() {
        return assertionPassed;
    }

    public void setAssertionPassed(boolean assertionPassed) {
        this.assertionPassed = assertionPassed;
    }

    /**
     * The node's value when the check last ran; null for a missing node.
     */
    public String getActualValue() {
        return actualValue;
    }

    public void setActualValue(String actualValue) {
        this.actualValue = actualValue;
    }
}
