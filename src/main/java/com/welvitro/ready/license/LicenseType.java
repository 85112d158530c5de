package com.welvitro.ready.license;

/**
 * The kinds of licence. Their ordinals are stored in the user's preferences, so the order stays.
 * <ul>
 * <li>TRIAL: an evaluation licence for a short time;</li>
 * <li>PROFESSIONAL: a bought licence for a term;</li>
 * <li>FIXED: a bought licence fixed to its machine and term.</li>
 * </ul>
 */
public enum LicenseType {
    /**
     * Add new kinds at the end, because the stored ordinals must keep their meaning (FIXED is
     * stored as 2).
     */
    TRIAL, PROFESSIONAL, FIXED
}
