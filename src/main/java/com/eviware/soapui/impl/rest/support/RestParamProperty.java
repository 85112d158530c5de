package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.config.RestParameterConfig;
import com.eviware.soapui.model.testsuite.TestProperty;

import javax.xml.namespace.QName;

/**
 * A parameter of a REST resource or method: its name, value (its default), style, XML schema type,
 * description, options and whether it is required.
 */
public class RestParamProperty implements TestProperty {
    /**
     * Holds no state of its own. Every getter and setter goes straight to the config, which the
     * holder shares.
     */
    private final RestParameterConfig config;

    public RestParamProperty(RestParameterConfig config) {
        this.config = config;
    }

    public String getName() {
        return config.getName();
    }

    public String getValue() {
        return config.getValue();
    }

    public void setValue(String value) {
        config.setValue(value);
    }

    /**
     * The value that a new request starts with: the parameter's value.
     */
    public String getDefaultValue() {
        return getValue();
    }

    public RestParamsPropertyHolder.ParameterStyle getStyle() {
        // An unset style reads as QUERY. A stored style that names no ParameterStyle constant
        // makes valueOf throw IllegalArgumentException.
        return config.isSetStyle() ? RestParamsPropertyHolder.ParameterStyle.valueOf(config.getStyle())
                : RestParamsPropertyHolder.ParameterStyle.QUERY;
    }

    public void setStyle(RestParamsPropertyHolder.ParameterStyle style) {
        config.setStyle(style.name());
    }

    public QName getType() {
        return config.getType();
    }

    public void setType(QName type) {
        // A null type removes the type element rather than storing null. Unsetting happens only
        // when the element is there.
        if (type == null) {
            if (config.isSetType()) {
                config.unsetType();
            }
        } else {
            config.setType(type);
        }
    }

    /**
     * The description, empty when there is none.
     */
    public String getDescription() {
        return config.isSetDescription() ? config.getDescription() : "";
    }

    public void setDescription(String description) {
        config.setDescription(description);
    }

    public boolean getRequired() {
        return config.getRequired();
    }

    public void setRequired(boolean required) {
        config.setRequired(required);
    }

    public String[] getOptions() {
        return config.getOptionArray();
    }

    public void setOptions(String[] options) {
        config.setOptionArray(options);
    }

    /**
     * A parameter goes into the URL or headers of a request, never into its body.
     */
    public boolean isRequestPart() {
        // Always false, whatever the style.
        return false;
    }

    public boolean isReadOnly() {
        return false;
    }
}
