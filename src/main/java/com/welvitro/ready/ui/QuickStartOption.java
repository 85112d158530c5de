package com.welvitro.ready.ui;

/**
 * One way to start a quick-create wizard, as the start dialog offers it. An option that needs a
 * licence is offered only while the licence is valid.
 */
public class QuickStartOption {
    private final String name;
    private final String description;
    private final String buttonLabel;
    private final boolean needsLicense;

    public QuickStartOption(String name, String description) {
        // The name also serves as the button label, and no licence is needed.
        this(name, description, null, false);
    }

    public QuickStartOption(String name, String description, String buttonLabel, boolean needsLicense) {
        this.name = name;
        this.description = description;
        this.buttonLabel = buttonLabel;
        this.needsLicense = needsLicense;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getButtonLabel() {
        // Only a null label falls back to the name; an empty label is kept.
        return buttonLabel == null ? name : buttonLabel;
    }

    public boolean needsLicense() {
        return needsLicense;
    }
}
