package com.eviware.soapui.reporting.engine.jasper;

import com.eviware.soapui.config.ScopeTypeConfig;

/**
 * A named piece of report XML, global or of a project.
 */
public class XmlTemplate {
    private String name;
    private ScopeTypeConfig.Enum scope;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScope(ScopeTypeConfig.Enum scope) {
        this.scope = scope;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
