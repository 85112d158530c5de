package com.welvitro.ready.core.module;

/**
 * The kinds of modules, each with the id its module is registered under.
 */
public enum ModuleType {
    DASHBOARD("StarterPageModule", "Dashboard"),
    PROJECTS("ProjectsModule", "APIs"),
    SOAPUI_NG("SoapUiNGModule", "Functional Tests"),
    SECURE("SecurityModule", "Security Tests"),
    LOADUI_NG("LoadUINGModule", "Performance Tests"),
    SERVICE_V("ServiceVirtualizationModule", "Virtualization");

    private final String id;
    private final String description;

    ModuleType(String id, String description) {
        this.id = id;
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the description, not the constant's name, so use name() where valueOf must read it
     * back.
     */
    @Override
    public String toString() {
        return description;
    }

    /**
     * Matches the registered id, not the enum name or the description. An unknown or null id
     * throws IllegalArgumentException.
     */
    public static ModuleType parse(String id) {
        for (ModuleType moduleType : values()) {
            if (moduleType.id.equals(id)) {
                return moduleType;
            }
        }
        throw new IllegalArgumentException("Unknown module id: " + id);
    }
}
