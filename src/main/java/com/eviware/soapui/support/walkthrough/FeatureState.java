package com.eviware.soapui.support.walkthrough;

/**
 * How far the user has come with a feature of a walkthrough: not shown yet, shown, or checked
 * (the user has confirmed its slide).
 */
public enum FeatureState {
    /**
     * FeatureSlide sets SHOWN when a slide opens and CHECKED when its button is pressed.
     */
    NEW,
    SHOWN,
    CHECKED
}
