package com.eviware.soapui.support.walkthrough;

/**
 * A feature that a walkthrough points out: its title, the text of its slide and its state.
 */
public class WalkthroughFeature {
    private final String title;
    private final String description;
    /**
     * Every feature starts as NEW.
     */
    private FeatureState state = FeatureState.NEW;

    public WalkthroughFeature(String title, String description) {
        this.title = title;
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public FeatureState getState() {
        return state;
    }

    public void setState(FeatureState state) {
        // No order is enforced, so any state may follow any other, including a move back to NEW.
        this.state = state;
    }
}
