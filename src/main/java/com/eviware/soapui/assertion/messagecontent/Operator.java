package com.eviware.soapui.assertion.messagecontent;

/**
 * How a message content element compares the node's value with the expected one.
 */
public enum Operator {
    NO_OPERATOR(""), EQUALS("="), NOT_EQUALS("!="), LESS_THAN("<"), LESS_OR_EQUALS_THAN("<="), GREATER_THAN(">"),
    GREATER_OR_EQUALS_THAN(">="), CONTAINS("contains"), NOT_CONTAINS("not contains"), REG_EX("matches"), EXISTS("exists"),
    NOT_EXISTS("not exists");

    private final String symbol;

    Operator(String symbol) {
        this.symbol = symbol;
    }

    /**
     * The operator of the symbol or name; NO_OPERATOR for one that is unknown.
     */
    public static Operator newInstance(String text) {
        for (Operator operator : values()) {
            // The symbol and the constant's name both match, so "<=" and "LESS_OR_EQUALS_THAN"
            // give the same operator. Null gives NO_OPERATOR.
            if (operator.symbol.equals(text) || operator.name().equals(text)) {
                return operator;
            }
        }
        return NO_OPERATOR;
    }

    /**
     * Whether the node's value (null for a missing node) passes against the expected value.
     */
    public boolean passes(String actual, String expected) {
        switch (this) {
            case EXISTS:
                return actual != null;
            case NOT_EXISTS:
                return actual == null;
            case NO_OPERATOR:
                return true;
            default:
                break;
        }
        // Every other operator needs a value, so a missing node fails them all, NOT_EQUALS and
        // NOT_CONTAINS included.
        if (actual == null) {
            return false;
        }
        // A null expected value is compared as empty text.
        String value = expected == null ? "" : expected;
        switch (this) {
            case EQUALS:
                return actual.equals(value);
            case NOT_EQUALS:
                return !actual.equals(value);
            case CONTAINS:
                return actual.contains(value);
            case NOT_CONTAINS:
                return !actual.contains(value);
            case REG_EX:
                // The whole value must match the pattern, not just a part of it. A malformed
                // pattern throws.
                return actual.matches(value);
            default:
                // Only the four ordering operators get here.
                int comparison = compare(actual, value);
                return this == LESS_THAN ? comparison < 0 : this == LESS_OR_EQUALS_THAN ? comparison <= 0
                        : this == GREATER_THAN ? comparison > 0 : comparison >= 0;
        }
    }

    private static int compare(String actual, String expected) {
        try {
            // When both sides parse, they compare as numbers, so "9" is less than "10". Otherwise
            // they compare as text, where "9" is greater than "10".
            return Double.compare(Double.parseDouble(actual), Double.parseDouble(expected));
        } catch (NumberFormatException e) {
            return actual.compareTo(expected);
        }
    }

    @Override
    public String toString() {
        return symbol;
    }
}
