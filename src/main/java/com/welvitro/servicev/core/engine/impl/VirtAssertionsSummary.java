package com.welvitro.servicev.core.engine.impl;

import com.eviware.soapui.ready.virt.VirtAssertionResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The results of the assertions on the exchanges of running virtual services, by virt name.
 */
public class VirtAssertionsSummary {
    private final Map<String, List<VirtAssertionResult>> results = new ConcurrentHashMap<>();

    public void addAssertionResults(String virtName, List<? extends VirtAssertionResult> assertionResults) {
        results.computeIfAbsent(virtName, name -> new ArrayList<>()).addAll(assertionResults);
    }
}
