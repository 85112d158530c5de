package com.eviware.soapui.ready.virt.constraints.error;

import com.eviware.soapui.model.settings.Settings;

/**
 * A simulated error: from startTime seconds after the start, for duration seconds (or for ever
 * when endless), requests get errorCode and responseContent. A negative start or duration means
 * no error window.
 */
public class VirtError {
    public static final String ERROR_CODE = "VirtError.errorCode";
    public static final String RESPONSE_CONTENT = "VirtError.responseContent";
    public static final String START_TIME = "VirtError.startTime";
    public static final String DURATION = "VirtError.duration";
    public static final String ENDLESS = "VirtError.endless";

    private final Settings settings;

    public VirtError(Settings settings) {
        this.settings = settings;
    }

    public int getErrorCode() {
        // An unset code reads as 200, so a window with no code set answers 200.
        return (int) settings.getLong(ERROR_CODE, 200);
    }

    public String getResponseContent() {
        return settings.getString(RESPONSE_CONTENT, null);
    }

    public int getStartTime() {
        // -1 when unset, which means no error window; like the code, the stored long is cast to
        // int.
        return (int) settings.getLong(START_TIME, -1);
    }

    public int getDuration() {
        return (int) settings.getLong(DURATION, -1);
    }

    public boolean getEndless() {
        return settings.getBoolean(ENDLESS, false);
    }
}
