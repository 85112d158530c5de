package com.welvitro.ready.ui;

/**
 * How a transaction log shows the runs: how many of the latest it keeps.
 */
public class TransactionLogViewOptions {
    private final int maxRuns;

    /**
     * The value is kept as given; zero or a negative number is not checked.
     */
    public TransactionLogViewOptions(int maxRuns) {
        this.maxRuns = maxRuns;
    }

    public int getMaxRuns() {
        return maxRuns;
    }
}
