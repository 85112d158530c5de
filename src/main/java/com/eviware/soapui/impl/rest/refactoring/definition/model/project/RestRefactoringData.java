package com.eviware.soapui.impl.rest.refactoring.definition.model.project;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * A node of a REST definition being refactored into a service: a service, resource, method or
 * request, with its children in their order.
 */
public abstract class RestRefactoringData {
    private String name;
    private String description;
    /**
     * Set only by add. Null for a root node.
     */
    private RestRefactoringData parent;
    private final List<RestRefactoringData> children = new ArrayList<>();

    protected RestRefactoringData(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public RestRefactoringData getParent() {
        return parent;
    }

    /**
     * Adds the child below this node; null adds nothing.
     */
    public void add(RestRefactoringData child) {
        // The child's parent is set to this node. It is not removed from any earlier parent's
        // list.
        if (child != null) {
            child.parent = this;
            children.add(child);
        }
    }

    /**
     * The children of the type, in their order.
     */
    public <T extends RestRefactoringData> List<T> getChildList(Class<T> type) {
        // Filtered by runtime type, so a resource's list of resources leaves out its methods.
        return children.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
    }

    /**
     * The node's details, a line each, as the refactoring dialog shows them.
     */
    public abstract String scopeInfo();

    /**
     * Each parameter gives five lines and a blank line. An empty list gives an empty string, and
     * null fields print as "null".
     */
    protected static String parametersInfo(List<RestRefactoringParameter> parameters) {
        StringBuilder info = new StringBuilder();
        for (RestRefactoringParameter parameter : parameters) {
            info.append("Parameter.name: ").append(parameter.getName()).append("\n")
                    .append("Parameter.style: ").append(parameter.getStyle()).append("\n")
                    .append("Parameter.defaultValue: ").append(parameter.getDefaultValue()).append("\n")
                    .append("Parameter.required: ").append(parameter.isRequired()).append("\n")
                    .append("Parameter.description: ").append(parameter.getDescription()).append("\n\n");
        }
        return info.toString();
    }

    @Override
    public String toString() {
        return name;
    }
}
