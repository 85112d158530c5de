package com.eviware.soapui.impl.rest.support;

import com.eviware.soapui.config.RestParameterConfig;

import javax.xml.namespace.QName;

/**
 * A parameter of a REST resource or method: its name, value, style and XML schema type.
 */
public class RestParamProperty {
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

    public RestParamsPropertyHolder.ParameterStyle getStyle() {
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
        if (type == null) {
            if (config.isSetType()) {
                config.unsetType();
            }
        } else {
            config.setType(type);
        }
    }
}
