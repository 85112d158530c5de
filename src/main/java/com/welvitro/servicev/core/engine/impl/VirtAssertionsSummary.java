package com.welvitro.servicev.core.engine.impl;

import com.eviware.soapui.ready.virt.VirtAssertionResult;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The results of the assertions on the exchanges of running virtual services, by virt name: those
 * that all runners add are kept together, and the listeners are told the name of each virt whose
 * results grow.
 */
public class VirtAssertionsSummary {
    /**
     * These maps are static, so results outlive a runner, and a restarted virt adds to its earlier
     * results.
     */
    private static final Map<String, List<VirtAssertionResult>> results = new ConcurrentHashMap<>();
    private static final List<Consumer<String>> listeners = new CopyOnWriteArrayList<>();

    public void addAssertionResults(String virtName, List<? extends VirtAssertionResult> assertionResults) {
        results.computeIfAbsent(virtName, name -> new CopyOnWriteArrayList<>()).addAll(assertionResults);
        // Listeners run on the adding thread, after the results are in.
        listeners.forEach(listener -> listener.accept(virtName));
    }

    public static List<VirtAssertionResult> getAssertionResults(String virtName) {
        // Returns the stored live list when there is one, otherwise an immutable empty list.
        return results.getOrDefault(virtName, Collections.emptyList());
    }

    public static void addListener(Consumer<String> listener) {
        listeners.add(listener);
    }

    public static void removeListener(Consumer<String> listener) {
        listeners.remove(listener);
    }
}
