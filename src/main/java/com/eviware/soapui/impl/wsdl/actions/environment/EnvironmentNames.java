package com.eviware.soapui.impl.wsdl.actions.environment;

import com.eviware.soapui.impl.wsdl.WsdlProjectPro;
import com.eviware.soapui.model.environment.EnvironmentUtils;
import com.eviware.soapui.support.UISupport;

/**
 * Asks for the name of an environment until the name is free, or the prompt is cancelled (null).
 */
public class EnvironmentNames {

    public static String promptForUniqueName(WsdlProjectPro project, String question, String title, String initialValue) {
        String name = UISupport.prompt(question, title, initialValue);
        // Names are checked trimmed, and the default environment's name counts as taken.
        while (name != null && (project.isExistEnvironment(name.trim()) || EnvironmentUtils.isDefaultEnvironment(name.trim()))) {
            UISupport.showErrorMessage("An environment named [" + name.trim() + "] already exists");
            // The rejected entry is offered again for editing.
            name = UISupport.prompt(question, title, name);
        }
        // The result is trimmed and may be empty.
        return name == null ? null : name.trim();
    }
}
