package com.eviware.soapui.model.testsuite;

/**
 * Told about the changes to the properties of a property holder.
 */
public interface TestPropertyListener {

    void propertyAdded(String name);

    void propertyRemoved(String name);

    void propertyRenamed(String oldName, String newName);

    /**
     * The old value comes before the new one, the reverse of SettingsListener.
     */
    void propertyValueChanged(String name, String oldValue, String newValue);

    void propertyMoved(String name, int oldIndex, int newIndex);
}
