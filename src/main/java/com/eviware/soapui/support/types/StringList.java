package com.eviware.soapui.support.types;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A list of strings, for example the extensions of a file filter; a null array gives an empty list.
 */
public class StringList extends ArrayList<String> {

    public StringList(String... strings) {
        // The array is null only when null is passed explicitly. No arguments give an empty array.
        if (strings != null) {
            addAll(Arrays.asList(strings));
        }
    }
}
