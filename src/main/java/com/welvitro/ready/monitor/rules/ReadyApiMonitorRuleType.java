package com.welvitro.ready.monitor.rules;

/**
 * The kinds of rules that the monitor checks.
 */
public enum ReadyApiMonitorRuleType {
    LOW_MEMORY,
    HIGH_CPU_LOAD;

    /**
     * 90% of the maximum heap used, or a load of 0.9 per processor.
     */
    private static final double LOW_MEMORY_USED_SHARE = 0.9;
    private static final double HIGH_LOAD_PER_PROCESSOR = 0.9;

    public static ReadyApiMonitorRule createMonitorRule(ReadyApiMonitorRuleType monitorRuleType) {
        switch (monitorRuleType) {
            case LOW_MEMORY:
                return new LowMemoryMonitorRule(LOW_MEMORY_USED_SHARE);
            case HIGH_CPU_LOAD:
                return new HighCpuLoadMonitorRule(HIGH_LOAD_PER_PROCESSOR);
            // A type without a case here yields null.
            default:
                return null;
        }
    }
}
