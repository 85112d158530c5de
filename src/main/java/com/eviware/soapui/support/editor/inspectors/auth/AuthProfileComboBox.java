package com.eviware.soapui.support.editor.inspectors.auth;

import com.eviware.soapui.impl.AuthRepository.AuthRepository;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * The auth profiles to choose from; a profile is selected by its item or by its name. The items
 * begin with the repository's profiles that the service's type takes, then the separator and the
 * fixed entries; these profiles are listed as they are when a profile is selected by its name.
 */
public class AuthProfileComboBox extends JComboBox<AuthProfileComboBoxItem> {
    private static final String SEPARATOR = "------------------";
    private final AuthRepository authRepository;
    private final boolean soap;

    public AuthProfileComboBox(AuthProfileComboBoxItem[] items, AuthRepository authRepository, boolean soap) {
        super(items);
        this.authRepository = authRepository;
        this.soap = soap;
    }

    @Override
    public void setSelectedItem(Object item) {
        // A name first re-lists the profiles from the repository, so a profile added since
        // construction can be matched. A name with no match falls through and is passed on as it
        // is.
        if (item instanceof String) {
            listProfiles();
            for (int i = 0; i < getItemCount(); i++) {
                if (getItemAt(i).getName().equals(item)) {
                    super.setSelectedItem(getItemAt(i));
                    return;
                }
            }
        }
        super.setSelectedItem(item);
    }

    private void listProfiles() {
        Vector<AuthProfileComboBoxItem> items = new Vector<>();
        for (String name : soap ? authRepository.getSoapSupportedEntryNames() : authRepository.getRestSupportedEntryNames()) {
            items.add(new AuthProfileComboBoxItem(name, name));
        }
        // Only the profiles before the separator are replaced; the separator and the fixed entries
        // after it are kept in their order.
        for (int i = profileCount(); i < getItemCount(); i++) {
            items.add(getItemAt(i));
        }
        setModel(new DefaultComboBoxModel<>(items));
    }

    /**
     * This is the number of items before the separator, or the item count when there is no
     * separator.
     */
    private int profileCount() {
        int count = 0;
        while (count < getItemCount() && !SEPARATOR.equals(getItemAt(count).getName())) {
            count++;
        }
        return count;
    }
}
