package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.impl.AuthRepository.AuthRepository;

import javax.swing.JComboBox;

/**
 * The auth profiles to choose from; a profile is selected by its item or by its name.
 */
public class AuthProfileComboBox extends JComboBox<AuthProfileComboBoxItem> {

    public AuthProfileComboBox(AuthProfileComboBoxItem[] items, AuthRepository authRepository) {
        super(items);
    }

    @Override
    public void setSelectedItem(Object item) {
        if (item instanceof String) {
            for (int i = 0; i < getItemCount(); i++) {
                if (getItemAt(i).getName().equals(item)) {
                    super.setSelectedItem(getItemAt(i));
                    return;
                }
            }
        }
        super.setSelectedItem(item);
    }
}
