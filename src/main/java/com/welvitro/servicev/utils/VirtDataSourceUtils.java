package com.welvitro.servicev.utils;

import com.eviware.soapui.support.UISupport;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Questions about the data sources of a virtual service.
 */
public class VirtDataSourceUtils {

    /**
     * Asks for the name of a new data source; null when the user cancels or gives a name in use.
     */
    public static String askForDataSourceName(List<String> existingNames) {
        // Proposes one past the count: with two names in use, "DataSource 3"; that name may itself
        // be taken.
        String name = UISupport.prompt("Name of the new data source", "New Data Source", "DataSource " + (existingNames.size() + 1));
        if (StringUtils.isBlank(name)) {
            return null;
        }
        // Compared after trimming and case-sensitively: " ds " clashes with "ds", "DS" does not.
        if (existingNames.contains(name.trim())) {
            UISupport.showErrorMessage("A data source named [" + name.trim() + "] already exists");
            return null;
        }
        return name.trim();
    }
}
