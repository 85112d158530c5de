package com.welvitro.servicev.core.model.impl.jms;

import com.eviware.soapui.model.ModelItem;
import com.eviware.soapui.model.propertyexpansion.PropertyExpander;
import com.eviware.soapui.ready.virt.mock.VirtPropertyHolder;

import java.io.IOException;
import java.io.StringReader;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Extra JNDI properties of a JMS route or response, kept as "name=value" lines in one of its
 * properties; their values may hold property expansions.
 */
public class ExtraPropertiesHolder {
    private static final Logger log = LoggerFactory.getLogger(ExtraPropertiesHolder.class);

    private final ModelItem owner;
    private final VirtPropertyHolder propertyHolder;
    private final String propertyName;

    public ExtraPropertiesHolder(ModelItem owner, VirtPropertyHolder propertyHolder, String propertyName) {
        this.owner = owner;
        this.propertyHolder = propertyHolder;
        this.propertyName = propertyName;
    }

    public Properties getProperties() {
        Properties properties = new Properties();
        String text = propertyHolder.getPropertyValue(propertyName);
        // No stored text gives empty properties.
        if (text != null) {
            try {
                // Standard properties format: name=value lines, # comments and backslash escapes.
                properties.load(new StringReader(text));
            } catch (IOException e) {
                // A read failure is only logged; whatever was read is kept and still expanded.
                log.warn("Cannot read the extra JNDI properties of " + owner.getName(), e);
            }
            // Every value is expanded against the owner, so expansions resolve in the owner's
            // context.
            properties.replaceAll((name, value) -> PropertyExpander.expandProperties(owner, (String) value));
        }
        return properties;
    }
}
