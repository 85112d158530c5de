/*
 * One guide step: the entry kind and id to wait for, the message shown, and optional params such
 * as "run". OnBoardingGuide does not count steps whose message is empty.
 */
package com.eviware.soapui.support.onboarding;

public class OnBoardingStep {
    public final String id;
    public final String message;
    public final EntryType type;
    public final String params;

    public OnBoardingStep(EntryType type, String id, String message) {
        this(type, id, message, null);
    }

    public OnBoardingStep(EntryType type, String id, String message, String params) {
        this.type = type;
        this.id = id;
        this.message = message;
        this.params = params;
    }
}
