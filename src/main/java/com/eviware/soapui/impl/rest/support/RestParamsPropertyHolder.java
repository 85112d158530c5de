package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.config.RestParameterConfig;
import com.eviware.soapui.config.RestParametersConfig;

import com.eviware.soapui.model.testsuite.TestProperty;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

/**
 * The parameters of a REST resource or method, in their order, kept in its config.
 */
public class RestParamsPropertyHolder {

    /**
     * Where a parameter goes in a request.
     */
    public enum ParameterStyle {
        QUERY, TEMPLATE, HEADER, MATRIX, PLAIN
    }

    /**
     * Asked again on every access, so the holder always works on the config's current parameters
     * element.
     */
    private final Supplier<RestParametersConfig> config;

    /**
     * The supplier gives the parameters element, adding it where it is missing.
     */
    public RestParamsPropertyHolder(Supplier<RestParametersConfig> config) {
        this.config = config;
    }

    public int getPropertyCount() {
        return config.get().sizeOfParameterArray();
    }

    public RestParamProperty getPropertyAt(int index) {
        // Each call makes a new wrapper, so two wrappers over one parameter are not the same
        // object.
        return new RestParamProperty(config.get().getParameterArray(index));
    }

    /**
     * The parameter of that name, or null.
     */
    public RestParamProperty getProperty(String name) {
        // The first parameter with that exact, case-sensitive name wins.
        for (RestParameterConfig parameter : config.get().getParameterList()) {
            if (parameter.getName().equals(name)) {
                return new RestParamProperty(parameter);
            }
        }
        return null;
    }

    public String[] getPropertyNames() {
        return getPropertyList().stream().map(RestParamProperty::getName).toArray(String[]::new);
    }

    public List<RestParamProperty> getPropertyList() {
        List<RestParamProperty> properties = new ArrayList<>();
        for (RestParameterConfig parameter : config.get().getParameterList()) {
            properties.add(new RestParamProperty(parameter));
        }
        return properties;
    }

    public Collection<TestProperty> values() {
        return new ArrayList<>(getPropertyList());
    }

    /**
     * Appends at the end without checking names. A duplicate name is shadowed, because getProperty
     * returns the first match.
     */
    public RestParamProperty addProperty(String name) {
        RestParameterConfig parameter = config.get().addNewParameter();
        parameter.setName(name);
        return new RestParamProperty(parameter);
    }

    /**
     * Removes only the first parameter of that name, and does nothing when none matches.
     */
    public void removeProperty(String name) {
        RestParametersConfig parameters = config.get();
        for (int i = 0; i < parameters.sizeOfParameterArray(); i++) {
            if (parameters.getParameterArray(i).getName().equals(name)) {
                parameters.removeParameter(i);
                return;
            }
        }
    }
}
