package com.eviware.soapui.impl.support;

import com.welvitro.ready.core.ApplicationEnvironment;

/**
 * The hints that the editors show about a feature; each is shown until the user turns it off.
 */
public enum ProFeatureHint {
    ASSERTIONS_FOR_TEST_STEP;

    private String getSettingId() {
        // The settings key, e.g. "ProFeatureHint@ASSERTIONS_FOR_TEST_STEP"; renaming a constant
        // loses its stored choice.
        return ProFeatureHint.class.getSimpleName() + "@" + name();
    }

    public boolean isEnabled() {
        // On until the user turns it off.
        return ApplicationEnvironment.getSettings().getBoolean(getSettingId(), true);
    }

    public void setEnabled(boolean enabled) {
        ApplicationEnvironment.getSettings().setBoolean(getSettingId(), enabled);
    }
}
