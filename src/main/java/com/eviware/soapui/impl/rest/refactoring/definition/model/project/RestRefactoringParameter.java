package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import com.eviware.soapui.impl.rest.support.RestParamProperty;

/**
 * A parameter of a resource or method of a definition being refactored: its style by name
 * ("QUERY", "template"...), default value, description and whether it is required.
 */
public class RestRefactoringParameter {
    private final String name;
    private final String style;
    private final String defaultValue;
    private final String description;
    private final boolean required;

    public RestRefactoringParameter(String name, String style, String defaultValue, String description, boolean required) {
        this.name = name;
        this.style = style;
        this.defaultValue = defaultValue;
        // A null description is stored as empty text. scopeInfo and the resolver then see ""
        // instead of null.
        this.description = description == null ? "" : description;
        this.required = required;
    }

    public RestRefactoringParameter(RestParamProperty property) {
        // The style is taken as the enum constant's name, e.g. "QUERY", so the property must have
        // a style.
        this(property.getName(), property.getStyle().name(), property.getDefaultValue(), property.getDescription(), property.getRequired());
    }

    public String getName() {
        return name;
    }

    public String getStyle() {
        return style;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public boolean isRequired() {
        return required;
    }

    @Override
    public String toString() {
        // E.g. "id (QUERY)", or just "id" when there is no style.
        return name + (style == null ? "" : " (" + style + ")");
    }
}
