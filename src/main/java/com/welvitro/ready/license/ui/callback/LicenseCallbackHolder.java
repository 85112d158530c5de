package com.welvitro.ready.license.ui.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the licence views tell whoever opened them that a licence changed.
 */
public class LicenseCallbackHolder {
    private final List<Runnable> callbacks = new ArrayList<>();

    public void addLicenseChangedCallback(Runnable callback) {
        callbacks.add(callback);
    }

    public void licenseChanged() {
        // Runs a copy, so a callback may register another one; callbacks added during a run wait
        // for the next change.
        for (Runnable callback : new ArrayList<>(callbacks)) {
            callback.run();
        }
    }
}
