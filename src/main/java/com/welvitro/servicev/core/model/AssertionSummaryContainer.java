package com.welvitro.servicev.core.model;

/**
 * Holds the counts of passed and failed assertions of a virt's results.
 */
public interface AssertionSummaryContainer {
    /**
     * Number of assertions that passed; failures are counted by getFailedCount.
     */
    int getPassedCount();

    int getFailedCount();
}
